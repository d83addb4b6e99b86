/*
 * Holds guide settings with colors stored as strings; each color getter parses its string on every
 * call and falls back to black or white when it is missing or unparsable.
 */
package cn.com.ralvazo.ecreate.theme.data;

import android.graphics.Color;

import java.util.List;

public class GuideVo {
	String selectcolor;
	String backcolor;
	List<String> guideimgs;

	public int getSelectColor() {
		int selectCol = Color.BLACK;
		try {
			selectCol = Color.parseColor(selectcolor);
		} catch (Exception e) {
		}
		return selectCol;
	}

	public int getBackColor() {
		int backCol = Color.WHITE;
		try {
			backCol = Color.parseColor(backcolor);
		} catch (Exception e) {
		}
		return backCol;
	}

}
