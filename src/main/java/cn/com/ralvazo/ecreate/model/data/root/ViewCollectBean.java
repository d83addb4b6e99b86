/*
 * Pairs the inherited integer code with a list of NewsInfo results, unlike NewsBean's single one.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.NewsInfo;

import java.util.List;

public class ViewCollectBean extends BaseBean {

    private List<NewsInfo> result;

    public List<NewsInfo> getResult() {
        return result;
    }

}
