/*
 * Settings screen whose checkboxes write straight to AppConfig through change listeners. Row
 * clicks toggle the boxes, so the listeners persist every change. Font size opens another screen,
 * and cache clearing runs on a worker thread behind a progress dialog.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

public class SettingActivity extends BaseActivity {

    private CheckBox mCbPush;
    private CheckBox mCbNoImage;
    private TextView mTvCache;

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);

        NavigationBar nb = (NavigationBar) findViewById(R.id.nb_setting);
        setBackButton(nb);
        nb.setTitleText(getString(R.string.txt_title_more_setting));

        mCbPush = (CheckBox) findViewById(R.id.cb_push);
        mCbNoImage = (CheckBox) findViewById(R.id.cb_no_image);
        mTvCache = (TextView) findViewById(R.id.tv_cache);

        // Listeners are set before the boxes are initialized below, so loading a stored true value
        // fires the listener and writes that same value back.
        mCbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setPushOpen(SettingActivity.this, isChecked);
            }
        });

        mCbNoImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setNoImage(SettingActivity.this, isChecked);
            }
        });

        // The cache size is computed once here and is not refreshed after clickCache.
        mTvCache.setText(CommonUtils.getCacheSize(this));
        mCbNoImage.setChecked(AppConfig.noImageIsOpen(this));
        mCbPush.setChecked(AppConfig.pushIsOpen(this));
        // The push row is hidden when AppConfig.supportPush is false, though its box is still
        // loaded from the stored value.
        findViewById(R.id.relay_push).setVisibility(AppConfig.supportPush ? View.VISIBLE : View.GONE);
    }

    public void clickPush(View v) {
        // Toggling the box triggers its listener, which saves the new value.
        mCbPush.setChecked(!mCbPush.isChecked());
    }

    public void clickNoImage(View v) {
        mCbNoImage.setChecked(!mCbNoImage.isChecked());
    }

    public void clickFontSize(View v){
        startActivity(new Intent(this,FontSizeSettingActivity.class ));
    }

    public void clickCache(View v){
        getSkin().showProgress("正在清理...");
        // Clearing runs off the main thread so the progress dialog can show.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.clearCache(SettingActivity.this);
            }
        }).start();
        // The dialog closes after a fixed 2000 ms on mHandler; the clearing thread is not waited
        // on.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSkin().dismissProgress();
            }
        }, 2000);
    }
}
