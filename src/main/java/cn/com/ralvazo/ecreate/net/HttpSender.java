/*
 * Routes an AppRequest to HttpHandler's get or post call according to its declared method. It
 * passes the request's URL, headers and parameters, and hands over the request itself as the
 * callback.
 */
package cn.com.ralvazo.ecreate.net;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvazo.ecreate.utils.LogUtils;

public class HttpSender {
    public static void sendRequset(Context context, Handler handler, AppRequest apprequset) {
        // getMothed is called once here for the log and again for the switch, so it must return
        // the same value each time.
        LogUtils.d("HttpSender", "sendRequset ==> " + apprequset.getMothed().name());

        switch (apprequset.getMothed()) {
            case GET:
                HttpHandler
                        .get(context)
                        .get(apprequset.getUrl(), apprequset.getHeader(), apprequset.getParams(),
                                apprequset);
                break;
            case POST:
                HttpHandler
                        .get(context)
                        .post(apprequset.getUrl(), apprequset.getHeader(), apprequset.getParams(),
                                apprequset);
            default:
                break;
        }
    }
}
