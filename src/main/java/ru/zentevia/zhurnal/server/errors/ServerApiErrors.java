/*
 * Maps each listed ServerApiException to a string resource and a flag saying whether ErrorDialog
 * may show that string directly. Only API_RESPONSE_ERROR has the flag off, which sends callers on
 * to the server's own code.
 */
package ru.zentevia.zhurnal.server.errors;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

import server.ServerApiException;

public enum ServerApiErrors {

    INTERNAL_USER_ERROR(ServerApiException.INTERNAL_USER_EXCEPTION, R.string.error_lost_connection, true),
    SERVER_NOT_RESPONDING_ERROR(ServerApiException.SERVER_NOT_RESPONDING_EXCEPTION, R.string.error_bad_connection, true),
    INTERNAL_SERVER_ERROR(ServerApiException.INTERNAL_SERVER_EXCEPTION, R.string.error_try_again, true),
    JSON_PARSING_ERROR(ServerApiException.JSON_PARSING_EXCEPTION, R.string.error_try_again, true),
    API_RESPONSE_ERROR(ServerApiException.API_RESPONSE_EXCEPTION, R.string.error_try_again, false);

    /**
     * Filled by the static block, because enum constructors cannot reach static fields. It must
     * stay declared above that block so it exists when the loop runs.
     */
    private static final ArrayMap<ServerApiException, ServerApiErrors> hashMap = new ArrayMap<>();

    private final
    ServerApiException exceptions;
    private final int stringId;
    private String message;
    private final
    boolean canShowDialog;

    ServerApiErrors(ServerApiException exceptions, int stringId, boolean canShowDialog) {
        this.exceptions = exceptions;
        this.stringId = stringId;
        this.canShowDialog = canShowDialog;
    }

    static {

        for (ServerApiErrors e : ServerApiErrors.values()) {
            hashMap.put(e.exceptions, e);
        }
    }


    /**
     * Writes onto the single enum constant and returns it, so the message is shared by all users
     * of that constant and a later call replaces it.
     */
    public ServerApiErrors putError(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCanShowDialog() {
        return canShowDialog;
    }

    public int getStringId() {
        return stringId;
    }

    public static ServerApiErrors getErrorByException(ServerApiException exception) {
        return hashMap.get(exception);
    }
}
