/*
 * Static entry points that check user input, build CMS requests and pass them to HttpSender, with
 * every outcome reported as a message on the caller's Handler. Message codes such as POPUP_MESSAGE
 * and REQUEST_COMPLETE come from the WhatSet interface the class implements. A public method
 * either posts a POPUP_MESSAGE for the first failed check and stops, or goes through sendRequest,
 * which checks connectivity first. Category lists may instead be answered straight from
 * CategoryManager's memory cache, and subscription and collection edits share one request type
 * that differs only in target kind and state value.
 */
package cn.com.ralvazo.ecreate.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.HttpSender;
import cn.com.ralvazo.ecreate.net.cms.CmsRequest;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.net.cms.interact.CheckSubscribeStateRequest;
import cn.com.ralvazo.ecreate.net.cms.interact.EditSubscribeRequest;
import cn.com.ralvazo.ecreate.net.cms.interact.ViewSubscribeRequest;
import cn.com.ralvazo.ecreate.net.cms.news.AddCommentRequest;
import cn.com.ralvazo.ecreate.net.cms.news.GetCategoryListRequest;
import cn.com.ralvazo.ecreate.net.cms.news.ViewNewsRequest;
import cn.com.ralvazo.ecreate.net.cms.news.appconfig.GetAppSettingRequest;
import cn.com.ralvazo.ecreate.net.cms.news.appconfig.GetIconListRequest;
import cn.com.ralvazo.ecreate.net.cms.news.appconfig.GetSplashRequest;
import cn.com.ralvazo.ecreate.net.cms.news.user.CheckPhoneRequest;
import cn.com.ralvazo.ecreate.net.cms.news.user.LoginRequest;
import cn.com.ralvazo.ecreate.net.cms.news.user.RegistRequest;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;

import java.util.List;

public class Model implements WhatSet {

    /**
     * With no network the handler gets POPUP_MESSAGE with a message, then REQUEST_COMPLETE, then
     * NETWORK_NOT_CONNECTION, and no request is sent. Callers must handle all three.
     */
    public static void sendRequest(Context context,Handler handler, CmsRequest request){
    	if(!CommonUtils.isNetworkConnected(context)){
    		// POPUP_MESSAGE carries a user-facing text in obj. Every validation failure below uses
    		// it too.
    		handler.obtainMessage(POPUP_MESSAGE, context.getString(R.string.txt_network_not_conncetion)).sendToTarget();
    		handler.sendEmptyMessage(REQUEST_COMPLETE);
    		handler.sendEmptyMessage(NETWORK_NOT_CONNECTION);
    	}else{
    		// The request is given the same handler that is passed to HttpSender.
    		request.setHandler(handler);
            HttpSender.sendRequset(context,handler,request);
    	}
    }

    /**
     * Inclusive bounds: a password of 6 to 12 characters passes the length checks.
     */
    public static final int MIN_PASSWORD=6;
    public static final int MAX_PASSWORD=12;
    public static final int MIN_USERNAME=6;
    public static final int MAX_USERNAME=12;
    /**
     * Returns null for a valid password, otherwise the text to show: an empty value gives the
     * input hint, and "abc" (length 3) gives the range message filled with 6 and 12.
     */
    private static String checkPassword(Context context,String psw){
    	if(TextUtils.isEmpty(psw)){
    		return context.getString(R.string.txt_hint_input_password);
    	}else if(psw.length()<MIN_PASSWORD || psw.length()>MAX_PASSWORD){
    		return context.getString(R.string.txt_hint_input_new_psw, MIN_PASSWORD,MAX_PASSWORD);
    	}
    	return null;
    }
	/**
	 * Checks run in order and only the first failure is posted as POPUP_MESSAGE; on a failure
	 * nothing is sent and no REQUEST_COMPLETE follows, so callers showing progress must end it
	 * themselves.
	 */
	public static void regist(Context context, Handler handler, String regMobile, String userName,String psw,
			String pswConfirm) {
		if(TextUtils.isEmpty(regMobile)){
			handler.obtainMessage(POPUP_MESSAGE, "请输入手机号").sendToTarget();
		}else if(!CommonUtils.checkMoblie(regMobile)){
			handler.obtainMessage(POPUP_MESSAGE, "请输入正确的手机号").sendToTarget();
		}else if((psw.length() < MIN_PASSWORD || psw.length() > MAX_PASSWORD)){
			handler.obtainMessage(POPUP_MESSAGE, 
					context.getString(R.string.txt_hint_input_new_psw,MIN_PASSWORD,MAX_PASSWORD)).sendToTarget();
		}else if(!TextUtils.equals(psw, pswConfirm)){
			handler.obtainMessage(POPUP_MESSAGE, "两次输入密码不一致").sendToTarget();
		}else{
			sendRequest(context,handler, new RegistRequest(context,regMobile, userName,psw,null));
		}
	}

	/**
	 * Only emptiness is checked here; the password length limits are not applied on login.
	 */
	public static void login(Context context,Handler handler,String username,String password){
		if(TextUtils.isEmpty(username)){
			handler.obtainMessage(POPUP_MESSAGE, context.getString(R.string.txt_hint_input_username)).sendToTarget();
		}else if(TextUtils.isEmpty(password)){
			handler.obtainMessage(POPUP_MESSAGE,context.getString(R.string.txt_hint_input_password)).sendToTarget();
		}else{
			sendRequest(context,handler, new LoginRequest(context,username,password));
		}
	}
	/**
	 * 加载应用配置参数
	 * @param context
	 * @param handler
	 */
	public static void loadAppSetting(Context context,Handler handler){
		sendRequest(context,handler, new GetAppSettingRequest(context));
	}
	/**
	 * 加载启动页图片地址
	 * @param context
	 * @param handler
	 */
	public static void loadAppSplash(Context context,Handler handler){
		sendRequest(context,handler, new GetSplashRequest(context));
	}
	/**
	 * 加载首页图标
	 * @param context
	 * @param handler
	 */
	public static void loagIconList(Context context,Handler handler){
		sendRequest(context,handler, new GetIconListRequest(context));
	}
	
	/**
	 * 加载栏目列表
	 * @param context
	 * @param handler
	 * @param parentId
	 * @param forceMode
	 */
	public static void loadCategoryList(Context context, Handler handler,String parentId,boolean forceMode){
		LogUtils.d("mylog", "loadCategoryList==>"+parentId);
		// forceMode skips the memory cache and always goes through sendRequest.
		if(forceMode){
			sendRequest(context,handler, new GetCategoryListRequest(context,parentId));
		}else{
			// 如果缓存有的用缓存的
			List<Category> list=CategoryManager.getInstance().getCategoryList(parentId);
			if(list!=null){
				// On a cache hit, GET_CATEGORYLIST_SUCCESS is posted with the list directly and no
				// network check is made. It is assumed to match what the request's success path
				// sends.
				handler.obtainMessage(GET_CATEGORYLIST_SUCCESS, list).sendToTarget();
			}else{
				sendRequest(context,handler, new GetCategoryListRequest(context,parentId));
			}
		}
	}
	/**
	 * 加载新闻详情
	 * @param context
	 * @param handler 
	 * @param newsId
	 */
	public static void viewNews(Context context, Handler handler,String newsId){
		sendRequest(context,handler, new ViewNewsRequest(context,newsId));
	}
	
	/**
	 * 订阅栏目
	 * @param context
	 * @param handler
	 * @param cateoryId
	 */
	public static void subscribeCategory(Context context, Handler handler,String cateoryId){
		// Subscribe and unsubscribe differ only in the state value, STATE_SUBSCRIBE_YES (1) versus
		// STATE_SUBSCRIBE_NO (-1); both use createSubPage for a category target.
		EditSubscribeRequest request=new EditSubscribeRequest(context,SubscribeState.createSubPage(cateoryId, ModelConsts.STATE_SUBSCRIBE_YES));
		sendRequest(context,handler, request);
	}
	
	public static void removeSubscribeCategory(Context context, Handler handler,String cateoryId){
    	EditSubscribeRequest request=new EditSubscribeRequest(context,SubscribeState.createSubPage(cateoryId, ModelConsts.STATE_SUBSCRIBE_NO));
    	sendRequest(context,handler, request);
    }
	
	public static void collectNews(Context context, Handler handler,String newId){
		// Collection uses createColPage for a news target, with the same YES and NO state values
		// as category subscription.
		EditSubscribeRequest request=new EditSubscribeRequest(context,SubscribeState.createColPage(newId, ModelConsts.STATE_SUBSCRIBE_YES));
		sendRequest(context,handler, request);
	}
	public static void removeCollectNews(Context context, Handler handler,String newId){
		EditSubscribeRequest request=new EditSubscribeRequest(context,SubscribeState.createColPage(newId, ModelConsts.STATE_SUBSCRIBE_NO));
		sendRequest(context,handler, request);
	}
	
	
	/**
	 * 发送注册验证码
	 * @param context
	 * @param handler
	 * @param moblie
	 */
	public static void sendRegistCode(Context context, Handler handler,String moblie) {
		// Only the length is checked: a 10-character string is rejected with the invalid-number
		// text, while any 11-character string is sent.
		if(moblie.length()!=11){
			handler.obtainMessage(POPUP_MESSAGE, context.getString(R.string.txt_moblieno_invalid)).sendToTarget();
		}else{
			CheckPhoneRequest request=new CheckPhoneRequest(context,moblie);
			sendRequest(context,handler, request);
		}
	}
	/**
	 * 加载订阅
	 * @param context
	 * @param handler
	 */
	public static void loadSubscribe(Context context, Handler handler,int lastListOrder,int pageSize){
		// lastListOrder and pageSize are passed to the request for paging; the overload below uses
		// the request's no-paging constructor instead.
		ViewSubscribeRequest request=new ViewSubscribeRequest(context,lastListOrder,pageSize);
		sendRequest(context,handler, request);
	}
	/**
	 * 加载默认订阅列表
	 * @param context
	 * @param handler
	 */
	public static void loadSubscribe(Context context, Handler handler){
		ViewSubscribeRequest request=new ViewSubscribeRequest(context);
		sendRequest(context,handler, request);
	}
	
	/**
	 * 查询的订阅状态
	 * @param context
	 * @param handler
	 * @param targetId
	 */
	public static void checkSubscribe(Context context, Handler handler,String targetId){
		// A single id is always checked as a category target.
		CheckSubscribeStateRequest request=new CheckSubscribeStateRequest(context,SubscribleType.Category,targetId);
		sendRequest(context,handler, request);
	}
	
	
	/**
	 * 批量查询的订阅状态
	 * @param context
	 * @param handler
	 * @param targetIds
	 */
	public static void checkSubscribe(Context context, Handler handler,List<SubscribeState> targetIds){
		// A null or empty list sends nothing and posts no message at all, so a caller waiting for
		// a reply gets none.
		if(targetIds!=null && !targetIds.isEmpty()){
			CheckSubscribeStateRequest request=new CheckSubscribeStateRequest(context,SubscribleType.Category,targetIds);
			sendRequest(context,handler, request);
		}
	}
	/**
	 * 发送评论
	 * @param context
	 * @param handler
	 * @param newsId
	 * @param newsUrl
	 * @param content
	 */
	public static void sendComment(Context context, Handler handler,String newsId,String newsUrl,String content){
		// No local validation is done; the content is sent as given, subject only to the network
		// check in sendRequest.
		AddCommentRequest request=new AddCommentRequest(context,newsId,newsUrl,content);
		sendRequest(context,handler, request);
	}
	
}
