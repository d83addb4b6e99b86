/*
 * Pairs the inherited integer code with a list of Category results, the same shape as
 * CategoryListBean.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.Category;

import java.util.List;

public class ViewSubscribeBean extends BaseBean{
    private List<Category> result;

    public List<Category> getResult() {
        return result;
    }
}
