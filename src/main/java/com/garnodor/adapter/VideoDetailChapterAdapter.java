/*
 * Backs a list of chapter headings and playable sections with two row layouts, chosen per item by
 * isChapter(). getView fills each section row with its name, a last-viewed marker, a formatted
 * length and a status icon driven by the entity's status. A status 0 row hands clicks to the
 * OnDownloadClickListener registered through setOnDownloadClickListener. A status 2 row opens a
 * confirmation dialog whose OK button runs deleteVideo, which removes the matching .mp4 and then
 * resets the entity to status 0 and refreshes the list. The dialog is kept in a field so that its
 * own buttons can dismiss it.
 */
package com.garnodor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnodor.bean.VideoDetailChapterEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.StringUtils;

import java.io.File;
import java.util.List;

public class VideoDetailChapterAdapter extends BaseAdapter {
    private List<VideoDetailChapterEntity> data;
    private Context                        context;
    private OnDownloadClickListener        onDownloadClickListener;
    /**
     * Holds the most recently created delete dialog; the button listeners read this field when
     * clicked, not when built, so opening a newer dialog replaces the one they dismiss.
     */
    private Dialog                         deleteVideoDialog;

    public VideoDetailChapterAdapter(Context context, List<VideoDetailChapterEntity> data) {
        this.data = data;
        this.context = context;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Two row types: 0 for a chapter header and 1 for a section; getItemViewType must stay within
     * 0 to 1.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Chapter entities map to type 0, which both getView branches test to pick the layout and the
     * fields to fill.
     */
    public int getItemViewType(int position) {
        return this.data.get(position).isChapter() ? 0 : 1;
    }

    /**
     * Inflates a new row on every call without reading convertView, so the holder stored as the
     * tag is only filled here and never read back.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = null;
        if (this.getItemViewType(position) == 0) {
            // A chapter row binds only the name, so its holder leaves the section-only views null.
            view = LayoutInflater.from(this.context).inflate(R.layout.video_detail_chapter_adapter_chapter, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.video_detail_chapter_adapter_section, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_last_view = (TextView) view.findViewById(R.id.tv_last_view);
            holder.tv_video_length = (TextView) view.findViewById(R.id.tv_video_length);
            holder.img_status_icon = (ImageView) view.findViewById(R.id.img_status_icon);
            holder.ll_status_frame = (LinearLayout) view.findViewById(R.id.ll_status_frame);
        }
        view.setTag(holder);
        final VideoDetailChapterEntity entity = this.data.get(position);
        if (this.getItemViewType(position) == 0) {
            holder.tv_name.setText(getText(entity.getName()));
        } else {
            holder.tv_name.setText(getText(entity.getName()));
            // INVISIBLE rather than GONE keeps the label's space, so section rows line up whether
            // or not they are the last viewed.
            if (entity.isLastView()) {
                holder.tv_last_view.setVisibility(View.VISIBLE);
            } else {
                holder.tv_last_view.setVisibility(View.INVISIBLE);
            }
            // A selected row gets a red name, red length and the red triangle icon; the status
            // switch below replaces the icon for statuses 0, 1 and 2, so the triangle stays only
            // for other status values.
            if (entity.isSelected()) {
                holder.img_status_icon.setImageResource(R.drawable.video_detail_triangle_red);
                holder.tv_name.setTextColor(Color.RED);
                holder.tv_video_length.setTextColor(Color.RED);
            }
            // The stored length is multiplied by 1000 before formatting; for example 90 becomes
            // 90000 and is passed to StringUtils.generateTime.
            String videoLength = StringUtils.generateTime(new Long(entity.getVideoLength()) * 1000);
            holder.tv_video_length.setText(videoLength);
            // Copied to a final local so the anonymous delete listener can capture it.
            final ImageView img = holder.img_status_icon;
            // Any status other than 0, 1 or 2 leaves the icon as set above and attaches no click
            // listener to the status frame.
            switch (entity.getStatus()) {
                case 0: // 未下载
                    holder.img_status_icon.setImageResource(R.drawable.video_detail_dowload);
                    // The whole row view, not the clicked frame, is passed on to the download
                    // callback.
                    holder.ll_status_frame.setOnClickListener(downloadVideo(entity, view));
                    break;
                case 1: // 正在下载
                    holder.img_status_icon.setImageResource(R.drawable.video_detail_dowloading);
                    break;
                case 2: // 已经下载
                    holder.img_status_icon.setImageResource(R.drawable.video_detail_delete_video);
                    holder.ll_status_frame.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDeleteVideoDialog(entity, img);
                        }

                    });
                    break;
            }

        }
        return view;
    }

    /**
     * The listener reads onDownloadClickListener at click time, so a callback registered after
     * rows are built still receives clicks; with none set, the click is only logged as an error.
     */
    private OnClickListener downloadVideo(final VideoDetailChapterEntity entity, final View view) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadClickListener != null) {
                    onDownloadClickListener.OnDownloadClick(entity, view);
                } else {
                    Log.e("TAG", "VideoDetailChapterAdapter->请设置下载按钮监听事件！");
                }

            }
        };
    }

    private final class ViewHolder {
        TextView  tv_name;
        TextView  tv_last_view;
        TextView  tv_video_length;
        ImageView img_status_icon;
        LinearLayout ll_status_frame;
    }

    /**
     * 字符为 null 或为空时返回空串
     */
    private String getText(String s) {
        // Null becomes an empty string; any other value, empty included, is returned unchanged.
        if (s == null) {
            s = "";
        } else if (s.isEmpty()) {
            s = "";
        }
        return s;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    /**
     * Implemented by the screen hosting this adapter to start a download for a not-yet-downloaded
     * section.
     */
    public interface OnDownloadClickListener {
        public void OnDownloadClick(VideoDetailChapterEntity entity, View v);
    }

    /**
     * 显示删除视屏确认对话框
     * 
     */
    private void showDeleteVideoDialog(final VideoDetailChapterEntity entity, final ImageView img) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.delete_video_dialog, null);
        TextView tvContent = (TextView) ll.findViewById(R.id.tv_content);
        TextView tvExit = (TextView) ll.findViewById(R.id.tv_exit);
        TextView tvOk = (TextView) ll.findViewById(R.id.tv_ok);
        // The message joins model name, pName and section name with dashes so the user sees
        // exactly which video will be removed.
        tvContent.setText("您正在删除“" + entity.getModelName() + "-" + entity.getpName() + "-" + entity.getName() + "”，删除后不可恢复。");
        tvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through the field set in showDeleteVideoDialog.
                deleteVideoDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the deletion runs synchronously on this same
                // click thread.
                deleteVideoDialog.dismiss();
                deleteVideo(entity, img);
            }
        });
        builder.setView(ll);
        // The dialog is stored before show() so both button listeners can reach it.
        deleteVideoDialog = builder.create();
        deleteVideoDialog.show();
    }

    /**
     * 删除视频文件
     */
    private void deleteVideo(final VideoDetailChapterEntity entity, final ImageView img) {
        // The file to delete is named after the entity's file key plus ".mp4"; for example key
        // "abc" matches "abc.mp4".
        String fileKey = entity.getFileKey();
        try {
            File destDir = new File("/mnt/sdcard/iOrange/video/");
            // The directory is created if absent, so an empty new directory yields an empty
            // listing and nothing is deleted.
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File[] files = destDir.listFiles();
            if (files.length > 0) {
                // Scans plain files only, deletes the first name match and stops; if there is no
                // match, the status and icon stay as they are.
                for (int j = 0; j < files.length; j++) {
                    if (!files[j].isDirectory()) {
                        if (files[j].getName().equals(fileKey + ".mp4")) {
                            files[j].delete(); // 删除目的地文件夹下的视频
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    entity.setStatus(0);
                                    img.setImageResource(R.drawable.video_detail_dowload);
                                    Toast.makeText(context, "视频已删除", Toast.LENGTH_SHORT).show();
                                    // Refreshing rebuilds the row, which then takes the status 0
                                    // branch and gets the download click listener.
                                    notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

}
