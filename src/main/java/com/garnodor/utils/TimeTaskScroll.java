/*
 * A TimerTask that, on each run, posts a message to a Handler which scrolls the ListView down by
 * one pixel, giving a slowly moving announcement list. The constructor also sets the list's
 * adapter.
 */
package com.garnodor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.garnodor.adapter.AnnouncementAdapter;
import com.garnodor.bean.Announcement;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {

    private ListView listView;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so build this on the UI
     * thread. run() only hands off, and the scroll happens there.
     */
    @SuppressWarnings("deprecation")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);
        }

    };

    public TimeTaskScroll(Context context, ListView listView, List<Announcement> datas) {
        super();
        this.listView = listView;
        listView.setAdapter(new AnnouncementAdapter(context, datas));
    }

    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }

}
