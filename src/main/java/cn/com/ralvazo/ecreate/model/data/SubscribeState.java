/*
 * Records the subscription state of one target, tagged with a type string. The three factories
 * pick the type from SubscribleType: Category for a sub page, News for a col page and Tag for a
 * track page. After creation only state can be changed through a setter.
 */
package cn.com.ralvazo.ecreate.model.data;

import cn.com.ralvazo.ecreate.net.cms.SubscribleType;

public class SubscribeState {
	int state;
	String targetId;
	String type;
	
	public SubscribeState(String type, String targetId, int state){
		this.state = state;
		this.targetId = targetId;
		this.type =type;
	}
	
	public static SubscribeState createSubPage(String targetId, int state) {
		return new SubscribeState(SubscribleType.Category.subscribleType(), targetId, state);
	}
	
	public static SubscribeState createColPage(String targetId, int state) {
		return new SubscribeState(SubscribleType.News.subscribleType(), targetId, state);
	}
	
	public static SubscribeState createTrackPage(String targetId, int state) {
		return new SubscribeState(SubscribleType.Tag.subscribleType(), targetId, state);
	}

	public int getState() {
		return state;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getType() {
		return type;
	}

	/**
	 * The only setter; type and targetId keep the values given to the constructor.
	 */
	public void setState(int state) {
		this.state = state;
	}

}
