/*
 * Describes one HTTP call: subclasses supply the method, URL and parameters, and because the
 * request is itself the OkHttp Callback, the same object receives the response.
 */
package cn.com.ralvazo.ecreate.net;

import com.squareup.okhttp.Callback;

import java.util.Collections;
import java.util.Map;

/**
 * <p> Http请求 </>
 *
 */

public abstract class AppRequest implements Callback {
    protected String LOG_TAG = getClass().getSimpleName();

    protected abstract Mothed getMothed();
    protected abstract Map<String, String> getParams();
    protected abstract String getUrl();
    protected Map<String, String> getHeader(){
        return Collections.emptyMap();
    };

    public static enum Mothed {
        GET, POST
    }
}
