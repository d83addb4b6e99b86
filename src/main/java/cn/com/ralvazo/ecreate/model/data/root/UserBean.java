/*
 * Pairs the inherited integer code with a single UserInfo result.
 */
package cn.com.ralvazo.ecreate.model.data.root;

import cn.com.ralvazo.ecreate.model.data.UserInfo;

public class UserBean extends BaseBean{

    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }
}
