/*
 * Binds points-mall goods into RecyclerView cards that show a name, an image and a price whose
 * number is tinted red, and forwards card taps to a listener that can be set at any time. The list
 * passed to the constructor is held, not copied, so whoever owns it can add items and call
 * notifyDataSetChanged to refresh the cards. Taps go through each ViewHolder, which looks up the
 * item at its current adapter position before calling the listener.
 */
package com.garnodor.MVP.myIntegral;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.Integral;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    private List<Integral> list = new ArrayList<>();
    private Activity mActivity;
    private LayoutInflater inflater;
    private ForegroundColorSpan redSpan;

    private AsyncImageLoader imageLoader;
    private AQuery aQuery;


    /**
     * Keeps the caller's list instance; one red span is created here and reused for every bound
     * row.
     */
    public IntegralAdapter(Activity activity, List<Integral> list) {
        this.mActivity = activity;
        this.list = list;
        redSpan = new ForegroundColorSpan(Color.RED);
        aQuery = new AQuery(mActivity);
        ImageCacheManager cacheMgr = new ImageCacheManager(this.mActivity);
        imageLoader = new AsyncImageLoader(mActivity, cacheMgr.getMemoryCache(), cacheMgr.getPlacardFileCache());
    }


    @Override
    public IntegralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(mActivity).inflate(R.layout.integral_adapter, parent, false);
        parent.setTag(myView);
        final IntegralAdapter.ViewHolder holder = new IntegralAdapter.ViewHolder(myView);
        return holder;
    }

    @Override
    public void onBindViewHolder(IntegralAdapter.ViewHolder holder, final int position) {
        holder.tv_goods_name.setText(list.get(position).getSname());
        holder.tv_integral.setText(list.get(position).getIntegral() + " 积分");
        String integral = list.get(position).getIntegral() + "";
        // The span is applied to a copy of the text just set and covers only the number's
        // characters: integral "150" gives "150 积分" with indices 0 to 3 in red and the unit left
        // plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_integral.getText().toString());
        builder.setSpan(redSpan, 0, integral.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_integral.setText(builder);

        //加载图片;
        String imagepath = list.get(position).getUrl();
        // AQuery loads the image with file caching but no memory caching and no target width, and
        // shows R.drawable.noimage when loading fails.
        aQuery.id(holder.image).image(imagepath, false, true, 0, R.drawable.noimage);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Receives the tapped view, its adapter position and the Integral at that position.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View v, int position, Integral integral);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_goods_name;
        ImageView image;
        TextView tv_integral;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
            image = (ImageView) itemView.findViewById(R.id.image);
            // The whole card is clickable, and the holder itself handles the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that happen before a listener is set are ignored.
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
            }
        }
    }

}
