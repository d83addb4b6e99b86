/*
 * Turns push payloads into screens. handlePush(Context, ...) parses the JSON extras and opens a
 * news detail or URL page at once. The Activity overload first cancels the system notification and
 * then asks through a confirm dialog. processCustomMessage repackages a push SDK bundle into an
 * app broadcast whose extras carry the same three values the Activity overload takes. The static
 * showingConfirm flag is shared state: it is set while a confirm dialog is open and cleared by
 * either dialog button.
 */
package cn.com.ralvazo.ecreate.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.ralvazo.ecreate.activity.NewsDetailActivity;
import cn.com.ralvazo.ecreate.activity.NewsDetailActivity.NewsTemp;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.app.RalvazoSkinPackage;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils
{
	static final String KEY_NEWS_TYPE = "newsType";
	static final String KEY_NEWS_URL = "newsURL";
	static final String KEY_NEWS_ID = "newsId";
	
	static final String NEWS_TYPE_URL = "1";
	static final String NEWS_TYPE_NORMAL_NEWS = "0";
	
	/**
	 * True from the moment a confirm dialog is shown until the user taps either of its buttons; no
	 * shown code reads it.
	 */
	static boolean showingConfirm = false;
	
	public static void handlePush(Context context,String pushMessage,String pushJson){
		
		LogUtils.d("PushUtils", "handlePush==>"+pushMessage);
		LogUtils.d("PushUtils", "handlePush==>"+pushJson);
		
		try {
			JSONObject json = new JSONObject(pushJson);
			// Only type "0" means a news item. Any other value, including a missing key (optString
			// then gives ""), takes the URL branch: {"newsType":"0","newsId":"42"} opens news 42,
			// while {"newsType":"1","newsURL":u} opens u.
			if(NEWS_TYPE_NORMAL_NEWS.equals(json.optString(KEY_NEWS_TYPE))){
				String id = json.optString(KEY_NEWS_ID);
				// An empty id or URL opens nothing, and malformed JSON only prints a stack trace.
				if(!TextUtils.isEmpty(id)){
					NewsTemp temp = new NewsTemp(id,null,"推送新闻", null, null);
					NewsDetailActivity.startMe(context,temp);
				}
			}else{
				String url = json.optString(KEY_NEWS_URL);
				if(!TextUtils.isEmpty(url))
					UrlActivity.startMe(context, "推送消息", url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public static void handlePush(final Activity activity,int pushNotificationId
			,String pushMessage,String pushJson){
	
		LogUtils.d("PushUtils", "handlePush 2==>"+pushNotificationId);
		LogUtils.d("PushUtils", "handlePush 2==>"+pushMessage);
		LogUtils.d("PushUtils", "handlePush 2==>"+pushJson);
		
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is cancelled before parsing, so it disappears even when the payload is
		// bad or no dialog is shown.
		notificationManager.cancel(pushNotificationId);
		
		try {
			JSONObject json = new JSONObject(pushJson);
			final RalvazoSkinPackage sp = new RalvazoSkinPackage(activity);
			if(NEWS_TYPE_NORMAL_NEWS.equals(
					json.optString(KEY_NEWS_TYPE))){
				// Declared final so the dialog listener below can capture it.
				final String id = json.optString(KEY_NEWS_ID);
				if(!TextUtils.isEmpty(id)){
					// Set just before the dialog shows; both the confirm and the cancel listener
					// reset it, so it stays true only while the dialog waits.
					showingConfirm = true;
					sp.showConfirmDialog(pushMessage, "打开新闻", "取消", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showingConfirm = false;
							NewsTemp temp = new NewsTemp(id, null, "推送新闻", null, null);
							NewsDetailActivity.startMe(activity, temp);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showingConfirm = false;
						}
					});
				}
			}else{
				final String url = json.optString(KEY_NEWS_URL);
				if(!TextUtils.isEmpty(url)){
					showingConfirm = true;
					sp.showConfirmDialog(pushMessage, "打开连接", "取消", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showingConfirm = false;
							UrlActivity.startMe(activity, "推送消息", url);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showingConfirm = false;
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public static void processCustomMessage(Context context, Bundle bundle) {
		
		// The action string comes from RalvazoAction for this context, and the extra names mirror
		// the parameters of the Activity overload of handlePush.
		Intent msgIntent = new Intent(RalvazoAction.getAction(context, RalvazoAction.ACTION_PUSH));
		LogUtils.d("mylog", "processCustomMessage=>"+msgIntent.getAction());
		// Bundle.getInt yields 0 when the id is absent.
		msgIntent.putExtra("pushNotificationId", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		msgIntent.putExtra("pushMessage", bundle.getString(JPushInterface.EXTRA_ALERT));
		msgIntent.putExtra("pushJson", bundle.getString(JPushInterface.EXTRA_EXTRA));
		context.sendBroadcast(msgIntent);
	}
	
	
}
