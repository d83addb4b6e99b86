/*
 * Pairs the inherited integer code with a list of SubscribeState results, read-only.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.SubscribeState;

import java.util.List;

public class SubSateBean extends BaseBean {

    private List<SubscribeState> result;

    public List<SubscribeState> getResult() {
        return result;
    }
}
