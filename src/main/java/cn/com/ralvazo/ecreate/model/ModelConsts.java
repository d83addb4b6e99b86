package cn.com.ralvazo.ecreate.model;

/**
 * Server values for the subscribe and collect state field, used for both categories and news.
 */
public interface ModelConsts {
	// 订阅 1，取消订阅INT型
	public final int STATE_SUBSCRIBE_YES = 1;//收藏
	public final int STATE_SUBSCRIBE_NO = -1;//取消收藏
}
