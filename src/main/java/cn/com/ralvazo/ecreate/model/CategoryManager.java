/*
 * Keeps category lists per parent id in a shared memory cache backed by JSON in SharedPreferences,
 * and tracks subscription and collection states in two synchronized maps keyed by target id.
 * Callers reach one process-wide instance through getInstance. Category lists are looked up in
 * memory first, then read from the "sp_category" preferences and pushed back into memory, while
 * saveCategorys writes both layers. States arrive through setSubState, which routes each by its
 * type and, on an unsubscribe, also drops the matching entry from the list given to
 * setSubCategorys.
 */
package cn.com.ralvazo.ecreate.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.utils.JsonUtils;
import cn.com.ralvazo.ecreate.utils.SPUtils;
import cn.com.ralvazo.ecreate.utils.cache.CacheAble;
import cn.com.ralvazo.ecreate.utils.cache.CacheUitls;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryManager {
    /**
     * Category subscription states keyed by category id, filled by setSubState and read by
     * getSubState.
     */
    private Map<String, SubscribeState> subStateMap = Collections.synchronizedMap(new HashMap<String, SubscribeState>());
    /**
     * News collection states keyed by news id, kept in a separate map so a category id and a news
     * id with the same text stay separate entries.
     */
    private Map<String, SubscribeState> colStateMap = Collections.synchronizedMap(new HashMap<String, SubscribeState>());
    /**
     * Stored by reference as passed to setSubCategorys, so removals in setSubState and clear()
     * change the caller's list too.
     */
    private List<Category> subCategorys = null;

    private static CategoryManager static_instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CategoryManager getInstance() {
        if (null == static_instance) {
            static_instance = new CategoryManager();
        }
        return static_instance;
    }


    /**
     * Prefix shared by the memory cache key and the preferences key: parentId "12" gives
     * "Categorys_12".
     */
    static final String KEY_CACHE = "Categorys_";

    public List<Category> getCategoryList(String parentId) {
        // 先确定内存缓存中存在
        CategorysCache cache = (CategorysCache) CacheUitls.getCache().getCache(KEY_CACHE + parentId);
        // A missing entry yields null, which tells callers to fall back to storage or the network.
        return cache == null ? null : cache.getCategories();
    }

    public void putCategoryList(String parentId, List<Category> categories) {
        CategorysCache cache = new CategorysCache(categories);
        CacheUitls.getCache().putCache(KEY_CACHE + parentId, cache);
    }

    /**
     * Returns the memory copy when present; otherwise parses the stored JSON into an ArrayList of
     * Category, caches it under the same key and returns it. An exception while parsing is printed
     * and the method returns null.
     */
    public List<Category> getCategoryList(Context context, String parentId) {
        List<Category> ret = getCategoryList(parentId);
        if (ret != null) return ret;

        // 先将tab的categorys加载
        String categorysJson = SPUtils.getString(context, "sp_category", KEY_CACHE + parentId, null);
        List<Category> categories = null;
        try {
            // The anonymous TypeToken subclass carries the generic element type so Gson builds
            // Category objects rather than plain maps.
            Type type = new TypeToken<ArrayList<Category>>() {
            }.getType();
            categories = JsonUtils.fromJson(categorysJson, type);
            putCategoryList(parentId, categories);
            ret = categories;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Memory is updated before the preferences write, so a read right after this call is answered
     * from the cache without parsing JSON.
     */
    public void saveCategorys(Context context, String parentId, List<Category> categories) {
        putCategoryList(parentId, categories);
        // save
        SPUtils.putString(context, "sp_category", KEY_CACHE + parentId, JsonUtils.toJson(categories));
    }

    /**
     * Wraps a list so it can be stored in the generic cache, reporting INVAILD_TIME from
     * getInvaildTime.
     */
    static class CategorysCache implements CacheAble {
        List<Category> categories;

        CategorysCache(List<Category> categories) {
            this.categories = categories;
        }

        public List<Category> getCategories() {
            return categories;
        }

        @Override
        public long getInvaildTime() {
            return INVAILD_TIME;
        }
    }

    /**
     * 5 * 60 * 1000 evaluates to 300000; every CategorysCache reports this value.
     */
    static final long INVAILD_TIME = 5 * 60 * 1000;

    /**
     * Lists match when they have the same size and each category id in list1 occurs somewhere in
     * list2, so order is ignored: ids [a, b] and [b, a] match. A null list counts as size 0, so
     * null and empty compare equal.
     */
    public static boolean compare(List<Category> list1, List<Category> list2) {
        if (list1 == list2) {
            return true;
        }

        int len1 = (list1 == null) ? 0 : list1.size();
        int len2 = (list2 == null) ? 0 : list2.size();
        if (len1 != len2) {
            return false;
        }

        for (int i = 0; i < len1; i++) {
            Category category = list1.get(i);
            boolean found = false;
            for (int j = 0; j < len2; j++) {
                Category other = list2.get(j);
                // TextUtils.equals also counts two null ids as equal.
                if (TextUtils.equals(category.getCategoryId(), other.getCategoryId())) {
                    found = true;
                    break;
                }
            }

            if (!found) return false;
        }
        return true;
    }

    public SubscribeState getSubState(String cid) {
        return subStateMap.get(cid);
    }

    public SubscribeState getColState(String newsId) {
        return colStateMap.get(newsId);
    }

    /**
     * Category-type states go to subStateMap and news-type states to colStateMap; a null state or
     * any other type is ignored.
     */
    public void setSubState(SubscribeState state) {
        if (state != null) {
            if (SubscribleType.Category.subscribleType().equals(state.getType())) {
                subStateMap.put(state.getTargetId(), state);
                // 更新订阅栏目
                if (ModelConsts.STATE_SUBSCRIBE_NO == state.getState() && subCategorys != null) {
                    for (Iterator<Category> iterator = subCategorys.iterator(); iterator.hasNext(); ) {
                        Category category = iterator.next();
                        if (TextUtils.equals(state.getTargetId(), category.getCategoryId())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            } else if (SubscribleType.News.subscribleType().equals(state.getType())) {
                colStateMap.put(state.getTargetId(), state);
            }
        }
    }

    public void setSubStates(List<SubscribeState> states) {
        if (states != null) {
            for (SubscribeState state : states) {
                setSubState(state);
            }
        }
    }

    /**
     * When cid is already a key, the existing state object is updated in place; otherwise a new
     * category-type state built from cid and state is stored.
     */
    public void setSubState(String cid, int state) {
        Set<Map.Entry<String, SubscribeState>> entrySet=subStateMap.entrySet();
        for (Iterator<Map.Entry<String, SubscribeState>> it=entrySet.iterator();it.hasNext();){
            Map.Entry<String, SubscribeState> entry=it.next();
            if (TextUtils.equals(entry.getKey(),cid)){
                entry.getValue().setState(state);
                return;
            }
        }
        SubscribeState s = subStateMap.get(cid);
        if (s == null) {
            s = new SubscribeState(SubscribleType.Category.subscribleType(), cid, state);
            subStateMap.put(cid, s);
        } else {
            s.setState(state);
        }
    }

    public void setSubCategorys(List<Category> subCategorys) {
        this.subCategorys = subCategorys;
    }

    /**
     * Empties the maps and the shared list in place instead of replacing them, so references held
     * elsewhere see the empty contents.
     */
    public void clear() {
        if (subStateMap != null) {
            subStateMap.clear();
        }
        if (colStateMap != null) {
            colStateMap.clear();
        }
        if (subCategorys != null) {
            subCategorys.clear();
        }
    }
}
