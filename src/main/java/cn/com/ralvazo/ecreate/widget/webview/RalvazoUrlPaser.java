/*
 * Turns links with the app's custom scheme, loaded by a web page, into native navigation.
 * decodeUrlFunction pulls a JSON object out of the query string and reads a function name and
 * optional parameters. invokeMethod then calls the method of that name on this object by
 * reflection, passing the parameters as one JSONObject. The forward methods build the target
 * screen from those parameters, using the web view's context.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.activity.OutsideUrlActivity;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.MethodUtils;
import cn.com.ralvazo.ecreate.utils.NewsUtils;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class RalvazoUrlPaser {
	static final String LOG_TAG = "RalvazoUrlPaser"; 
	
	public static final String SCHEME_RALVAZO = "enorthappcloudurlschemes://";
	
	public static final String KEY_FUNCTION_NAME = "functionName";
	public static final String KEY_FUNCTION_PARAMS = "parameters";
	public static final String KEY_URL = "url";
	public static final String KEY_CATEGORY_ID = "categoryId";
	public static final String KEY_CATEGORY_TITLE = "categoryTitle";
	public static final String KEY_NEWS_ID = "newsId";
	public static final String KEY_NEWS_TYPE = "newsType";
	public static final String KEY_NEWS_URL = "url";
	public static final String KEY_NEWS_TITLE = "newsTitle";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_IS_OUTSIDE = "isOutside";
	
	private WebView mWebView;
	private String mCategoryId;
	private String mCategoryName;


	public RalvazoUrlPaser(WebView webview) {
		this(webview, null, null);
	}
	
	public RalvazoUrlPaser(WebView webview, String categoryId, String categoryName) {
		mWebView = webview;
		mCategoryId = categoryId;
		mCategoryName = categoryName;
	}
	
	/**
	 * Returns true when the URL was taken as an app command, so the caller can skip normal
	 * loading; empty URLs and URLs with another scheme return false.
	 */
	public boolean decodeUrlFunction(String url){
		if (TextUtils.isEmpty(url)) {
			LogUtils.d(LOG_TAG, "decodeUrlFunction empty");
			return false;
		}
		LogUtils.d(LOG_TAG, "decodeUrlFunction " + url);
		if (url.startsWith(SCHEME_RALVAZO)) {
			try {
				String query = url.split("\\?", 2)[1]; // 0-Scheme, 1-Query
				// The limit of 2 splits only at the first '=', so '=' signs inside the JSON stay
				// in the value.
				String json = query.split("=", 2)[1]; // 0-Key, 1-JSON
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String functionName = jsonObj.getString(KEY_FUNCTION_NAME);
					if (!TextUtils.isEmpty(functionName)) {
						JSONObject params = jsonObj.optJSONObject(KEY_FUNCTION_PARAMS);
						invokeMethod(functionName, params);
						return true;
					}
				}
			} catch (Exception e) {
				// Any failure, such as a missing '?' or '=', bad JSON, no functionName key or a
				// failed reflective call, still reports the URL as handled.
				e.printStackTrace();
				return true;
			}
		}
		
		return false;
	}


	protected void invokeMethod(String methodName, JSONObject params) 
			throws InvocationTargetException, IllegalAccessException, NoSuchMethodException{
		
		LogUtils.d(LOG_TAG, "invokeMethod " + methodName + "\t----" + params + "----");
		// The target must take exactly one JSONObject argument; params is null when the JSON had
		// no parameters object, and the forward methods then do nothing.
		MethodUtils.invokeMethod(this, methodName, new Object[]{params}, new Class<?>[]{JSONObject.class});
	}


	void forwardCategory(JSONObject params) {
		if (null != params) {
			String title = params.optString(KEY_CATEGORY_TITLE);
			String url = UrlUtils.createHomePageUrl(getContext(), params.optString(KEY_CATEGORY_ID));
			UrlActivity.startMe(getContext(), title, url);
		}
	}


	void forwardNews(JSONObject params) {
		if (null != params) {
			String type = params.optString(KEY_NEWS_TYPE);
			// The title comes from the constructor's category name, not from the JSON; the
			// one-argument constructor leaves it null.
			String categoryTitle = mCategoryName;
			String newid =  params.optString(KEY_NEWS_ID);
			String newUrl = params.optString(KEY_NEWS_URL);
			String categoryId = params.optString(KEY_CATEGORY_ID);
			NewsUtils.startNewsActivity(getContext(), type, categoryTitle, newid, newUrl, categoryId);
		}
	}



	void forwardPage(JSONObject params) {
		if (null != params) {
			String url = params.optString(KEY_URL);
			// optInt yields 0 when the key is missing or not a number, so only a value of 1 opens
			// the URL through an ACTION_VIEW intent and every other value goes to
			// OutsideUrlActivity.
			int isOutside = params.optInt(KEY_IS_OUTSIDE);
			
			if(1 == isOutside) {
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            Uri content_url = Uri.parse(url);
	            intent.setData(content_url);
	            getContext().startActivity(intent);
			} else {
	        	OutsideUrlActivity.startMe(getContext(), params.optString(KEY_URL));
			}
			
		}
	}
	
	Context getContext(){
		return null == mWebView ? null : mWebView.getContext();
	}
}
