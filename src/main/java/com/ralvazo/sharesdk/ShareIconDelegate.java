/*
 * Supplies an icon resource id and a title for a share entry.
 */
package com.ralvazo.sharesdk;

public interface ShareIconDelegate {
	public int getIconResId();
	public String getTitle();
}
