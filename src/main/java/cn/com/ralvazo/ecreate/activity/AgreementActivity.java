/*
 * Shows the user licence: the HTML from ConfigModel.getUserLicence is rendered into a WebView
 * under a fixed title, and a back button is set on the bar.
 */
package cn.com.ralvazo.ecreate.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

public class AgreementActivity extends BaseActivity {

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_agreement);
		
		NavigationBar nb = (NavigationBar) findViewById(R.id.nb_agreement);
		nb.setTitleText(getString(R.string.txt_readed_agreement));
		
		setBackButton(nb);
		
		WebView wv = (WebView) findViewById(R.id.wv_agreement);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setDomStorageEnabled(true);
		// Renders the licence string directly as HTML with a UTF-8 charset, with no network
		// request.
		wv.loadData(ConfigModel.getUserLicence(), "text/html; charset=utf-8", null);
	}
	
}
