/*
 * Translucent comment editor opened for a result. It presets a cancelled result and replaces it
 * with RESULT_OK and the typed text only when Send is tapped. The Send button is enabled only
 * while the text field is not empty; this is checked on every text change and again in onResume.
 * Both close paths go through finish, which hides the keyboard layout first.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.utils.UIKit;

public class EditCommentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	
	public static final String EXTRA_CONTENT = "edit_content";
	
	private View mRootView;
	private EditText mEtContent;
	private View mBtnSend;
	
	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_comment);
		
		mRootView = findViewById(R.id.layout_keyboard);
		mEtContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.iv_close).setOnClickListener(this);
		mBtnSend = findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mEtContent.addTextChangedListener(this);
		
		// Cancelled is the default, so the close icon and the back key both return RESULT_CANCELED
		// with no data.
		setResult(RESULT_CANCELED);
		
		// Posted to the text field so that the keyboard call runs after the view is in place, not
		// during setup.
		mEtContent.post(new Runnable() {
			
			@Override
			public void run() {
				UIKit.hideSoftInput(EditCommentActivity.this);
			}
		});
		
		// Clears the translucent status bar flag for this window even though isTranslucent returns
		// true.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 取消透明状态栏
	}
	
	@Override
	protected boolean isTranslucent() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks the button on resume, because text kept from earlier would otherwise leave it
		// in a stale state.
		mBtnSend.setEnabled(!TextUtils.isEmpty(mEtContent.getText().toString()));
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.iv_close == viewId) {
			
			clickClose();
			
		} else if (R.id.btn_send == viewId) {
			
			clickSend();
			
		}
	}
	
	/**
	 * 点击关闭
	 */
	private void clickClose() {
		finish();
	}
	
	/**
	 * 发送
	 */
	private void clickSend() {
		Intent intent = new Intent();
		// Puts the raw field text under EXTRA_CONTENT; CommentListActivity reads that key when the
		// result is RESULT_OK.
		intent.putExtra(EXTRA_CONTENT, mEtContent.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void finish() {
		// Hides the keyboard layout before the activity closes.
		mRootView.setVisibility(View.GONE);
		super.finish();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field disables Send. Any character, even a single space, enables it.
		mBtnSend.setEnabled(!TextUtils.isEmpty(mEtContent.getText().toString()));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
