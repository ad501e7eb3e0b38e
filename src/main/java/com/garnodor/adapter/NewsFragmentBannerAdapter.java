/*
 * Feeds an endlessly scrolling banner. getCount reports Integer.MAX_VALUE, and every position is
 * reduced modulo the list size to pick a news item. Each bind loads that item's logo through a
 * shared AQuery, with a fallback banner chosen by slot, and sets its short title.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.NewsBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

public class NewsFragmentBannerAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsBean.NewsSet> list;
    private AQuery aQuery;

    public NewsFragmentBannerAdapter(Context context, List<NewsBean.NewsSet> list) {
        this.mContext = context;
        this.list = list;
        aQuery = new AQuery(context);
    }

    // 无限循环轮播
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With three items, for example, position 7 maps to 7 % 3 = 1, the second item.
        return list.get(position % list.size());}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_fragment_banner_adapter, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Points the shared AQuery at this row's view before loading into it.
        aQuery.recycle(convertView);
        // With an empty list nothing is bound, and the row keeps whatever it showed before.
        if (list.size() != 0) {

            String url = "";
            url = list.get(position % list.size()).getNewsLog();
            if(TextUtils.isEmpty(url)){url="";}
            // Slots 0, 1 and 2 fall back to banner_one, banner_two and banner_three when a load
            // fails, and any later slot reuses banner_one. A null URL is turned into an empty
            // string first.
            switch (position % list.size()) {
                case 0:
                    aQuery.id(viewHolder.img).image(url, false, true, 0, R.drawable.banner_one);
                    break;
                case 1:
                    aQuery.id(viewHolder.img).image(url, false, true, 0, R.drawable.banner_two);
                    break;
                case 2:
                    aQuery.id(viewHolder.img).image(url, false, true, 0, R.drawable.banner_three);
                    break;
                default:
                    aQuery.id(viewHolder.img).image(url, false, true, 0, R.drawable.banner_one);
                    break;
            }
            String title = list.get(position % list.size()).getLittleTitle();
            // An empty title clears the recycled row's old title.
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }
        }
        return convertView;
    }


    class ViewHolder {
        ImageView img;
        FrameLayout fl_content;
        TextView tv_title;

    }
}
