/*
 * Adds an AppSetting result to the status code inherited from BaseBean.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.AppSetting;

public class AppSettingBean extends BaseBean {

    private AppSetting result;

    public AppSetting getResult() {
        return result;
    }
}
