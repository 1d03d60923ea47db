/*
 * On each broadcast, checks connectivity through NetworkUtils and forwards the lost or restored
 * action to the receiver registered in ConnectionRestoreHelper.
 */
package server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver{

    /**
     * Action strings passed to ConnectionStateChangedReceiver.
     */
    public static final String CONNECTION_IS_LOST = "CONNECTION_IS_LOST";
    public static final String CONNECTION_IS_RESTORED = "CONNECTION_IS_RESTORED";

    @Override
    public void onReceive(final Context context, final Intent intent){
        if(NetworkUtils.isConnectionExist(context)) {
            ConnectionRestoreHelper.onConnectionStateChanged(CONNECTION_IS_RESTORED);
        }
        else {
            ConnectionRestoreHelper.onConnectionStateChanged(CONNECTION_IS_LOST);
        }
    }
}
