/*
 * Handles broadcasts from the push SDK. Opening a notification starts the app through
 * LauncherActivity with the alert text and the extra JSON string. A received notification is
 * handed to PushUtils.processCustomMessage. Intents without extras, and any other action, are
 * ignored.
 */
package cn.com.ralvazo.ecreate.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.ralvazo.ecreate.activity.LauncherActivity;
import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送SDK的通知：打开通知时启动应用，收到通知时转给正在显示的界面
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LauncherActivity.startMeByPush(context, bundle.getString(JPushInterface.EXTRA_ALERT),
                    bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            PushUtils.processCustomMessage(context, bundle);
        }
    }
}
