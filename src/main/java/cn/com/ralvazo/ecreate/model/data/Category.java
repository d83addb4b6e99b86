/*
 * Holds a content category's data: its id, level, parent id, ordering and sticky flag, plus a
 * nested Clob whose url_value is exposed through getClobUrl.
 */
package cn.com.ralvazo.ecreate.model.data;

public class Category {
	private String categoryId;
	private int categoryLevel;
	private String categoryName;
	// 名称类型（0：普通专题、1：话题）
	private int categoryType;
	private Clob clob;
	private int isSticky;
	private int listOrder;
	private String parentId;

	public String getCategoryId() {
		return categoryId;
	}

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public int getIsSticky() {
		return isSticky;
	}

	public int getListOrder() {
		return listOrder;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Null when no clob was supplied, so callers must handle a missing URL.
	 */
	public String getClobUrl() {
		return clob == null ? null : clob.url_value;
	}

	class Clob {
		String description;
		String url_value;
	}
}
