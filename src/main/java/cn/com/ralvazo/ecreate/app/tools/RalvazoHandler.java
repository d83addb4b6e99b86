/*
 * Handler that forwards each message to a delegate until destory clears it. Messages that arrive
 * after that are consumed without effect.
 */
package cn.com.ralvazo.ecreate.app.tools;

import android.os.Handler;
import android.os.Message;

public class RalvazoHandler extends Handler {

    private HandlerDelegate mDelegate;

    public RalvazoHandler(HandlerDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mDelegate != null) {
            mDelegate.handleMessage(msg);
        }
    }

    public void destory() {
        // Messages still queued are delivered but dropped by the null check, and the handler stops
        // referencing the delegate.
        mDelegate = null;
    }
}
