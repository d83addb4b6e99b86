/*
 * Pairs the inherited integer code with a single NewsInfo result.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.NewsInfo;

public class NewsBean extends BaseBean{

    private NewsInfo result;

    public NewsInfo getResult() {
        return result;
    }
}
