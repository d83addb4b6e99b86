/*
 * Integer request and result codes for login, registration and comment editing, kept in one class.
 */
package cn.com.ralvazo.ecreate.app.tools;

public class IntentConst {

    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_EDIT_COMMENT = 2;

    public static final int RESULT_CODE_LOGIN = 0xf000;
    public static final int RESULT_CODE_REGIST = 0xf001;
}
