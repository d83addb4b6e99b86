/*
 * Account profile screen that opens only for a logged-in user. It binds the avatar, nickname,
 * gender, change-password and confirm views, and sends every click through one onClick that picks
 * a handler by view id. Gender is shown by enabled state: the selected option is the disabled
 * view. The avatar, nickname, password and confirm handlers do nothing yet.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mIvAvatar;
	private TextView mTvNick;
	private View mMale;
	private View mFemale;
	private NavigationBar mNavigationBar;
	
	/**
	 * Launches only when CommonUtils.checkLogin returns true; otherwise the call returns without
	 * starting anything.
	 */
	public static void startMe(Context context) {
		if (CommonUtils.checkLogin(context)) {
			context.startActivity(new Intent(context, AccountActivity.class));
		}
	}

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account);
		
		mNavigationBar = (NavigationBar) findViewById(R.id.nb_acount);
		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvNick = (TextView) findViewById(R.id.tv_nick);
		mMale = findViewById(R.id.lilay_male);
		mFemale = findViewById(R.id.lilay_female);
		
		mNavigationBar.setTitleText(CommonUtils.getAppName(this));
		setBackButton(mNavigationBar);
		
		findViewById(R.id.tv_modify_password).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		mTvNick.setOnClickListener(this);
		mMale.setOnClickListener(this);
		mFemale.setOnClickListener(this);
		
		/* 女为默认值 */
		mFemale.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with one bound view; a click from any other view
		// matches no branch and is ignored.
		int viewId = v.getId();
		if (R.id.iv_avatar == viewId) {
			
			clickAvatar();
			
		} else if (R.id.tv_nick == viewId) {
			
			clickNick();
			
		} else if (R.id.lilay_male == viewId) {
			
			clickGender(true);
			
		} else if (R.id.lilay_female == viewId) {
			
			clickGender(false);
			
		} else if (R.id.tv_modify_password == viewId) {
			
			clickPassword();
			
		} else if (R.id.btn_ok == viewId) {
			
			confirm();
			
		}
	}
	
	/**
	 * 点击头像
	 */
	private void clickAvatar() {
	}
	
	/**
	 * 点击昵称
	 */
	private void clickNick() {
	}
	
	/**
	 * 点击性别，true-男，false-女
	 */
	private void clickGender(boolean male) {
		// The selected gender is the disabled view, so it cannot be tapped again. For example,
		// clickGender(true) disables mMale and enables mFemale. This matches the startup state,
		// where mFemale is disabled as the default.
		mMale.setEnabled(!male);
		mFemale.setEnabled(male);
	}
	
	/**
	 * 点击修改密码
	 */
	private void clickPassword() {
	}
	
	/**
	 * 确定修改资料
	 */
	private void confirm() {
	}

}
