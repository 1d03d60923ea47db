/*
 * Factory ConnectionRestoreHelper uses to open a restore session for a PrepareCall.
 */
package server;

public interface RestoreSessionCreator {

    ConnectionRestoreSession newRestoreSession(final PrepareCall prepareCall);

}
