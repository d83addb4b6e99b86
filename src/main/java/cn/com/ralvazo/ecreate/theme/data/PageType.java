/*
 * Maps page-type strings, as returned by PageElement.getIconType, to the fragment class that shows
 * the page. valueOfType scans the constants in declaration order and returns the first whose
 * string matches exactly, or null. getFClass builds on it, so callers get a fragment class or null
 * in one call.
 */
package cn.com.ralvazo.ecreate.theme.data;

import android.text.TextUtils;

import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.fragment.home.AccountFragment;
import cn.com.ralvazo.ecreate.fragment.home.CollectFragment;
import cn.com.ralvazo.ecreate.fragment.home.GetListFragment;
import cn.com.ralvazo.ecreate.fragment.home.NewsFragment;
import cn.com.ralvazo.ecreate.fragment.home.SearchFragment;
import cn.com.ralvazo.ecreate.fragment.home.SettingFragment;
import cn.com.ralvazo.ecreate.fragment.home.SubscribeFragment;
import cn.com.ralvazo.ecreate.fragment.home.UrlFragment;

/** 页面id和iconType的对应关系 */
public enum PageType {
	/**
	 * Each string must be unique, since lookup returns the first match; an element with icon type
	 * "url" resolves to UrlPage and UrlFragment.
	 */
	News(NewsFragment.class,PageElement.PAGE_TYPE_PARENT), //
	Subscribe(SubscribeFragment.class, PageElement.PAGE_TYPE_SUBSCRIBE), //
	Collect(CollectFragment.class, PageElement.PAGE_TYPE_COLLECTION), //
	Search(SearchFragment.class, PageElement.PAGE_TYPE_SEARCH), //
	Setting(SettingFragment.class, PageElement.PAGE_TYPE_SETTING), //
	UserCenter(AccountFragment.class, PageElement.PAGE_TYPE_CENTER), //
	UrlPage(UrlFragment.class, PageElement.PAGE_TYPE_URL),//
	GetList(GetListFragment.class, PageElement.PAGE_TYPE_GET_LIST), //
	;
	Class<? extends BaseFragment> fragmentClass;
	String iconType;

	private PageType(Class<? extends BaseFragment> fragmentClass, String iconType) {
		this.fragmentClass = fragmentClass;
		this.iconType = iconType;
	}

	public Class<? extends BaseFragment> fragmentclass() {
		return fragmentClass;
	}
	
	public String iconType(){
		return iconType;
	}

	/**
	 * TextUtils.equals treats null as equal only to null, and no constant has a null string, so a
	 * null type returns null.
	 */
	public static PageType valueOfType(String iconType) {
		for (int i = 0, len = values().length; i < len; i++) {
			PageType item = values()[i];
			if (TextUtils.equals(item.iconType, iconType)) {
				return item;
			}
		}
		return null;
	}
	public static PageType valueOfType(PageElement element) {
		return element==null?null:valueOfType(element.getIconType());
	}

	public static Class<? extends BaseFragment> getFClass(PageElement element){
		PageType instance = valueOfType(element);
		return instance==null?null:instance.fragmentClass;
	}
	

}
