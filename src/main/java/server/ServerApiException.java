package server;

/**
 * Description:
 * <p>
 * Serves to pass errors with message.
 */
public enum ServerApiException {

    INTERNAL_USER_EXCEPTION,
    SERVER_NOT_RESPONDING_EXCEPTION,
    INTERNAL_SERVER_EXCEPTION,
    JSON_PARSING_EXCEPTION,
    API_RESPONSE_EXCEPTION;

    /**
     * Each constant is one shared instance, so the latest putError message applies to every use of
     * it.
     */
    private String message;

    public ServerApiException putError(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @param result The additional information such as the error dump.
     * @return A report based on the {@link ServerApiException} and the information about the reason for the error.
     */
    public String supplyErrorReport(String result) {
        StringBuilder builder = new StringBuilder();
        builder.append(name());
        // A null or empty result gives only the constant's name.
        if (result != null && !"".equals(result)) {
            builder.append("\n");
            builder.append("\n");
            builder.append(result);
            builder.append("\n");
        }
        return builder.toString();
    }
}
