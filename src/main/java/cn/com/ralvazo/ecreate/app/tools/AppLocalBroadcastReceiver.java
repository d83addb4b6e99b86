/*
 * Passes each local broadcast it receives to one delegate. Before the hand-off it cuts the action
 * down to its last dot-separated part. The delegate is set once in the constructor. It is cleared
 * only by unregisterLocalReceiver, which also detaches the receiver from LocalBroadcastManager for
 * the given context.
 */
package cn.com.ralvazo.ecreate.app.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class AppLocalBroadcastReceiver extends BroadcastReceiver {

    private AppLocalBroadcastDelegate mDelegate;

    public AppLocalBroadcastReceiver(AppLocalBroadcastDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The delegate is null after unregisterLocalReceiver, so a broadcast that still arrives
        // then is ignored.
        if (mDelegate != null) {
            // The delegate gets the short action, e.g. "com.app.LOGIN" arrives as "LOGIN", so it
            // can compare against the RalvazoAction constants.
            mDelegate.handleReceiver(context, RalvazoAction.getLocationAction(intent.getAction()), intent);
        }
    }

    public void unregisterLocalReceiver(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(this);
        // Dropping the delegate lets the receiver outlive its owner without holding a reference to
        // it.
        mDelegate = null;
    }
}
