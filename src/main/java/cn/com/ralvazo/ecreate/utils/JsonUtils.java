package cn.com.ralvazo.ecreate.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtils {

	static Gson gson = null;
	
	public static Gson getGson(){
		// Lazy creation without locking can build more than one Gson across threads; either one
		// works.
		if(gson == null) gson = new Gson();
		return gson;
	}
	
	/**
	 * 对象 转Json 字符串
	 * @param object
	 * @return
	 */
	public static String toJson(Object object){
		return getGson().toJson(object);
	}
	
	/**
	 * 通过 Json 字符串 转对象
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(String jsonString, Class<T> cls){
		T result = null;
		try {
			// Returns null on malformed JSON; the caller cannot tell that apart from a JSON
			// "null".
			result = getGson().fromJson(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 通过 Json 字符串 转对象
	 * @param jsonString
	 * @param typeOfT
	 * @return
	 */
	public static <T> T fromJson(String jsonString, Type typeOfT){
		T result = null;
		try {
			result = getGson().fromJson(jsonString, typeOfT);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 通过 JsonElement 对象 转对象
	 * @param jsonElement
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(JsonElement jsonElement, Class<T> cls){
		T result = null;
		try {
			result = getGson().fromJson(jsonElement, cls);
		} catch (Exception e) {
		}
		return result;
	}
}
