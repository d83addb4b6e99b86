/*
 * Pairs the inherited code with a SplashConfig list, read through getReuslt rather than getResult.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.SplashConfig;

import java.util.List;

public class SplashBean extends BaseBean {
    private List<SplashConfig> result;

    public List<SplashConfig> getReuslt() {
        return result;
    }
}
