/*
 * Wraps a user's account record and profile record, either of which may be absent.
 */
package cn.com.ralvazo.ecreate.model.data;

public class UserInfo {
	private UserVo userVo;
	private UserClobs userClobs;

	class UserVo {
		String appId;
		String userId;
		String state;
		String regDate;
		String passWord;
		String scopeId;
		String userName;
		String userType;
		String salt;
	}

	static class UserClobs {
		String nickName;
		String faceUrl;
		String sex;
	}

	/**
	 * Each getter returns null instead of throwing when the record it reads is missing; the header
	 * is the profile's face URL.
	 */
	public String getHeader() {
        return userClobs == null ? null : userClobs.faceUrl;
    }

	public String getUserId() {
        return userVo == null ? null : userVo.userId;
    }

	public String getNick() {
        return userClobs == null ? null : userClobs.nickName;
    }

	public String getUsername() {
        return userVo == null ? null : userVo.userName;
    }
}
