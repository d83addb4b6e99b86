package cn.com.ralvazo.ecreate.widget.webview;

import android.webkit.WebChromeClient;

/**
 * 界面公用的 WebChromeClient
 */
public class BasicWebWebChromeClient extends WebChromeClient {
}
