/*
 * Shows one news item as a swipeable image gallery. The launch intent supplies the news id, title
 * and category id, and the views are bound before the news is requested through the activity's
 * handler. When the news arrives, onViewNews sets the title and creates a NewsBottomHandler, which
 * gets the share, collect and comment views through the LayoutDelegate getters. It also fills the
 * ViewPager with an ImagesAdapter. Each page selection rewrites the counter, caption and abstract.
 * Messages and activity results go to the bottom handler only after it exists.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.ModelConsts;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.model.data.NewsInfo.ImageVo;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.ImageLoaderUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.NewsBottomHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图集页。
 */
public class ImageNewsActivity extends BaseActivity 
			implements ViewPager.OnPageChangeListener, NewsBottomHandler.LayoutDelegate{
	/**
	 * Keys written by startMe and read back in initializationView.
	 */
	static final String EXTRA_NEWS_ID = "newsid";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_CATEGORY_ID = "categoryid";
	
	private NavigationBar mNavigationBar;
	private TextView mTvSub;
	private ViewPager mVpImages;
	private TextView mTvCount;
	private TextView mTvTitle;
	private TextView mTvAbs;
	private ImagesAdapter mAdapter;

	private String mTitle;
	private String mNewsId;
	
	private NewsBottomHandler mNewsBottomHandler;

	private View mShare;
    private View mCollect;
    private View mSendComment;
    private TextView mTvCommentCount;
    private View mShowComment;

    private NewsInfo mNews;
    
    /** 栏目ID */
    private String mCategoryId;
	
	/**
	 * Does nothing when ctx is null. A null or empty title is replaced with "详情", so this extra is
	 * never empty when launched through here.
	 */
	public static void startMe(Context ctx, String newsId, String title, String categoryid){
		if(ctx != null){
			Intent intent = new Intent(ctx, ImageNewsActivity.class);
			intent.putExtra(EXTRA_NEWS_ID, newsId);
			intent.putExtra(EXTRA_TITLE, TextUtils.isEmpty(title) ? "详情" : title);
			intent.putExtra(EXTRA_CATEGORY_ID, categoryid);
			ctx.startActivity(intent);
		}
	}
	
	public ImageNewsActivity() {
	}

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image_news);
		// The extras are read first because requsetData needs mNewsId.
		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		mNewsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
		mCategoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);

		// setUI must run before initNav, which uses mNavigationBar. The request goes last so every
		// view exists before its result can arrive.
		setUI();
		initNav();
		requsetData();
	}
	
	private void setUI(){
		mNavigationBar = (NavigationBar)findViewById(R.id.nb_news_detail);
		mNavigationBar.setBackgroundColor(Color.BLACK);
		mVpImages = (ViewPager)findViewById(R.id.vp_images);
		mTvCount = (TextView)findViewById(R.id.tv_image_count);
		mTvTitle = (TextView)findViewById(R.id.tv_image_title);
		mTvAbs = (TextView)findViewById(R.id.tv_image_abs);
        mShare = findViewById(R.id.lilay_share);
        mCollect = findViewById(R.id.lilay_collect);
        mSendComment = findViewById(R.id.tv_send_comment);
        mTvCommentCount = (TextView)findViewById(R.id.tv_comment_count);
        mShowComment = findViewById(R.id.lilay_comment_count);
        
        // Registered early. onPageSelected ignores calls until mAdapter is set.
        mVpImages.addOnPageChangeListener(this);
	}
	
	private void initNav(){
		setBackButton(mNavigationBar);

		// The subscribe button starts GONE and is handed to the bottom handler through getSubTv.
		mTvSub = new TextView(this);
		mTvSub.setBackgroundResource(R.drawable.background_news_sub);
		mTvSub.setGravity(Gravity.CENTER);
		mTvSub.setTextColor(ConfigModel.getBaseColor());
		mTvSub.setTextSize(12);
		mTvSub.setVisibility(View.GONE);
		mNavigationBar.setRightButton(mTvSub, getResources().getDimensionPixelSize(R.dimen.width_button_news_sub), 
				getResources().getDimensionPixelSize(R.dimen.height_button_news_sub), null);
		
		// The params are read after setRightButton has placed the view, and the margin is changed
		// on that params object in place.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTvSub.getLayoutParams();
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
	}
	
	/**
	 * The result comes back to mHandler as VIEW_NEWS_SUCCESS and is handled in onViewNews.
	 */
	private void requsetData(){
		Model.viewNews(this, mHandler, mNewsId);
		
	}
	
	/**
	 * A null result is ignored, which leaves the gallery empty and the bottom handler uncreated.
	 * mNews is set before the handler is built, so getNews returns it from then on.
	 */
	private void onViewNews(NewsInfo news){
		if(news != null){
			mNews = news;
			if( !TextUtils.isEmpty(news.getTitle()) ){
				mNavigationBar.setTitleText(news.getTitle());
			}
			mNewsBottomHandler = new NewsBottomHandler(this, this, mHandler);
			mNewsBottomHandler.attechView();
			mTvCommentCount.setText(news.getCommentcount());
			// A null image list becomes an empty adapter, which shows "0/0".
			mAdapter = new ImagesAdapter(mNews.getImgs());
			mVpImages.setAdapter(mAdapter);
			// Called directly so the counter and texts match the current page without waiting for
			// a swipe.
			onPageSelected(mVpImages.getCurrentItem());
		}
	}
	
	/**
	 * Only the first state is used. A state of STATE_SUBSCRIBE_YES means the item was added, and
	 * any other value means it was removed.
	 */
	private void onSub(List<SubscribeState> states){
		// A null or empty list does nothing, and so does a type that is neither Category nor News.
		if(states != null && !states.isEmpty()){
			SubscribeState ss = states.get(0);
			if(TextUtils.equals(SubscribleType.Category.subscribleType(), ss.getType())){
				popupMesssage(getString(ModelConsts.STATE_SUBSCRIBE_YES == ss.getState() ? 
						R.string.txt_sub_success : R.string.txt_rmsub_success));
			}else if(TextUtils.equals(SubscribleType.News.subscribleType(), ss.getType())){
				popupMesssage(getString(ModelConsts.STATE_SUBSCRIBE_YES == ss.getState() ? 
						R.string.txt_col_success : R.string.txt_rmcol_success));
			}
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages go to the base class, then to the local switch, then to the bottom handler, so
		// even the ones handled here reach it.
		super.handleMessage(msg);
		switch(msg.what){
		case WhatSet.VIEW_NEWS_SUCCESS:
			onViewNews((NewsInfo)msg.obj);
			break;
        case WhatSet.SUB_CATEGORY_SUCCESS:
            onSub((List<SubscribeState>)msg.obj);
            break;
			default:
		}
		
		// This stays null until the news has loaded, so earlier messages are not forwarded.
		if(mNewsBottomHandler != null){
			mNewsBottomHandler.handleMessage(msg);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As with messages, results that arrive before the news loads are not forwarded.
		if(mNewsBottomHandler != null){
			mNewsBottomHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected int getCurBackgroundColor() {
		return Color.BLACK;
	};
	
	
	/**
	 * Creates one ImageView per page on demand. The view itself is the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	class ImagesAdapter extends PagerAdapter{
		private List<ImageVo> urls = new ArrayList<ImageVo>();
		

		public ImagesAdapter(List<ImageVo> urls) {
			super();
			// A null list becomes an empty one, so getCount returns 0 rather than failing.
			this.urls = urls == null ? new ArrayList<ImageVo>() : urls;
		}
		
		public ImageVo getItem(int position){
			// Positions at or past the end return null instead of throwing.
			return position < urls.size() ? urls.get(position) : null;
		}

		@Override
		public int getCount() {
			return urls.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageNewsActivity.this);
			// The view is added even when there is no item or URL, which leaves a blank but
			// counted page.
			container.addView(imageView);
			ImageVo vo = getItem(position);
			
			if(vo != null){
				// The stored path is turned into a full URL. If the result is empty, loading is
				// skipped.
				String url = UrlUtils.createImageUrl(vo.getUrl());
				if( !TextUtils.isEmpty(url) ){
					ImageLoaderUtils.showImage(url, imageView);
				}
			}
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the same ImageView that instantiateItem returned for this page.
			container.removeView((View)object);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// With three images, selecting position 1 shows "2/3" and that image's title and abstract.
		// A null item gets empty texts.
		if(mAdapter != null){
			int count = mAdapter.getCount();
			if(count > 0){
				ImageVo vo = mAdapter.getItem(position);
				mTvCount.setText((position+1) + "/" + mAdapter.getCount());
				mTvTitle.setText(vo == null ? "" : vo.getTitle());
				mTvAbs.setText(vo == null ? "" : vo.getAbs());
			}else{
				// An empty gallery shows "0/0" with blank texts.
				mTvCount.setText("0/0");
				mTvTitle.setText("");
				mTvAbs.setText("");
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	

	/**
	 * The LayoutDelegate getters return views bound in setUI, except this one, which looks up its
	 * view on each call.
	 */
	@Override
	public View getCommentView() {
		return findViewById(R.id.lilay_comment);
	}

	@Override
	public TextView getCommentCountTv() {
		return mTvCommentCount;
	}

	@Override
	public View getCommentSendComment() {
		return mSendComment;
	}

	@Override
	public View getShare() {
		return mShare;
	}

	@Override
	public View getCollect() {
		return mCollect;
	}

	@Override
	public View getAllCommentView() {
		return mShowComment;
	}
	
	@Override
	public TextView getSubTv() {
		return mTvSub;
	}

	/**
	 * Returns null until onViewNews has received the news.
	 */
	@Override
	public NewsInfo getNews() {
		return mNews;
	}

    @Override
    public String getCategoryId() {
        return mCategoryId;
    }
}
