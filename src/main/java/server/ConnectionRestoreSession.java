/*
 * Ties one PrepareCall to a restore session; when a subclass reports restoration, it disposes
 * itself, then repeats that call.
 */
package server;

public abstract class ConnectionRestoreSession {

    private final PrepareCall prepareCall;

    public ConnectionRestoreSession(final PrepareCall prepareCall) {
        this.prepareCall = prepareCall;
    }

    protected void onConnectionRestored () {
        dispose();
        prepareCall.repeatCall();
    }

    public abstract void dispose();
}
