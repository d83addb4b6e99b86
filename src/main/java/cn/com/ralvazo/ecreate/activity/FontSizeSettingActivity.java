/*
 * Font size settings list with one row per FontSize constant. The current choice is read from
 * AppConfig and marked with a check icon. Tapping a different row saves its ordinal, updates the
 * field and redraws the list. Each row previews its size by scaling a 16-unit base text size.
 */
package cn.com.ralvazo.ecreate.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.theme.FontSize;
import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 字号设置
 * 
 */
public class FontSizeSettingActivity extends BaseActivity {
	private ListView mLvFontSize;
	private FontSizeAdapter mAdapter;
	private FontSize mFontSize;
	
	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_font_size_setting);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nb_font_size);
		setBackButton(navigationBar);
		navigationBar.setTitleText(getString(R.string.txt_title_font_size_setting));
		
		mLvFontSize = (ListView) findViewById(R.id.lv_font_size);
		// mFontSize is the single source for which row shows the check mark.
		mFontSize = AppConfig.getFontSize(this);
		
		mAdapter = new FontSizeAdapter();
		mLvFontSize.setAdapter(mAdapter);
		mLvFontSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FontSize newFont = mAdapter.getItem(position);
				// Enum identity check, so tapping the current size writes nothing. The ordinal is
				// stored, which means the saved value follows the enum's declaration order.
				if (newFont != mFontSize) {
					AppConfig.setFontSize(FontSizeSettingActivity.this, newFont.ordinal());
					mFontSize = newFont;
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	
	class FontSizeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows follow FontSize.values() order, so a row's position equals that constant's
			// ordinal.
			return FontSize.values().length;
		}

		@Override
		public FontSize getItem(int position) {
			return FontSize.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field is reset below so that no old state
			// carries over.
			if (null == convertView) {
				convertView = View.inflate(FontSizeSettingActivity.this, R.layout.item_font_size, null);
			}
			View yes =  convertView.findViewById(R.id.iv_yes);
			TextView tvFontSize = (TextView) convertView.findViewById(R.id.tv_fontSize);
			FontSize fontSize = getItem(position);
			tvFontSize.setText(fontSize.getFontSize());
			// The preview size is 16 scaled by the constant's factor; for example, a factor of
			// 1.25 gives 20.
			tvFontSize.setTextSize(16.0F * fontSize.getSize());
			// INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned.
			yes.setVisibility(mFontSize == fontSize?View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
		
	}
	
}
