/*
 * Binds Worktype records to list rows showing a title, remark, read count, update status and an
 * image. Rows are recycled through a ViewHolder tag. Text fields pass through getText, so null
 * becomes empty. Images come from an AsyncImageLoader built over the memory and file caches of an
 * ImageCacheManager.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;
import com.galdeno.dao.Worktype;

import java.util.List;

/**
 * 描    述：工作影像适配类
 */
public class NewVideoListAdapter extends BaseAdapter {
    private Context context;
    private List<Worktype> worktype_list;
    private AsyncImageLoader imageLoader;//异步图片加载

    public NewVideoListAdapter(Context context,List<Worktype> worktype_list) {
        this.worktype_list = worktype_list;
        this.context=context;
        // The loader gets the cache manager's memory cache and placard file cache, and one loader
        // serves all rows of this adapter.
        ImageCacheManager fileCache=new ImageCacheManager(context);
        imageLoader = new AsyncImageLoader(context,fileCache.getMemoryCache(), fileCache.getPlacardFileCache());

    }


    public int getCount() {
        // A null list counts as empty, so the list asks getView for no rows and its unchecked get
        // is never reached.
        return worktype_list==null?0:worktype_list.size();
    }

    public Object getItem(int position) {
        return worktype_list==null?null:worktype_list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;

        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.questions_list_adapter_item, null);
            holder=new ViewHolder();
            holder.image=(ImageView)convertView.findViewById(R.id.image);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tvContent=(TextView)convertView.findViewById(R.id.tv_content);
            holder.tvViewCount=(TextView)convertView.findViewById(R.id.tv_view_count);
            holder.tvDoanloadStatus=(TextView)convertView.findViewById(R.id.tv_doanload_status);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        Worktype work=worktype_list.get(position);
        if (work!=null){
            holder.tvTitle.setText(getText(work.getStype()));
            holder.tvContent.setText(getText(work.getRemark()));
            // Appending "" turns the read count into text before the null-to-empty mapping.
            holder.tvViewCount.setText(getText(work.getReadNum()+""));
            // The update status is set directly, without the null-to-empty mapping used for the
            // other fields.
            holder.tvDoanloadStatus.setText(work.getUpdateStatus());

            String url = work.getImgurl();
            if (url != null && !url.isEmpty()) {
                // When loadBitmap returns null, the noimage placeholder is shown; otherwise the
                // returned bitmap is set on the row.
                Bitmap bmp=imageLoader.loadBitmap(holder.image, url, true);
                if (bmp==null) {
                    holder.image.setImageResource(R.drawable.noimage);
                } else{
                    holder.image.setImageBitmap(bmp);
                }
            }

        }
        return convertView;
    }

    /**
     * Maps null and empty to "" and returns any other text unchanged.
     */
    private String getText(String text){
        return text == null || text.isEmpty()?"":text;
    }

    public final class ViewHolder{
        ImageView image;
        TextView tvTitle;
        TextView tvContent;
        TextView tvViewCount;
        TextView tvDoanloadStatus;
    }


}
