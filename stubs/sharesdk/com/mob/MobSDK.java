/*
 * Stand-in for the share SDK's MobSDK entry point (no registry serves the SDK); nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    /**
     * Empty here; MobSDK's init sets up the SDK.
     */
    public static void init(Context context) {
    }
}
