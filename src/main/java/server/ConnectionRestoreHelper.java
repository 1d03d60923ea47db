/*
 * Static registry of the restore-session factory and connection-state receiver.
 * initConnectionRestoreHelper must run first; otherwise both forwarding methods dereference null.
 * PrepareCall obtains sessions here, and NetworkChangeReceiver forwards state actions here.
 */
package server;

class ConnectionRestoreHelper {

    private static RestoreSessionCreator sSessionCreator;
    private static ConnectionStateChangedReceiver sStateChangedReceiver;

    static void initConnectionRestoreHelper(final RestoreSessionCreator restoreSessionCreator,
            final ConnectionStateChangedReceiver connectionStateChangedReceiver) {
        sSessionCreator = restoreSessionCreator;
        sStateChangedReceiver = connectionStateChangedReceiver;
    }

    static ConnectionRestoreSession newRestoreSession(final PrepareCall prepareCall) {
        return sSessionCreator.newRestoreSession(prepareCall);
    }

    static void onConnectionStateChanged(final String action) {
        sStateChangedReceiver.onConnectionStateChanged(action);
    }

}
