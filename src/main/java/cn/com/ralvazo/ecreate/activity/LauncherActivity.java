/*
 * Runs the launch screen and holds it until three conditions are met. The app settings must have
 * loaded (mLoadCondfigOk), the page list must have loaded and be non-empty (mLoadPageOk), and the
 * display counter mFlag must reach 2. Every loader result, ad timer end or button press calls
 * enterHome, which moves on only when all three hold. It then opens the guide or the home screen
 * and finishes. If ConfigModel is already initialized, it only forwards a push message and closes.
 * InitTask is a background route that decides guide or ad before starting the same loaders.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.home.HomeActivity;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.AppSetting;
import cn.com.ralvazo.ecreate.push.PushUtils;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;
import cn.com.ralvazo.ecreate.theme.data.AdImage;
import cn.com.ralvazo.ecreate.theme.data.ThemeData;
import cn.com.ralvazo.ecreate.utils.BitmapUtils;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import java.util.List;

/**
 * 程序启动类。
 */
public class LauncherActivity extends BaseActivity  {
	private ImageView mIvLauncher;
	private Button mBtnJump;
	private TextView mTvError;
	
	/**
	 * Set only when the settings call produced a theme.
	 */
	private boolean mLoadCondfigOk;
	/**
	 * Set only when the loaded page list is non-empty.
	 */
	private boolean mLoadPageOk;

	/**
	 * enterHome needs this to be at least 2. The guide path or no ad sets it to 2 at once. An ad
	 * sets it to 1, and the ad timer or close button adds the last 1.
	 */
	private int mFlag = 0;
	/**
	 * Decides whether enterHome opens GuideActivity or HomeActivity.
	 */
	private boolean needGuide;
	
	public static void startMeByPush(Context ctx, String msgType, String json) {
		LogUtils.d("LauncherActivity", "startMeByPush==>"+msgType +">>"+ json);
		Intent intent = new Intent(ctx, LauncherActivity.class);
		intent.putExtra("fromPush", true);
		intent.putExtra("pushMessage", msgType);
		intent.putExtra("pushJson", json);
		// Needed because ctx may not be an Activity, as when starting from a push receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	private long mTargetTime;
	/**
	 * Polls every 100 ms and shows whole seconds left, using +800 ms before division: 1250 ms left
	 * shows "2秒" and 150 ms shows "0秒". At or past the target it stops rescheduling, adds 1 to
	 * mFlag and posts enterHome.
	 */
	private Runnable mCoolTime = new Runnable() {
		
		@Override
		public void run() {
			long delta = mTargetTime - SystemClock.elapsedRealtime();
			if(delta <= 0){
				mFlag ++;
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						enterHome();
					}
				});
			}else{
				mBtnJump.setText((delta + 800) / 1000 + "秒");
				mHandler.postDelayed(mCoolTime, 100);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not touch views or start screens after destroy.
		mHandler.removeCallbacks(mCoolTime);
		super.onDestroy();
	}
	
	@Override
	protected void initializationView(Bundle savedInstanceState) {
		// Already initialized: the splash is skipped, any push extras are handed to PushUtils, and
		// the activity closes.
		if(ConfigModel.inited()){
			if(getIntent() != null && getIntent().getBooleanExtra("fromPush", false)){
				PushUtils.handlePush(this, getIntent().getStringExtra("pushMessage"),
						getIntent().getStringExtra("pushJson"));
			}
			finish();
		}else{
			setContentView(R.layout.activity_launcher);
			mIvLauncher =  (ImageView)findViewById(R.id.iv_launcher);
			mBtnJump = (Button)findViewById(R.id.btn_jump);
			mTvError = (TextView)findViewById(R.id.tv_error);
			
			mIvLauncher.setImageBitmap(ThemeUtils.getLauncherIamge(this));
			// Loading starts in a posted runnable so the launcher image is drawn first. Results
			// arrive as GET_APP_SETTING_SUCCESS and GET_ICON_LIST_SUCCESS.
			mIvLauncher.post(new Runnable() {
				
				@Override
				public void run() {
					ConfigModel.init(getApplicationContext());
					Model.loadAppSetting(LauncherActivity.this, mHandler);
					Model.loagIconList(LauncherActivity.this, mHandler);
					Model.loadAppSplash(LauncherActivity.this, mHandler);
				}
			});
		}
	}
	
	/**
	 * A loaded theme goes straight home. Otherwise InitTask performs setup in the background.
	 */
	private void startInitialization(){
		if(ConfigModel.getTheme() != null){
			finish();
			HomeActivity.startHome(LauncherActivity.this, getIntent());
		}else{
			InitTask task = new InitTask();
			task.execute();
		}
	}
	
	
	private void enterHome(){
		// All three gates must hold. Whichever event arrives last is the one that navigates.
		if(mFlag >= 2 && mLoadCondfigOk && mLoadPageOk){
			ConfigModel.init = true;
			if(needGuide){
				GuideActivity.startMe(LauncherActivity.this, getIntent());
			}else{
				HomeActivity.startHome(LauncherActivity.this, getIntent());
			}
			finish();
		}
	}
	
	private void onLoadSetting(){
		ThemeData themeData = ConfigModel.getTheme();
		// A null theme leaves mLoadCondfigOk false, so enterHome never proceeds.
		if(themeData != null){
			mLoadCondfigOk = true;
			// In an offline state only the note is shown. mFlag is left unchanged, so the screen
			// does not move on.
			if((themeData.getAppState() == AppSetting.STATE_OUTLINE) || (themeData.getAppState() == AppSetting.STATE_OUTLINE_3)){
				LogUtils.d(LOG_TAG, "App is Offline");
				mTvError.setText(themeData.getOfflineNote());
			}else{
				int verCode = Integer.valueOf(SPUtils.getLastAppVersion(this));
				// A stored version of 0 means no earlier version is recorded, so the guide is
				// shown; so is a stored version older than this one.
				needGuide = (verCode == 0) || CommonUtils.getAppVersionCode(this) > verCode;
				// No ad wait is needed, so the display gate is satisfied at once.
				mFlag = 2;
				if( needGuide ){
					mHandler.sendEmptyMessage(WhatSet.SHOW_LAUNCHER);
					List<String> guids = ConfigModel.getGuideImages();
					if(guids != null && !guids.isEmpty()){
						int len = guids.size();
						// Each guide image is decoded from assets, from last to first, before the
						// guide opens.
						for(int i = len - 1; i >= 0; i--){
							BitmapUtils.getBitmapByAssets(this, guids.get(i));
						}
					}
				}else{
					final AdImage adImage = ThemeUtils.getShowAdImage(this);
					if(adImage != null){
						// The ad path leaves one step still to come, from the timer or the close
						// button.
						mFlag = 1;
						mHandler.obtainMessage(WhatSet.SHOW_AD, adImage).sendToTarget();
					}else{
						mHandler.sendEmptyMessage(WhatSet.SHOW_LAUNCHER);
					}
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case WhatSet.GET_APP_SETTING_SUCCESS:
			onLoadSetting();
			enterHome();
			break;
        case WhatSet.GET_ICON_LIST_SUCCESS:
			// An empty page list shows a toast and leaves mLoadPageOk false, so the app stays on
			// this screen.
			if(ConfigModel.getPageList().isEmpty()){
				getSkin().showToastMessage("无可访问页面。");
			}else{
				mLoadPageOk = true;
				enterHome();
			}
			break;
		case WhatSet.SHOW_AD:
			showAdImage((AdImage)msg.obj);
			break;
		case WhatSet.SHOW_LAUNCHER:
			mIvLauncher.setImageBitmap(ThemeUtils.getLauncherIamge(this));
			break;
		}
	}
	
	@Override
	protected boolean canExit() {
		return true;
	}
	
	/**
	 * A null ad satisfies the display gate at once.
	 */
	void showAdImage(final AdImage adImage){
		if(adImage == null){
			mFlag = 2;
			enterHome();
		}else{
			mIvLauncher.setImageBitmap(adImage.getBitmap());
			mBtnJump.setVisibility(View.VISIBLE);
			// With a link, tapping the ad finishes this screen and opens the link instead of the
			// guide or home screen.
			if(!TextUtils.isEmpty(adImage.getLinkUrl())){
				mIvLauncher.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						AdUrlActivity.startMe(LauncherActivity.this, "", adImage.getLinkUrl());
					}
				});
			}
			// A close timer of -1 means no countdown: the button shows the close text and a tap
			// adds the last step to mFlag.
			if(adImage.getCloseTimer() == -1){
				mBtnJump.setText(adImage.getCloseText());
				mBtnJump.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mFlag ++;
						enterHome();
					}
				});
			}else{
				// A close timer of 3 sets the target 3000 ms from now.
				mTargetTime = SystemClock.elapsedRealtime() + adImage.getCloseTimer() * 1000;
				mHandler.post(mCoolTime);
			}
		}
	}
	
	/**
	 * Returns 0 when an ad is shown and 1 otherwise. onPostExecute adds 1 plus that value, so
	 * mFlag becomes 2 without an ad and 1 with one.
	 */
	class InitTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int ret = 1;
			int verCode = Integer.valueOf(SPUtils.getLastAppVersion(LauncherActivity.this));
			needGuide = (verCode == 0) || CommonUtils.getAppVersionCode(LauncherActivity.this) > verCode;
			ConfigModel.init(getApplicationContext());
			if( needGuide ){
				mHandler.sendEmptyMessage(WhatSet.SHOW_LAUNCHER);
				List<String> guids = ConfigModel.getGuideImages();
				if(guids != null && !guids.isEmpty()){
					int len = guids.size();
					for(int i = len - 1; i >= 0; i--){
						BitmapUtils.getBitmapByAssets(LauncherActivity.this, guids.get(i));
					}
				}
			}else{
				final AdImage adImage = ThemeUtils.getShowAdImage(LauncherActivity.this);
				if(adImage != null){
					mHandler.obtainMessage(WhatSet.SHOW_AD, adImage).sendToTarget();
					ret = 0;
				}else{
					mHandler.sendEmptyMessage(WhatSet.SHOW_LAUNCHER);
				}
			}
			
			// The loaders start after the display message has been queued, and their results go to
			// handleMessage.
			Model.loadAppSetting(LauncherActivity.this, mHandler);
			Model.loagIconList(LauncherActivity.this, mHandler);
			Model.loadAppSplash(LauncherActivity.this, mHandler);
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mFlag += 1;
			mFlag += (result == null ? 0 : result.intValue());
			enterHome();
		}
		
		
	}
}
