/*
 * Binds news items to list rows with a title image, title, HTML-rendered content, up to three
 * coloured label tags and a read/comment/like line. Each bind first clears and hides all three
 * tags. It then splits the label string on semicolons and passes each entry to setWelfareView,
 * which sets the tag's text and outline colour. Images come from an AsyncImageLoader built over
 * the caches of an ImageCacheManager.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.bean.NewsBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.List;

/**
 * 描    述：主页fragment列表适配类
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<NewsBean.NewsSet> list_data;
    private AsyncImageLoader imageLoader;

    public NewsAdapter(Context context, List<NewsBean.NewsSet> list_data) {
        this.context = context;
        this.list_data = list_data;
        ImageCacheManager fileCache = new ImageCacheManager(context);
        imageLoader = new AsyncImageLoader(context, fileCache.getMemoryCache(), fileCache.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list_data == null ? 0 : list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_adapter, null);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_tag_01 = (TextView) convertView.findViewById(R.id.tv_tag_01);
            viewHolder.tv_tag_02 = (TextView) convertView.findViewById(R.id.tv_tag_02);
            viewHolder.tv_tag_03 = (TextView) convertView.findViewById(R.id.tv_tag_03);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsBean.NewsSet bean = list_data.get(position);

        // The logo URL is passed as it is, with no empty check. A null bitmap from the loader
        // shows the noimage drawable; otherwise the returned bitmap is set.
        Bitmap bmp = imageLoader.loadBitmap(viewHolder.img_title, bean.getNewsLog(), true);
        if (bmp == null) {
            viewHolder.img_title.setImageDrawable(context.getResources().getDrawable(R.drawable.noimage));
        } else {
            viewHolder.img_title.setImageBitmap(bmp);
        }

        viewHolder.tv_title.setText(bean.getNewsTitle());
        // The content is parsed as HTML, so markup in it renders as styling rather than raw text.
        viewHolder.tv_content.setText(Html.fromHtml(bean.getNewsContent()));

        /**
         * 初始化视图
         */
        viewHolder.tv_tag_01.setText("");
        viewHolder.tv_tag_02.setText("");
        viewHolder.tv_tag_03.setText("");
        // Hiding all three tags before binding keeps a recycled row from showing the previous
        // item's labels.
        viewHolder.tv_tag_01.setVisibility(View.GONE);
        viewHolder.tv_tag_02.setVisibility(View.GONE);
        viewHolder.tv_tag_03.setVisibility(View.GONE);

        /**
         * 标签
         */
        if (!TextUtils.isEmpty(bean.getNewsLable())) {
            String[] welfareArr = bean.getNewsLable().split(";");
            // One to three entries fill the tags in order; any other count, such as four entries,
            // leaves every tag hidden. For example, "New,#E84C3D;Hot" shows tag 1 as "New" in that
            // colour and tag 2 as "Hot" in the view's current colour.
            switch (welfareArr.length) {
                case 1:
                    setWelfareView(welfareArr[0], viewHolder.tv_tag_01);
                    break;
                case 2:
                    setWelfareView(welfareArr[1], viewHolder.tv_tag_02);
                    setWelfareView(welfareArr[0], viewHolder.tv_tag_01);
                    break;
                case 3:
                    setWelfareView(welfareArr[2], viewHolder.tv_tag_03);
                    setWelfareView(welfareArr[1], viewHolder.tv_tag_02);
                    setWelfareView(welfareArr[0], viewHolder.tv_tag_01);
                    break;
            }
        }

        // The read, comment and like counts are joined into one line, separated by middle dots.
        String info = "阅读" + bean.getNewsRead() + "·评论" + bean.getNewsComment() + "·喜欢" + bean.getNewsSupport();
        viewHolder.tv_info.setText(info);

        return convertView;
    }

    /**
     * 显示标签
     *
     * @param welfare 标签显示内容
     * @param tv      标签TextView
     */
    private void setWelfareView(String welfare, TextView tv) {
        // An entry with at least two comma parts shows part 0 as text. Part 1, with any '#'
        // removed and "#FF" prefixed, becomes the stroke and text colour, so "Hot,#E84C3D" gives
        // "#FFE84C3D". An entry without a comma is shown whole, with the view's current colours.
        try {
            tv.setVisibility(View.VISIBLE);
            String[] welfareArray = welfare.split(",");
            if (welfareArray.length > 1) {
                tv.setText(welfareArray[0]);
                GradientDrawable myGrad = (GradientDrawable) tv
                        .getBackground();
                String code = "#FF"
                        + welfareArray[1].replace("#", "");
                myGrad.setStroke(1, Color.parseColor(code));
                tv.setTextColor(Color.parseColor(code));
            } else tv.setText(welfare);

        } catch (Exception e) {
            // Failures, such as a background that is not a GradientDrawable or a bad colour code,
            // are logged with this adapter's toString and the message, and the tag stays visible.
            Log.e("TAG", this.toString()
                    + "->" + e.getMessage());
        }
    }

    /**
     * Child views, cached as each row's tag.
     */
    final class ViewHolder {
        ImageView img_title;
        TextView tv_title;
        TextView tv_content;
        TextView tv_tag_01;
        TextView tv_tag_02;
        TextView tv_tag_03;
        TextView tv_info;
    }
}
