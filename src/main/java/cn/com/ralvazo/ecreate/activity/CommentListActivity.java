/*
 * Lists a news item's comments in a WebView and lets the user add one. The page URL is built from
 * the news id passed to startMe. "Send comment" opens EditCommentActivity for a result. When that
 * screen returns RESULT_OK, its text is handed to Model.sendComment together with the inherited
 * mHandler.
 */
package cn.com.ralvazo.ecreate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.tools.IntentConst;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebWebChromeClient;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {
	
	static final String EXTRA_NEWS_ID = "newsid";
	
	private WebView mWebView;
	private String mNewsId;
	
	
	
	
	/**
	 * 跳转到评论列表
	 * @param activity Activity
	 * @param newsId 新闻id
	 */
	public static void startMe(Activity activity, String newsId) {
		Intent intent = new Intent(activity, CommentListActivity.class);
		intent.putExtra(EXTRA_NEWS_ID, newsId);
		activity.startActivity(intent);
	}
	
	@Override
	protected void initializationView(Bundle savedInstanceState) {
		// The news id is read first because both the page URL and any later comment post depend on
		// it.
		mNewsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
		
		setContentView(R.layout.activity_comment_list);
		NavigationBar nb = (NavigationBar) findViewById(R.id.nb_comment_list);
		nb.setTitleText("评论列表");
		setBackButton(nb);
		
		mWebView = (WebView) findViewById(R.id.wv_comment_list);
		mWebView.setWebViewClient(new BasicWebViewClient());
		mWebView.setWebChromeClient(new BasicWebWebChromeClient());
		// UrlUtils.createViewComment builds the comment page address from the news id.
		mWebView.loadUrl(UrlUtils.createViewComment(this, mNewsId));
		
		findViewById(R.id.tv_send_comment).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_send_comment == viewId) {
			clickSendComment();
		}
	}
	
	/**
	 * 打开评论编辑界面
	 */
	private void clickSendComment() {
		// Sets the soft input mode to pan before opening the editor, so the keyboard shifts this
		// window rather than resizing it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent intent = new Intent(this, EditCommentActivity.class);
		startActivityForResult(intent, IntentConst.REQUEST_CODE_EDIT_COMMENT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the edit-comment request with RESULT_OK sends anything. EditCommentActivity presets
		// RESULT_CANCELED, so closing it sends nothing.
		if (IntentConst.REQUEST_CODE_EDIT_COMMENT == requestCode && Activity.RESULT_OK == resultCode) {
			//发送评论
			sendComment(data.getStringExtra(EditCommentActivity.EXTRA_CONTENT));
		}
	}
	
	/**
	 * 发送评论
	 * @param content 内容
	 */
	private void sendComment(String content) {
		// Sends the comment with the news detail URL built for the same news id. Results come back
		// through mHandler from BaseActivity.
		Model.sendComment(this, mHandler, mNewsId, UrlUtils.createNewsDetailUrl(this, mNewsId, false), content);
	}

}
