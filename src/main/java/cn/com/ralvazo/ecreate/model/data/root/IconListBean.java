/*
 * Pairs the inherited integer code with a list of PageItem results, exposed read-only.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.PageItem;

import java.util.List;

public class IconListBean extends BaseBean {
    private List<PageItem> result;

    public List<PageItem> getResult() {
        return result;
    }
}
