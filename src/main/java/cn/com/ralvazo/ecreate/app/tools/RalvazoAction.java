/*
 * Builds package-qualified broadcast actions from short names and reduces them back to those
 * names. A "LOGIN" action sent as getAction(context, ACTION_LOGIN) comes back as "LOGIN".
 */
package cn.com.ralvazo.ecreate.app.tools;

import android.content.Context;

public class RalvazoAction {

    public static final String ACTION_PUSH = "PUSH";

    public static final String ACTION_LOGIN = "LOGIN";
    public static final String ACTION_LOGOUT = "LOGOUT";
    public static final String ACTION_REGIST = "REGIST";
    public static final String ACTION_IMAGE_DOWNLOAD = "IMAGE_DOWNLAOD";

    public static String getAction(Context context, String action) {
        // In a package named "a.b", ACTION_LOGIN becomes "a.b.LOGIN".
        return context.getPackageName() + "." + action;
    }

    public static String getLocationAction(String action) {
        String actionString = null;
        if (action != null) {
            // The split uses a regex, so the dot must be escaped. An action made only of dots
            // splits into no parts and returns null.
            String[] apps = action.split("\\.");
            if (apps.length > 0) {
                // The last part is returned, so "a.b.LOGIN" gives "LOGIN" and an action without
                // dots comes back whole.
                actionString = apps[apps.length - 1];
            }
        }
        return actionString;
    }
}
