/*
 * Plays one course video at the top of the screen, with three pages below it (chapters, comments,
 * info) in a ViewPager kept in step with a row of radio-button tabs and a sliding underline.
 * onCreate loads the stored video records into videoDetailList and then initView wires up the
 * views and fragments. The chapter fragment reports which file key to play through its callback,
 * which sets currentFileKey and calls initVideo. The back button and the back key first leave full
 * screen; otherwise they write the play position and last-viewed flag to the database and finish.
 */
package com.garnodor.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.RefreshVideoDetailEvent;
import com.garnodor.fragments.VideoDetailChapterFragment;
import com.garnodor.fragments.VideoDetailCommentFragment;
import com.garnodor.fragments.VideoDetailInfoFragment;
import com.garnodor.global.GlobalApplication;
import com.garnodor.service.VideoDetailDbService;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.wieget.MediaController;
import com.garnodor.wieget.VideoView;
import com.galdeno.dao.VideoDetail;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the controller's full-screen callback, so the MediaController's button toggles
 * isFullScreen and resizes the video container.
 */
public class WatchVideoActivity extends FragmentActivity implements MediaController.onClickIsFullScreenListener {
    private VideoDetailDbService videoDetailDbService;
    private List<VideoDetail> videoDetailList;
    private LinearLayout settings_back;
    private ViewPager view_pager;
    private ImageView radio_button_bottom_line;
    private VideoDetailCommentFragment commentFragment;
    private VideoDetailInfoFragment infoFragment;
    private VideoDetailChapterFragment chapterFragment;
    private VideoView video_view;
    private RelativeLayout rl_video_view;
    private MediaController media_controller;
    private RadioButton radio_btn_00, radio_btn_01, radio_btn_02;
    private RadioGroup radio_group;
    /**
     * Shared by the full-screen button, the on-screen back button and the back key; each reads it
     * to choose between leaving full screen and exiting.
     */
    private boolean isFullScreen = false;
    /**
     * Normal pixel height of the video container, which exitFullScreen restores.
     */
    private int videoViewHeight;
    /**
     * Id of the tab last checked, starting at the first tab; the tab listener reads it to decide
     * where the underline slides from.
     */
    private int currIndex = R.id.radio_btn_00;
    private String ID;
    private String description;
    private String title;
    /**
     * X offsets of the underline under the second and third tabs: one third and two thirds of the
     * screen width, e.g. 360 and 720 on a 1080-pixel-wide screen.
     */
    private int position_one, position_two;
    /**
     * Resume point for the video being loaded, in the units of getCurrentPosition; the network
     * reply reads this field when it arrives rather than a copy made at request time.
     */
    private long lastPosition = 0;
    /**
     * File key last reported by the chapter page; while it is null, finishAndSaveVideoStatus saves
     * nothing and only finishes.
     */
    private String currentFileKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_video_detail_activity);

        MobclickAgent.onEvent(this, "KNOWLEDGE_VIDEO_SKIM");
        // The return value is ignored; the call is made before the database service is fetched.
        GlobalApplication.getDaoSession(this);
        videoDetailDbService = VideoDetailDbService.getInstance(this);
        // This snapshot is taken before the chapter page can store anything; initVideo reads
        // resume points from it and the exit path keeps its positions.
        videoDetailList = videoDetailDbService.loadAllVideoDetailList();
        initView();
    }

    protected void initView() {

        settings_back = (LinearLayout) findViewById(R.id.settings_back);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_btn_00 = (RadioButton) findViewById(R.id.radio_btn_00);
        radio_btn_01 = (RadioButton) findViewById(R.id.radio_btn_01);
        radio_btn_02 = (RadioButton) findViewById(R.id.radio_btn_02);
        video_view = (VideoView) findViewById(R.id.video_view);
        radio_button_bottom_line = (ImageView) findViewById(R.id.radio_button_bottom_line);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rl_video_view = (RelativeLayout) findViewById(R.id.rl_video_view);

        // The course ID goes to the chapter and comment pages and the description to the info
        // page; getText turns a missing description or title into an empty string.
        ID = getIntent().getStringExtra("ID");
        description = getText(getIntent().getStringExtra("description"));
        title = getText(getIntent().getStringExtra("title"));

        media_controller = new MediaController(this);
        videoViewHeight = (int) getResources().getDimensionPixelSize(R.dimen.new_video_detail_video_view_height);

        chapterFragment = new VideoDetailChapterFragment();
        commentFragment = new VideoDetailCommentFragment();
        infoFragment = new VideoDetailInfoFragment();

        media_controller.setClickIsFullScreenListener(this);
        video_view.setMediaController(media_controller);// 显示控制条
        chapterFragment.setTitle(title);
        // The chapter page drives playback: onLoaded records the key so the exit path knows which
        // record was watched, then loads it; isClick is passed on but initVideo never reads it.
        chapterFragment.setOnLoadedDataOrIdChangedListener(new VideoDetailChapterFragment.OnLoadedDataOrIdChangedListener() {
            @Override
            public void onLoaded(String fileKey, boolean isClick) {
                WatchVideoActivity.this.currentFileKey = fileKey;
                initVideo(fileKey, isClick);
            }

            @Override
            public void noData() {
                showToast("暂无视频");
            }
        });
        chapterFragment.setID(ID);
        commentFragment.setID(ID);
        infoFragment.setVideoInfo(description);
        // Same decision as the back key in onKeyDown.
        settings_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    isFullScreen = false;
                    exitFullScreen();
                } else {
                    finishAndSaveVideoStatus();
                }
            }
        });

        initScrollBar();
    }

    /**
     * 全屏按钮回调
     */
    @Override
    public void setOnClickIsFullScreen() {
        // Each press flips the flag, then applies the matching layout.
        if (isFullScreen) {
            isFullScreen = false;
            exitFullScreen();
        } else {
            isFullScreen = true;
            fullScrennVideoView();
        }
    }

    /**
     * 初始化ScrollBar
     */
    private void initScrollBar() {
        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(fm);
        view_pager.setAdapter(pagerAdapter);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        ViewGroup.LayoutParams para;
        para = radio_button_bottom_line.getLayoutParams();
        // The underline is 4 px tall and one third of the screen wide, the width of one tab.
        para.height = 4;// 高度
        para.width = wm.getDefaultDisplay().getWidth() / 3;// 宽度
        radio_button_bottom_line.setLayoutParams(para);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The animation is chosen by the pair of old and new tab; for example, going from
                // the first tab to the third slides the line from 0 to position_two.
                Animation animation = null;
                switch (checkedId) {
                    case R.id.radio_btn_00:
                        if (currIndex == R.id.radio_btn_01) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                        } else if (currIndex == R.id.radio_btn_02) {
                            animation = new TranslateAnimation(position_two, 0, 0, 0);
                        }
                        view_pager.setCurrentItem(0);
                        // Only returning to the chapter tab posts a RefreshVideoDetailEvent on the
                        // default EventBus.
                        EventBus.getDefault().post(new RefreshVideoDetailEvent());
                        break;
                    case R.id.radio_btn_01:
                        if (currIndex == R.id.radio_btn_00) {
                            animation = new TranslateAnimation(0, position_one, 0, 0);
                        } else if (currIndex == R.id.radio_btn_02) {
                            animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        }
                        view_pager.setCurrentItem(1);
                        break;
                    case R.id.radio_btn_02:
                        if (currIndex == R.id.radio_btn_00) {
                            animation = new TranslateAnimation(0, position_two, 0, 0);
                        } else if (currIndex == R.id.radio_btn_01) {
                            animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        }
                        view_pager.setCurrentItem(2);
                        break;
                }
                // Updated before the next check so the following animation starts from this tab's
                // offset.
                currIndex = checkedId;

                // TranslateAnimation moves only what is drawn, so fill-after is what keeps the
                // line under the new tab after the 300 ms slide.
                animation.setFillAfter(true);
                animation.setDuration(300);
                radio_button_bottom_line.startAnimation(animation);
            }
        });
        // A swipe checks the matching radio button, which fires the listener above; that slides
        // the underline and calls setCurrentItem for the page already shown.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radio_btn_00.setChecked(true);
                        break;
                    case 1:
                        radio_btn_01.setChecked(true);
                        break;
                    case 2:
                        radio_btn_02.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up the saved resume point for fileKey in the list loaded at onCreate, then plays a
     * local copy if one exists, otherwise asks the server for a stream URL. lastPosition is
     * reset here, so a key with no saved position starts from the beginning.
     */
    private void initVideo(String fileKey, boolean isClick) {
        lastPosition = 0;
        // There is no break, so if several records share the key, the last one that has a position
        // wins.
        for (VideoDetail detail : videoDetailList) {
            if (fileKey.equals(detail.getFileKey()) && detail.getLastViewPosition() != null) {
                lastPosition = detail.getLastViewPosition();
            }
        }
        String path = "";
        // 如果本地没有视频文件，调用接口获取视频播放地址
        path = serachFile(fileKey);
        // A local file is played at once, while a streamed one is only positioned and paused.
        if (!TextUtils.isEmpty(path)) {
            // 设置地址
            video_view.setVideoPath(path);
            media_controller.show();// 显示控制条
            video_view.seekTo((int) lastPosition);
            video_view.start();
        } else {
            // 调用接口，获取视频链接
            String url = "http://app.videoapi.example/service" + "/getvideoUrl.action" + "?fileKey=" + fileKey;
            SimpleAQuery saq = new SimpleAQuery(this);
            // The reply is handled on the UI thread because it touches the views; a reply without
            // a url string shows a toast and leaves the player as it was.
            saq.simplePost(url, new SimpleAQuery.OnCallbackListener() {
                @Override
                public void onFinish(JSONObject result) throws Exception {
                    final JSONObject obj = result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri;
                            try {
                                uri = Uri.parse(obj.getString("url"));
                            } catch (JSONException e) {
                                showToast("网络数据异常");
                                return;
                            }

                            video_view.setVideoURI(uri);
                            media_controller.show();// 显示控制条
                            video_view.seekTo((int) lastPosition);
                            // Unlike the local case, playback is not started here.
                            video_view.pause();
                            MobclickAgent.onEvent(WatchVideoActivity.this, "KNOWLEDGE_VIDEO_SKIM");
                        }
                    });
                }

                @Override
                public void onError() {
                }
            });
        }

    }

    /**
     * Looks in a fixed folder on external storage for a file named after the key plus ".mp4",
     * creating the folder if it is absent. Subfolders are skipped. It returns the path, or an
     * empty string when nothing matches or an exception is caught and printed.
     */
    private String serachFile(String fileKey) {
        String path = "";
        try {
            File destDir = new File("/mnt/sdcard/iOrange/video/");
            // 创建文件夹目录

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            File[] files = destDir.listFiles();
            if (files.length > 0) {
                for (int j = 0; j < files.length; j++) {

                    if (files[j].isDirectory()) {
                        continue;
                    }
                    if (files[j].getName().equals(fileKey + ".mp4")) {
                        path = files[j].getPath();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /*
     * 如果为null，返回""
     */
    private String getText(String text) {
        // Only null is replaced; any other value, including an empty string, comes back unchanged.
        if (text == null) {
            text = "";
        } else if (text.isEmpty()) {
            text = "";
        }
        return text;
    }

    /*
     * 退出并保存视频的最后观看位置及最后观看标记
     */
    private void finishAndSaveVideoStatus() {
        // The chapter page stores this course's records after onCreate (the first visit's too) and
        // resets their positions: save those records, with the positions read at onCreate.
        List<VideoDetail> savedList = videoDetailDbService.loadAllVideoDetailList();
        // Each freshly loaded record takes the position from the onCreate snapshot record with the
        // same id; records missing from the snapshot keep their stored position.
        for (VideoDetail saved : savedList) {
            for (VideoDetail detail : videoDetailList) {
                if (saved.getId().equals(detail.getId())) {
                    saved.setLastViewPosition(detail.getLastViewPosition());
                }
            }
        }
        videoDetailList = savedList;
        // Records whose key matches the current one get lastView 1 and the player's current
        // position; every other record gets 0, so the mark moves to the video just watched.
        if (videoDetailList != null && videoDetailList.size() > 0 && currentFileKey != null) {
            for (VideoDetail detail : videoDetailList) {
                if (currentFileKey.equals(detail.getFileKey())) {
                    detail.setLastView(1);
                    detail.setLastViewPosition((long) video_view.getCurrentPosition());
                } else {
                    detail.setLastView(0);
                }
            }
            videoDetailDbService.saveMAlltitleLists(videoDetailList);
        }
        // Reached whether or not anything was saved.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; other keys go to the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;

            if (isFullScreen) {
                isFullScreen = false;
                exitFullScreen();
            } else {
                finishAndSaveVideoStatus();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the container's layout params change, to fill its parent both ways; the window and
     * orientation are left alone.
     */
    private void fullScrennVideoView() {
        LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl_video_view.setLayoutParams(fl_lp);
    }

    // 退出全飞屏
    private void exitFullScreen() {
        // Restores full width with the fixed height read from resources in initView.
        LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
        rl_video_view.setLayoutParams(fl_lp);
    }

    /**
     * Hands out the three fragments built in initView rather than new instances, in the same order
     * as the tabs the radio listener maps to pages 0 to 2.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = chapterFragment;
                    break;
                case 1:
                    fragment = commentFragment;
                    break;
                case 2:
                    fragment = infoFragment;
                    break;
            }
            return fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
