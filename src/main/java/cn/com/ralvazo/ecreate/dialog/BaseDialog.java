/*
 * Dialog fragment base that gives each subclass a log tag named after its class.
 */
package cn.com.ralvazo.ecreate.dialog;

import android.support.v4.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    protected String LOG_TAG = getClass().getSimpleName();

}
