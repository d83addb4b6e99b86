/*
 * Guide screen that pages through asset images named by ConfigModel and then hands off to the home
 * screen. With no images it goes straight home. Otherwise a ViewPager shows one image per page,
 * and a row of dot views marks the current page by disabling its dot. Leaving happens through the
 * enter button or a left swipe on the last page. For the swipe, page callbacks arm mCanEnterHome,
 * and dispatchTouchEvent watches drag velocity while it is armed. Entering home records the app
 * version code, forwards this activity's intent to HomeActivity and finishes.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.home.HomeActivity;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.BitmapUtils;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.SPUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;

import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private ViewPager mVpGuide;
	private LinearLayout mIndicator;
	private View mEnterHome;
	private List<String> mGuideImages;
	private int mPointerId;
	private VelocityTracker mVelocityTracker;
	private boolean mCanEnterHome;
	private boolean mJustEnterHome;
	
	/**
	 * 启动本界面
	 */
	public static boolean startMe(Context context, Intent srcIntent) {
		// Copies all extras from the source intent so they reach HomeActivity through enterHome.
		// Always returns true.
		Intent intent = new Intent(context, GuideActivity.class);
		if (null != srcIntent) {
			intent.putExtras(srcIntent);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		mGuideImages = ConfigModel.getGuideImages();
		// A null or empty list skips the layout entirely and goes home.
		if (null == mGuideImages || mGuideImages.isEmpty()) {
			
			//合法性校验：如果引导页列表为空，则直接进入首页
			enterHome();
			finish();
			
		} else {

			setContentView(R.layout.activity_guide);
			
			mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
			mIndicator = (LinearLayout) findViewById(R.id.lilay_indicator);
			mEnterHome = findViewById(R.id.btn_enter_home);
			
			mVpGuide.addOnPageChangeListener(this);
			mEnterHome.setOnClickListener(this);
			
			initGuide();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Returns the tracker to the system pool. The tracker exists only if a touch arrived while
		// on the last page.
		if (null != mVelocityTracker) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		super.onDestroy();
	}
	
	class GuideAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return mGuideImages.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GuideActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Decodes the asset bitmap each time a page is created; destroyItem only removes the
			// view.
			imageView.setImageBitmap(BitmapUtils.getBitmapByAssets(GuideActivity.this, mGuideImages.get(position)));
			container.addView(imageView);
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
	}
	
	/**
	 * 初始化引导页
	 */
	private void initGuide() {
		// One dot per guide image, so dot index matches page index.
		int len = mGuideImages.size();
		for (int i = 0; i < len; i++) {
			View view = new View(this);
			// 可用状态显示背景色，不可用状态显示当前页颜色
			StateListDrawable sld = new StateListDrawable();
			GradientDrawable normalDot = new GradientDrawable();
			normalDot.setColor(ConfigModel.getGuideIndicatorBackgourndColor());
			// Eight radii are the x and y values for the four corners, 20 pixels each, which
			// rounds the dots.
			normalDot.setCornerRadii(new float[]{20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F});
			GradientDrawable currentDot = new GradientDrawable();
			currentDot.setColor(ConfigModel.getGuideIndicatorcurrentColor());
			currentDot.setCornerRadii(new float[]{20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F});
			sld.addState(new int[]{android.R.attr.state_enabled}, normalDot);
			sld.addState(new int[]{-android.R.attr.state_enabled}, currentDot);
			view.setBackgroundDrawable(sld);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.size_guide_indicator),
					getResources().getDimensionPixelSize(R.dimen.size_guide_indicator));
			
			// Spacing goes before every dot except the first.
			if (i > 0) {
				params.leftMargin = UIKit.getDimension(getResources(), 20);
			}
			mIndicator.addView(view, params);
		}
		
		// Keeps up to three pages on each side of the current one.
		mVpGuide.setOffscreenPageLimit(3);
		mVpGuide.setAdapter(new GuideAdapter());
		
		mVpGuide.setCurrentItem(0);
		
		//进行按钮切换
		mVpGuide.post(new Runnable() {
			
			@Override
			public void run() {
				// The second post pushes the first indicator update back another turn of the main
				// queue, so it runs after work queued during setup.
				mVpGuide.post(new Runnable() {
					
					@Override
					public void run() {
						swapIndicator(mVpGuide.getCurrentItem());
					}
				});
			}
		});
	}
	
	/**
	 * 切换当前页指示器
	 */
	private void swapIndicator(int index) {
		int len = mIndicator.getChildCount();
		// Clamps index to 0..len. For example, with 4 dots an index of -1 becomes 0, and an index
		// of 7 becomes 4, which matches no dot, so all dots stay enabled.
		int max = Math.max(0, Math.min(len, index));
		for (int i = 0; i < len; i++) {
			View view = mIndicator.getChildAt(i);
			view.setEnabled(max != i);
		}
	}
	
	/**
	 * 启动主页面
	 */
	private void enterHome() {
		//设置版本信息
		SPUtils.setLastAppVersion(this, String.valueOf(CommonUtils.getAppVersionCode(this)));
		
		// Passes this activity's intent, carrying any extras copied by startMe.
		HomeActivity.startHome(this, getIntent());
		finish();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		swapIndicator(position);
		// Moving off the last page disarms the swipe-to-home check.
		if (position < mGuideImages.size() - 1) {
			mCanEnterHome = false;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Arms the check only once scrolling has settled on the last page.
		if (ViewPager.SCROLL_STATE_IDLE == state && mVpGuide.getCurrentItem() == mGuideImages.size() - 1) {
			mCanEnterHome = true;
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.btn_enter_home == viewId) {
			
			enterHome();
			
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While armed, every event is recorded for velocity and still dispatched normally.
		if (mCanEnterHome) {
			if (null == mVelocityTracker) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPointerId = ev.getPointerId(0);
					return super.dispatchTouchEvent(ev);
				case MotionEvent.ACTION_MOVE:
					// Units of 1 give pixels per millisecond; a drag left faster than 3 px/ms,
					// such as -4, marks the gesture for entering home.
					mVelocityTracker.computeCurrentVelocity(1);
					if (mVelocityTracker.getXVelocity(mPointerId) < -3) {
						mJustEnterHome = true;
					}
					return super.dispatchTouchEvent(ev);
				case MotionEvent.ACTION_UP:
					// On finger up after such a fling, enterHome runs, and the tracker is then
					// cleared by the fall-through.
					if (mJustEnterHome) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								enterHome();
							}
						});
					}
					// fall through
				case MotionEvent.ACTION_CANCEL:
					if (null != mVelocityTracker) {
						mVelocityTracker.clear();
					}
					// fall through
				default:
					return super.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected boolean canExit() {
		return true;
	}

}
