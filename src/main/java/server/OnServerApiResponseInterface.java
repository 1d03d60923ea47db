/*
 * Listener ServerApi drives: it first gets the request URL and fields, then either a Response or
 * an error with the request Bundle.
 */
package server;

import android.os.Bundle;

public interface OnServerApiResponseInterface<T>{

    void proceedResponseToUI(Response response);

    void onErrorToGettingResult(Bundle bundle, ServerApiRequest.RequestError error);

    void onGetRequestUrlCallback(String apiUrl, String postFields);

}
