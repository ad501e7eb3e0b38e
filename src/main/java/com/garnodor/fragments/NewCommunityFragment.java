/*
 * Builds a two-tab screen whose ViewPager holds a news page at index 0 and a square page at index
 * 1, with a radio group above it and a triangle image that slides under the selected tab. Tabs and
 * pages drive each other: a swipe checks the matching radio button, and checking a button sets the
 * pager page, logs an analytics event, shows or hides the message and add-post controls, and
 * animates the triangle. The square child fragment gets a reference to this fragment so it can
 * push unread counts through setNewMessageCount, which stores the count and touches the badge only
 * while page 1 is current.
 */
package com.garnodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.MessageActivity;
import com.garnodor.ui.activity.ReleaseTopicActivity;
import com.umeng.analytics.MobclickAgent;

public class NewCommunityFragment extends Fragment implements View.OnClickListener {

    /**
     * Stored at attach time and used for analytics events and to post badge updates to the UI
     * thread, so setNewMessageCount needs the fragment to be attached first.
     */
    private Activity activity;

    private View rootView;
    private FrameLayout fl_new_message_view;
    private ImageView img_triangle;
    private TextView tv_add_weibo;
    private TextView tv_new_message_count;
    private RadioGroup radio_group;
    private RadioButton rb_square;
    private RadioButton rb_news;
    private ViewPager view_pager;
    /**
     * Half the screen width in pixels, which is the width of one tab; every triangle offset is
     * computed from it.
     */
    private int radioButtonWidth = 0;
    private SquareFragment squareFragment;
    private NewsFragment newsFragment;
    public MyFragmentPagerAdapter adapter;
    /**
     * Last unread count received, kept so that checking the square tab again can redisplay it even
     * if it arrived while the news page was showing.
     */
    public int newMessageCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_community_fragment, null);
        fl_new_message_view = (FrameLayout) rootView.findViewById(R.id.fl_new_message_view);
        img_triangle = (ImageView) rootView.findViewById(R.id.img_triangle);
        tv_add_weibo = (TextView) rootView.findViewById(R.id.tv_add_weibo);
        tv_new_message_count = (TextView) rootView.findViewById(R.id.tv_new_message_count);
        radio_group = (RadioGroup) rootView.findViewById(R.id.radio_group);
        rb_square = (RadioButton) rootView.findViewById(R.id.rb_square);
        rb_news = (RadioButton) rootView.findViewById(R.id.rb_news);
        view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Runs only after every view field is bound, because it animates img_triangle and wires
        // radio_group and view_pager.
        initControl();
        return rootView;
    }

    private void initControl() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080 px wide screen this gives 540, and the first animation moves the triangle to
        // 270, the centre of the first tab.
        radioButtonWidth = dm.widthPixels / 2;
        Animation animation = new TranslateAnimation(0, radioButtonWidth / 2, 0, 0);
        // Fill-after keeps the triangle at its end offset, and the 20 ms duration makes this first
        // placement look instant.
        animation.setFillAfter(true);
        animation.setDuration(20);
        img_triangle.startAnimation(animation);

        newsFragment = new NewsFragment();
        squareFragment = new SquareFragment();
        // Back reference that lets the square page call setNewMessageCount on this fragment.
        squareFragment.setNewCommunityFragment(this);
        // The child manager ties the two pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        adapter = new MyFragmentPagerAdapter(fm);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Animation animation = null;
                switch (checkedId) {
                    case R.id.rb_news:
                        MobclickAgent.onEvent(activity, "DISCONVER_NEWS_SKIM");
                        fl_new_message_view.setVisibility(View.GONE);
                        tv_add_weibo.setVisibility(View.GONE);
                        // Slides from the second tab's centre back to the first; with 540 px tabs
                        // that is 800 to 260. Both ends start from fixed offsets, not from
                        // wherever the triangle currently is.
                        animation = new TranslateAnimation(radioButtonWidth + radioButtonWidth / 2 - 10,
                                radioButtonWidth / 2 - 10, 0, 0);
                        view_pager.setCurrentItem(0);
                        break;
                    case R.id.rb_square:
                        MobclickAgent.onEvent(activity, "DISCONVER_MOMENTS_SKIM");
                        // The page must switch before setNewMessageCount runs, since that method
                        // updates the badge only when item 1 is current.
                        view_pager.setCurrentItem(1);
                        setNewMessageCount(newMessageCount);
                        fl_new_message_view.setVisibility(View.VISIBLE);
                        tv_add_weibo.setVisibility(View.VISIBLE);
                        animation = new TranslateAnimation(radioButtonWidth / 2 - 10,
                                radioButtonWidth + radioButtonWidth / 2 - 10, 0, 0);
                        break;
                }
                // Shared by both branches; the 500 ms duration is the visible slide.
                animation.setFillAfter(true);
                animation.setDuration(500);
                img_triangle.startAnimation(animation);
            }
        });

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Checking a button here fires the radio listener above, which sets the same page
            // again and plays the slide, so swipes and taps end in the same state.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rb_news.setChecked(true);
                        break;
                    case 1:
                        rb_square.setChecked(true);
                        break;
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        fl_new_message_view.setOnClickListener(this);
        tv_add_weibo.setOnClickListener(this);
    }

    /**
     * Always stores the count, but updates the badge only when the square page is showing. For
     * example, a count of 3 that arrives on the news page is kept and shown when the square tab is
     * next checked. The update is posted with runOnUiThread, so callers may be on any thread.
     */
    public void setNewMessageCount(final int count) {
        newMessageCount = count;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (view_pager.getCurrentItem() == 1) {
                    // A count of zero hides the badge and resets its text instead of showing "0".
                    if (count == 0) {
                        tv_new_message_count.setVisibility(View.GONE);
                        tv_new_message_count.setText("0");
                    } else {
                        tv_new_message_count.setText("" + count);
                        tv_new_message_count.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns the two instances built in initControl instead of creating new ones: position 1
     * gives the square page and any other position gives news.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return position == 1 ? squareFragment : newsFragment;
        }

        public int getCount() {
            return 2;
        }
    }

    /**
     * Both controls share this listener, so the branch is chosen by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_weibo:
                Intent intent = new Intent(getActivity(), ReleaseTopicActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_new_message_view:
                Intent intentMsg = new Intent(getActivity(), MessageActivity.class);
                // Passes the isSquare flag as an extra to the message screen.
                intentMsg.putExtra("isSquare", true);
                startActivity(intentMsg);
                break;
        }
    }

}
