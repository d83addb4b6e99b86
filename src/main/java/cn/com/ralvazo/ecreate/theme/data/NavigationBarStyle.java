/*
 * Parsed nav background: a type, and content that is either an image reference or title text.
 */
package cn.com.ralvazo.ecreate.theme.data;

public class NavigationBarStyle {
	private String type;
	private String content;

	public String getBackgroundType() {
		return type;
	}

	public String getBackgroundContent() {
		return content;
	}

}
