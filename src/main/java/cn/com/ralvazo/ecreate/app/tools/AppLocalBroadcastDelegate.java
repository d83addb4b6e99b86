/*
 * Callback that receives a local broadcast together with its short action name.
 */
package cn.com.ralvazo.ecreate.app.tools;

import android.content.Context;
import android.content.Intent;

public interface AppLocalBroadcastDelegate {
    void handleReceiver(Context context, String action, Intent intent);
}
