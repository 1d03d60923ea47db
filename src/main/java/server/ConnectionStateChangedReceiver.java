/*
 * Receives connection-state action strings such as NetworkChangeReceiver's lost and restored
 * constants.
 */
package server;

public interface ConnectionStateChangedReceiver {

    void onConnectionStateChanged(final String action);

}
