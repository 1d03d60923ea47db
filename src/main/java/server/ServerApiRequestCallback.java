package server;

/**
 * API response callback based on result or error.
 */
interface ServerApiRequestCallback {

    /**
     * Both methods run on the executor thread that performed the request.
     */
    void onDataReceived(String result);

    void onError(ServerApiRequest.RequestError error);
}
