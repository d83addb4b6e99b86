/*
 * Keeps the signed-in user in a static field backed by JSON saved under "userInfo" in the
 * "sp_user" store; reads fill the field lazily, and save and logout update both together.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.data.UserInfo;

public class AccountUtils {

	private static UserInfo static_user;
	
	/**
	 * 用户信息
	 * @return
	 */
	public static UserInfo getUserInfo(Context conext){
		// A cached user is returned without rereading the store; with nothing cached and nothing
		// stored, each call reads again and returns null.
		if(static_user != null) return static_user;
		String userJson = SPUtils.getString(conext, "sp_user", "userInfo", null);
		if(!TextUtils.isEmpty(userJson)){
			try {
				static_user = JsonUtils.fromJson(userJson, UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return static_user;
	}
	
	public static void saveUserInfo(Context context, UserInfo info){
		LogUtils.d("AccountUtils", "saveUserInfo");
		static_user = info;
		SPUtils.putString(context, "sp_user", "userInfo", JsonUtils.toJson(info));
	}
	
	
	public static void logout(Context context){
		static_user = null;
		SPUtils.putString(context, "sp_user", "userInfo", null);
	}
}
