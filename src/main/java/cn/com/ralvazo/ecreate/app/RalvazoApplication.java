/*
 * Sets up app-wide services once per process. AppConfig runs first, then image loading and
 * sharing, and the push SDK starts only when AppConfig.supportPush is set after that
 * initialisation.
 */
package cn.com.ralvazo.ecreate.app;

import android.app.Application;

import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.utils.ImageLoaderUtils;
import cn.jpush.android.api.JPushInterface;

import com.ralvazo.sharesdk.ShareUtils;

/**
 * 应用启动时的初始化
 */
public class RalvazoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        ImageLoaderUtils.init(this);
        ShareUtils.init(this);
        if (AppConfig.supportPush) {
            JPushInterface.init(this);
        }
    }
}
