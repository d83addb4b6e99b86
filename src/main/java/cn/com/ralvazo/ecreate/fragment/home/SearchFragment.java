/*
 * Shows a collapsed search bar that expands into a text field, plus a list of past search words
 * kept through SearchUtils. Tapping the bar runs showEdit, which slides the search icon to the
 * left edge and opens the keyboard; the cancel button or a finished search runs clickCancel to
 * collapse it again. The keyboard's search action, or a tap on a history row, opens
 * NewsListActivity with the word and a URL from UrlUtils. The mHistory field is the one list
 * HistoryAdapter reads, and onResume and clear redraw it through refreshHistory.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.NewsListActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.utils.SearchUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvSearch;
    private EditText mEtSearch;
    /**
     * Bar that expands the editor when tapped; showEdit disables it so repeated taps cannot
     * restart the slide, and clickCancel enables it again.
     */
    private View mShowEditView;
    private View mCancelEdit;
    private View mHistoryRoot;
    private ListView mLvHistory;

    private HistoryAdapter mHistoryAdapter;

    /**
     * Search words with the newest first; HistoryAdapter reads this field on every call, so
     * replacing or trimming the reference takes effect on the next redraw.
     */
    private List<String> mHistory = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mShowEditView = view.findViewById(R.id.relay_edit);
        mCancelEdit = view.findViewById(R.id.btn_cancel);
        mHistoryRoot = view.findViewById(R.id.lilay_history);
        mLvHistory = (ListView) view.findViewById(R.id.lv_history);

        // A black multiplier zeroes every colour channel and the add colour then supplies gray, so
        // the icon's drawn pixels turn solid gray while transparency is kept.
        mIvSearch.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.color_radio_gray)));


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    search();
                // Returning false lets the editor still run its default handling of the action
                // after the search.
                return false;
            }
        });
        mShowEditView.setOnClickListener(this);
        mCancelEdit.setOnClickListener(this);

        // Must run after mLvHistory is looked up, because it attaches the adapter and the footer
        // to that list.
        initHistory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return so words saved by search before leaving show up, since search
        // itself does not redraw the list.
        refreshHistory();
    }


    private void initHistory() {
        // Replaces the empty starting list with the stored words before the adapter is created to
        // read them.
        mHistory = SearchUtils.getHistory(getContext());
        mHistoryAdapter = new HistoryAdapter();
        mLvHistory.setAdapter(mHistoryAdapter);

        // Builds a centred trash icon and label in code to act as a "clear history" row below the
        // last word.
        LinearLayout view = new LinearLayout(getContext());
        view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin_large), 0, 0);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.icon_trash);
        view.addView(icon);

        TextView tv = new TextView(getContext());
        tv.setText(R.string.txt_search_clear_history);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(16);
        view.addView(tv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        // Added as a footer, so it scrolls with the list and does not count toward the adapter's
        // positions.
        mLvHistory.addFooterView(view);

        refreshHistory();
    }


    private void refreshHistory() {
        // With no words the whole history block is hidden, footer included, so no clear action
        // shows for an empty list.
        if (mHistory.isEmpty()) {
            mHistoryRoot.setVisibility(View.GONE);
        } else {
            mHistoryRoot.setVisibility(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.relay_edit:
                showEdit();
                break;
            case R.id.btn_cancel:
                clickCancel(true);
                break;
        }
    }

    /**
     * 显示搜索编辑框
     */
    private void showEdit() {
        mShowEditView.setEnabled(false);

        mEtSearch.setVisibility(View.VISIBLE);
        mCancelEdit.setVisibility(View.VISIBLE);
        // A transparent background while editing; clickCancel puts the drawable back.
        mShowEditView.setBackgroundColor(0);

        // Posted so it runs after the field and cancel button just made visible have been laid
        // out, so getX gives the icon's current position.
        mIvSearch.post(new Runnable() {
            @Override
            public void run() {
                // X moves from its own spot to an absolute offset of minus its x, so an icon at x
                // = 200 px ends 200 px further left, on the parent's left edge; Y stays at 0.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, -mIvSearch.getX(), Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0);
                animation.setDuration(300);
                // Fill-after holds the icon at the left edge after the 300 ms slide, until
                // clickCancel moves it back or clears the animation.
                animation.setFillAfter(true);
                mIvSearch.startAnimation(animation);
            }
        });

        mEtSearch.post(new Runnable() {
            @Override
            public void run() {
                // Focus and the keyboard are requested in a post, after the field has become
                // visible, so the input goes to the shown field.
                mEtSearch.requestFocus();
                InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
            }
        });
    }


    /**
     * When animation is true the icon slides back over 300 ms and the bar is enabled only when the
     * slide ends; when false it jumps back and is enabled at once.
     */
    private void clickCancel(boolean animation) {
        UIKit.hideSoftInput(getActivity());
        // Empties the field so the next expansion starts blank.
        mEtSearch.setText("");
        mCancelEdit.setVisibility(View.GONE);
        mEtSearch.setVisibility(View.GONE);
        mShowEditView.setBackgroundResource(R.drawable.background_search_edit);

        if (animation) {
            mEtSearch.post(new Runnable() {
                @Override
                public void run() {

                    // The reverse of showEdit's slide: X starts at minus the icon's x (the left
                    // edge) and ends at its own spot, e.g. from -200 px back to 0.
                    TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, -mIvSearch.getX(), Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0);
                    animation.setDuration(300);
                    // Fill-before shows the start offset from the first frame, so the icon does
                    // not flash at its home spot before moving.
                    animation.setFillBefore(true);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The bar stays disabled until the icon is home, so a tap during the
                            // slide cannot start a new expansion.
                            mShowEditView.setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    mIvSearch.startAnimation(animation);
                }
            });
        } else {
            // Clearing the animation drops the fill-after offset so the icon snaps back at once,
            // and invalidate redraws it there.
            mIvSearch.clearAnimation();
            mIvSearch.invalidate();
            mShowEditView.setEnabled(true);

        }
    }

    /**
     * 点击搜索按钮
     */
    private void search() {
        String word = mEtSearch.getText().toString();
        // An empty field does nothing: no history entry, no collapse and no navigation.
        if (!TextUtils.isEmpty(word)) {
            //保存搜索记录
            if (!mHistory.contains(word)) {
                mHistory.add(0, word);
                // When the list grows past six, only its first five entries are kept, e.g. adding
                // a seventh word leaves the five newest.
                if (mHistory.size() > 6) {
                    mHistory = mHistory.subList(0, 5);
                }
                // The list is saved only when a new word was added.
                SearchUtils.saveHistory(getContext(), mHistory);
            }
            // Collapses without animation because the screen is being left for the results.
            clickCancel(false);
            //执行搜索
            NewsListActivity.startMe(getContext(), word, UrlUtils.createSearchUrl(getContext(), word), null);
        }
    }


    /**
     * 清除历史记录
     */
    private void clear() {
        mHistory.clear();
        SearchUtils.clearHistory(getContext());
        refreshHistory();
    }


    /**
     * Binds mHistory to rows built in code, each a text line over a 1 px divider.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistory.size();
        }

        @Override
        public String getItem(int position) {
            // Past the end of the list this gives null rather than throwing, and getView then
            // shows an empty row.
            return position < mHistory.size() ? mHistory.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A new row is built only when no recycled one is given; otherwise the text view is
            // found again by its id.
            if (convertView == null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);

                textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextSize(16);
                textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin_normal), 0, getResources().getDimensionPixelSize(R.dimen.margin_normal));

                convertView = layout;
                // The id lets recycled rows find their text view in the else branch below.
                textView.setId(R.id.tv_tag_text);
                layout.addView(textView);

                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_line_tabhome_bottom));
                // A 1 px tall, full-width view under the text acts as the row separator.
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                textView = (TextView) convertView.findViewById(R.id.tv_tag_text);
            }

            final String word = getItem(position);
            textView.setText(word);

            // Set again on each bind, so a recycled row searches the word of its current position,
            // not the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null or empty words do nothing, matching search's check.
                    if (!TextUtils.isEmpty(word)) {
                        clickCancel(false);
                        //执行搜索
                        NewsListActivity.startMe(getContext(), word, UrlUtils.createSearchUrl(getContext(), word), null);
                    }
                }
            });

            return convertView;
        }
    }
}
