package cn.com.ralvazo.ecreate.app.tools;

import android.os.Message;

/**
 * Receives messages from RalvazoHandler on that handler's looper thread.
 */
public interface HandlerDelegate {
    void handleMessage(Message message);
}
