/*
 * Builds a two-tab screen with a ViewPager holding a questions list at index 0 and a video list at
 * index 1, with a radio group above it and a triangle image that slides under the selected tab.
 * onCreateView builds both child fragments and the adapter, then initControl places the triangle
 * and links the pager and radio group. A swipe checks the matching button, and a checked button
 * sets the page and animates the triangle.
 */
package com.garnodor.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnodor.chuanwugong.R;

public class NewKnowledgeFragment extends Fragment {

    private ViewPager viewPager;
    private RadioGroup radio_group;
    private RadioButton radio_btn_1;
    private RadioButton radio_btn_2;
    private ImageView img_triangle;
    /**
     * Holds half the screen width in pixels, i.e. one tab's width; the triangle offsets are
     * computed from it.
     */
    private int radioBtnHeight;

    private QuestionsListFragment questionsListFragment;
    private NewVideoListFragment videoListFragment;
    private Context context;

    private View view;
    public MyFragmentPageAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_knowledge_fragment, null);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        radio_btn_1 = (RadioButton) view.findViewById(R.id.radio_btn_1);
        radio_btn_2 = (RadioButton) view.findViewById(R.id.radio_btn_2);
        img_triangle = (ImageView) view.findViewById(R.id.img_triangle);
        // The activity is captured here in onCreateView, since onAttach stores nothing.
        context = getActivity();
        questionsListFragment = new QuestionsListFragment();
        videoListFragment = new NewVideoListFragment();
        // The child manager ties both pages to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        adapter = new MyFragmentPageAdapter(fm);
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set, so setCurrentItem(0) inside it applies to a populated
        // pager.
        initControl();
        return view;
    }

    private void initControl() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With a 720 px wide screen this gives 360, and the first animation puts the triangle at
        // 180, the centre of the first tab.
        radioBtnHeight = dm.widthPixels / 2;
        Animation animation = new TranslateAnimation(0, radioBtnHeight / 2, 0, 0);
        // Fill-after keeps the triangle in place after the instant 20 ms move.
        animation.setFillAfter(true);
        animation.setDuration(20);
        img_triangle.startAnimation(animation);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Checking a button fires the radio listener below, which sets the same page and plays
            // the slide, so swipes and taps end in the same state.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radio_btn_1.setChecked(true);
                        break;
                    case 1:
                        radio_btn_2.setChecked(true);
                        break;

                    default:
                        break;
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Animation animation = null;
                switch (checkedId) {
                    case R.id.radio_btn_1:
                        // Slides from the second tab's centre back to the first; with 360 px tabs
                        // that is 535 to 175. Both ends carry the same 5 px shift.
                        animation = new TranslateAnimation(radioBtnHeight + radioBtnHeight / 2 - 5,
                                radioBtnHeight / 2 - 5, 0, 0);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_btn_2:
                        animation = new TranslateAnimation(radioBtnHeight / 2 - 5,
                                radioBtnHeight + radioBtnHeight / 2 - 5, 0, 0);
                        viewPager.setCurrentItem(1);
                        break;
                }
                // Shared by both branches; 500 ms is the visible slide.
                animation.setFillAfter(true);
                animation.setDuration(500);
                img_triangle.startAnimation(animation);
            }
        });
    }

    public class MyFragmentPageAdapter extends FragmentPagerAdapter {

        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            return 2;
        }

        /**
         * Returns the instances created in onCreateView; any position other than 1 falls back to
         * the questions list.
         */
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = questionsListFragment;
                    break;
                case 1:
                    fragment = videoListFragment;
                    break;
                default:
                    fragment = questionsListFragment;
                    break;
            }
            return fragment;
        }
    }
}
