/*
 * Shows a bottom panel of share targets that slides up over a translucent window. Targets come
 * from ShareUtils.getShareItems and are laid out four to a row. Tapping one shares
 * ShareUtils.curHolder through that platform, so showShare must have set it before starting this
 * activity. Back, cancel and a tap all close through the same slide-down animation, which finishes
 * the activity when it ends.
 */
package com.ralvazo.sharesdk;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.R;
import cn.sharesdk.framework.Platform;

import java.util.List;

public class SelectShareActivity extends FragmentActivity implements View.OnClickListener {

	public final static int RESULT_FAV = 1;
	public final static int RESULT_SHARE = 2;
	public static final String KEY_SHARE_NAME = "sharename";
	private View mBg;
	private LinearLayout mContent;
	/*动画效果*/
	private Animation mAnimationShow;
	private Animation mAnimationHide;
	private View mAnimView;
	private boolean mFinishing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS, so older devices keep an opaque
		// status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_select_share);
		
		initView();
	}
	
	
	protected void initView() {
		mBg = findViewById(R.id.backgroud);
		mContent = (LinearLayout) findViewById(R.id.content);
		mAnimView = findViewById(R.id.ll_page);
		
		// Both animations move only vertically, by the panel's own height: show goes from one
		// height below up to its place, hide does the reverse, each over 300 ms.
		mAnimationShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationShow.setDuration(300);
		mAnimationShow.setInterpolator(new DecelerateInterpolator(1.0f));
		mAnimationHide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		mAnimationHide.setDuration(300);
		mAnimationHide.setInterpolator(new AccelerateInterpolator(1.0f));
		mAnimView.startAnimation(mAnimationShow);

		initShareItem();
	}


	private void initShareItem() {
		List<Platform> items = ShareUtils.getShareItems(this);
		
		LinearLayout ll = null;
		if (items != null) {
			int len = items.size();
			for (int i = 0; i < len; i++) {
				Platform shareItem = items.get(i);
				View shareItemView = getShareItemView(shareItem);
				
				// i & 0x3 is i mod 4, so a new horizontal row starts at items 0, 4, 8 and so on;
				// each item gets weight 1, so the four share the width equally.
				if ((i & 0x3) == 0) {
					ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin = (int) (10*getResources().getDisplayMetrics().density);
					mContent.addView(ll, lp);
				}
				
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				ll.addView(shareItemView, lp);
			}
		}

		// 用空白视图补齐最后一行的四个位置
		int i = items == null ? 0 : items.size();
		// Example: with 6 items the loop adds blank views for slots 6 and 7 and stops at 8, so the
		// last row still splits into quarters; with 0 items the loop does not run, so the null ll
		// is never touched.
		while ( (i & 0x3) != 0 ) {
			
			View shareItemView = new View(this);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1, 1);
			ll.addView(shareItemView, lp);
			i++;
		}
	}

	private View getShareItemView(Platform plat) {
		View view = View.inflate(this, R.layout.layout_third_share_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon_third_share);
		TextView name = (TextView) view.findViewById(R.id.name_third_share);
		name.setTextColor(Color.BLACK);
		name.setTextSize(16);
		icon.setImageResource(ShareUtils.getIconResId(plat.getName()));
		name.setText(ShareUtils.getTitle(this, plat.getName()));
		// onClick reads the Platform back from this tag.
		view.setTag(plat);
		view.setOnClickListener(this);
		return view;
	}


	/*取消分享功能*/
	public void cancel(View view) {
		close();
	}

	private void close() {
		// The flag makes repeat calls, such as back pressed during the hide animation, do nothing,
		// so finish runs once.
		if (mFinishing) {
			return;
		}
		mFinishing = true;
		mAnimationHide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mBg.setVisibility(View.GONE);
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Clearing first stops the show animation if it is still running, so the hide animation
		// replaces it.
		mAnimView.clearAnimation();
		mAnimView.startAnimation(mAnimationHide);
	}
	
	@Override
	public void onBackPressed() {
		close();
	}


	@Override
	public void onClick(View v) {
		Platform pf = (Platform) v.getTag();
		ShareUtils.share(pf, ShareUtils.curHolder);
		
		close();
	}
}
