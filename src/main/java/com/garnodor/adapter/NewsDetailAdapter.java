/*
 * Binds a post's comments as two kinds of row. Top-level comments show an avatar, name, date and a
 * comment area; child replies show only "name: " and the content. getItemViewType picks the kind
 * from isChildren, and isCommentActivity chooses between two layout sets for each kind. Tapping a
 * top-level row's comment area passes its bean to the listener set through
 * setOnReplyCommentListener, if one is set.
 */
package com.garnodor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnodor.bean.NewsDetailCommentBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.utils.ImageCacheManager;

import java.util.List;

/**
 * 描    述：帖子详情适配类
 */
public class NewsDetailAdapter extends BaseAdapter {
    private List<NewsDetailCommentBean> data;
    private Activity activity;
    private AsyncImageLoader imageLoader;
    private OnReplyCommentListener onReplyCommentListener;
    /**
     * Fixed at construction; when true, the _cmd layout variants are used for both row kinds.
     */
    private boolean isCommentActivity = false;//是否是评论列表

    public NewsDetailAdapter(Activity activity, List<NewsDetailCommentBean> data, boolean isCommentActivity) {
        this.activity = activity;
        this.data = data;
        this.isCommentActivity = isCommentActivity;
        ImageCacheManager fileCache = new ImageCacheManager(activity);
        imageLoader = new AsyncImageLoader(activity, fileCache.getMemoryCache(), fileCache.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is the caller's list, not a copy.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 for child replies and 0 for top-level comments; both values must stay
        // below getViewTypeCount.
        return data.get(position).isChildren() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the list reuses a row only for an item of the same kind, so the cached
        // holder always matches the layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                if (isCommentActivity)
                    convertView = LayoutInflater.from(activity).inflate(R.layout.news_detail_adapter_cmd, null);
                else convertView = LayoutInflater.from(activity).inflate(R.layout.news_detail_adapter, null);
                viewHolder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.fl_comment = (FrameLayout) convertView.findViewById(R.id.fl_comment);
            } else {
                if (isCommentActivity)
                    convertView = LayoutInflater.from(activity).inflate(R.layout.news_detail_adapter_01_cmd, null);
                else convertView = LayoutInflater.from(activity).inflate(R.layout.news_detail_adapter_01, null);
                // Child layouts expose the name as tv_name, which is stored in tv_title. Their
                // head, date and comment-area fields stay null, so those fields are only used for
                // type 0.
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NewsDetailCommentBean commentBean = data.get(position);

        if (getItemViewType(position) == 0) {
            // getBuser must be non-null for every item, since both row kinds read it.
            String imgurl = commentBean.getBuser().getIcon();
            // With no icon, the head image shows the default user head.
            if (commentBean.getBuser().getIcon() != null && !commentBean.getBuser().getIcon().isEmpty()) {
                Bitmap bmp = imageLoader.loadBitmap(viewHolder.cimg_head, imgurl, true);
                if (bmp == null) {
                    viewHolder.cimg_head.setImageResource(R.drawable.default_userhead);
                } else {
                    viewHolder.cimg_head.setImageBitmap(bmp);
                }
            } else {
                viewHolder.cimg_head.setImageResource(R.drawable.default_userhead);
            }

            // The reply text goes through FaceConversionUtil's getExpressionString, with the
            // activity, before it is displayed.
            viewHolder.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(activity, commentBean.getReplayContent()));
            viewHolder.tv_date.setText(commentBean.getCreateTime());
            viewHolder.tv_title.setText(commentBean.getBuser().getUserName());
            // A new listener is set on each bind and captures this position's bean, so a recycled
            // row reports the item it now shows. The listener field is read at click time, so it
            // may be set after the rows are built.
            viewHolder.fl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onReplyCommentListener != null) {
                        onReplyCommentListener.onReplyComment(commentBean);
                    }
                }
            });
        } else {
            // Child rows show the user name followed by a colon and a space, ahead of the content.
            viewHolder.tv_title.setText(commentBean.getBuser().getUserName() + ": ");
            viewHolder.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(activity, commentBean.getReplayContent()));
        }

        return convertView;
    }

    /**
     * Receives the comment whose comment area was tapped.
     */
    public interface OnReplyCommentListener {
        void onReplyComment(NewsDetailCommentBean bean);
    }

    public void setOnReplyCommentListener(OnReplyCommentListener onReplyCommentListener) {
        this.onReplyCommentListener = onReplyCommentListener;
    }

    private final class ViewHolder {
        CircleImageView cimg_head;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
        FrameLayout fl_comment;
    }
}
