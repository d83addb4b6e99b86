/*
 * Loads the child categories of a parent id from categoryList.do and reconciles them with the list
 * saved in CategoryManager. When CategoryManager.compare reports a match, the server objects are
 * reordered to follow the saved order; otherwise the server list is taken as is. The result is
 * saved back under the same key and sent with GET_CATEGORYLIST_SUCCESS, while failures send
 * GET_CATEGORYLIST_ERROR with no payload.
 */
package cn.com.ralvazo.ecreate.net.cms.news;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.model.data.root.CategoryListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCategoryListRequest  extends BaseNewsRequest<CategoryListBean> {
	private String parentId;
	
	public GetCategoryListRequest(Context context, String parentId) {
		super(context, CategoryListBean.class);
		
		this.parentId = parentId;
	}

	@Override
	protected String getAction() {
		return "categoryList.do";
	}
	
	@Override
	protected void initParams(Map<String, String> params) {
		// A null or empty parentId sends no parent key, so the server gets no parent filter.
		if (!TextUtils.isEmpty(parentId)) {
			params.put(KEY_PARENTID, parentId);
		}
	}
	
	@Override
	protected Message onRalvazoRsult(CategoryListBean result) {
		// A null parentId is read and saved under the key "", the same as an empty one.
		List<Category> savedList = CategoryManager.getInstance().getCategoryList(mContext, parentId == null ? "" : parentId);
		List<Category> serverList = result.getResult();
		List<Category> categories = new ArrayList<Category>();
		
		// Keep the locally saved order when the categories match
		if (CategoryManager.compare(savedList, serverList)) {
			// A saved id with no server match is skipped, so categories can be shorter than
			// savedList.
			for (int i = 0, len1 = savedList.size(), len2 = serverList.size(); i < len1; i++) {
				// For saved [B, A] and server [A, B], the loop yields [B, A], built from the
				// server objects rather than the saved ones.
				String categoryId = savedList.get(i).getCategoryId();
				for (int j = 0; j < len2; j++) {
					Category category = serverList.get(j);
					if (TextUtils.equals(categoryId, category.getCategoryId())) {
						categories.add(category);
						break;
					}
				}
			}
		} else {
			categories = serverList;
		}
		CategoryManager.getInstance().saveCategorys(mContext, parentId == null ? "" : parentId, categories);
		return this.obtainMessage(GET_CATEGORYLIST_SUCCESS, categories);
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		return this.obtainMessage(GET_CATEGORYLIST_ERROR);
	}
}
