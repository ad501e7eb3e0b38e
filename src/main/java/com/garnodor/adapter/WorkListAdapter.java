/*
 * Renders job rows in one of three layouts selected once by the constructor's type string: "3",
 * "1" or any other value. Each row shows company details, a company picture from AsyncImageLoader
 * with a placeholder when none is returned, the station name and a salary text whose format
 * differs per layout. Rows are reused through convertView and a ViewHolder tag; because type is
 * fixed for the adapter's lifetime, a recycled row always has the layout its branch expects.
 * setWorkBeans swaps in a new list and redraws.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.WorkBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/** 职位列表 adapter */
public class WorkListAdapter extends BaseAdapter {
    /**
     * AQuery instance that getView recycles onto each row before it is filled.
     */
    private AQuery     aQuery;
    /**
     * The constructor overwrites this empty list with its argument; if that is null, getCount
     * returns 0.
     */
    private List<WorkBean> works       = new ArrayList<WorkBean>();
    /**
     * Chooses the row layout; getView calls type.equals, so type must not be null.
     */
    private String     type        = "";
    private String     type_ji     = "";
    private Context    context;                        // 上下文
    private LayoutInflater inflater;                       // 填充view
    private AsyncImageLoader        imageLoader;
    public WorkListAdapter(Context context, List<WorkBean> list, String type, String type_ji) {
        this.works = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
        this.aQuery = new AQuery(context);
        this.type_ji = type_ji;

        // The cache manager supplies a memory cache and a file cache that the image loader uses
        // for company pictures.
        ImageCacheManager cacheMgr = new ImageCacheManager(context);
        imageLoader = new AsyncImageLoader(context, cacheMgr.getMemoryCache(),
                cacheMgr.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public Object getItem(int position) {
        return works == null ? null : works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when there is no row to reuse; otherwise
        // the holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Types "3" and the default branch bind the same view ids but inflate different
            // layouts; only type "1" fills the work_ fields.
            if (this.type.equals("3")) {
                convertView = inflater.inflate(R.layout.work_item_second, null);
                holder.work_star_imag = (ImageView) convertView.findViewById(R.id.work_star_imag);
                holder.work_star_title = (TextView) convertView
                        .findViewById(R.id.work_star_companyName);
                holder.work_star_golds = (TextView) convertView.findViewById(R.id.work_star_golds);
                holder.work_star_address = (TextView) convertView.findViewById(R.id.work_star_Info);
                holder.work_star_level = (TextView) convertView.findViewById(R.id.work_star_level);
                holder.ratingBar_firststar = (RatingBar) convertView
                        .findViewById(R.id.ratingBar_firststar);
                convertView.setTag(holder);
            } else if (this.type.equals("1")) {
                convertView = inflater.inflate(R.layout.work_item_first, null);
                holder.work_Img = (ImageView) convertView.findViewById(R.id.work_Img);
                holder.work_title = (TextView) convertView.findViewById(R.id.work_title);
                holder.work_company_name = (TextView) convertView.findViewById(R.id.work_company_name);
                holder.work_address_salary = (TextView) convertView
                        .findViewById(R.id.work_address_salary);
                holder.work_apply_account = (TextView) convertView.findViewById(R.id.work_apply_account);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.work_item_firststar, null);
                holder.work_star_imag = (ImageView) convertView.findViewById(R.id.work_star_imag);
                holder.work_star_title = (TextView) convertView
                        .findViewById(R.id.work_star_companyName);
                holder.work_star_golds = (TextView) convertView.findViewById(R.id.work_star_golds);
                holder.work_star_address = (TextView) convertView.findViewById(R.id.work_star_Info);
                holder.work_star_level = (TextView) convertView.findViewById(R.id.work_star_level);
                holder.ratingBar_firststar = (RatingBar) convertView
                        .findViewById(R.id.ratingBar_firststar);
                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        aQuery.recycle(convertView);
        if (this.type.equals("3")) {
            holder.work_star_title.setText(works.get(position)
                    .getBcompany().getCompanyName());
            holder.work_star_level.setText(works.get(position)
                    .getBcity().getShortName());
            // The image address is a fixed server prefix followed by the company's getPic() value.
            String imagepath = "http://app.example/"
                    + works.get(position).getBcompany()
                    .getPic();
            // A null result from loadBitmap shows the noimage drawable; a non-null bitmap is set
            // directly.
            Bitmap bmp =  imageLoader.loadBitmap( holder.work_star_imag, imagepath, true);
            if ( bmp == null) {
                holder.work_star_imag.setImageResource(R.drawable.noimage);
            } else {
                holder.work_star_imag.setImageBitmap(bmp);
            }
            holder.work_star_address.setText(works.get(position).getBstation()
                    .getStationName());
            // A maximum of 0 means no upper bound: min 150 and max 0 gives "150以上" (150 and
            // above), while min 150 and max 200 gives "150-200".
            if (works.get(position).getSalaryMax() == 0) {
                holder.work_star_golds.setText(works.get(position).getSalaryMin()
                        + "以上");
            } else {
                holder.work_star_golds.setText(works.get(position).getSalaryMin()
                        + "-"
                        + works.get(position).getSalaryMax());
            }
        } else if (this.type.equals("1")) {
            WorkBean work = works.get(position);
            // With no company, the company name and picture are not set for this row.
            if (work.getBcompany() != null) {
                holder.work_company_name.setText(work.getBcompany().getCompanyName());
                String imagepath = "http://app.example/" + work.getBcompany().getPic();
                Bitmap bmp = imageLoader.loadBitmap(holder.work_Img, imagepath, true);
                if (bmp == null) {
                    holder.work_Img.setImageResource(R.drawable.noimage);
                } else {
                    holder.work_Img.setImageBitmap(bmp);
                }
            }
            holder.work_title.setText(work.getBstation().getStationName());
            // Shows city, salary range and a per-day suffix; city A with min 100 and max 150 reads
            // "A|100~150/天".
            holder.work_address_salary.setText(work.getBcity().getShortName() + "|"
                    + String.valueOf(work.getSalaryMin()) + "~"
                    + String.valueOf(work.getSalaryMax()) + "/天");
            // Enrollment count followed by the text for people signed up, such as "12人报名".
            holder.work_apply_account.setText(String.valueOf(work.getEnrollCount()) + "人报名");
        } else {
            if(works.get(position).getBcompany() != null &&  !works.get(position).getBcompany().equals(null)){
                holder.work_star_title.setText(works.get(position)
                        .getBcompany().getCompanyName());
                holder.work_star_level.setText(String.valueOf(works.get(position)
                        .getBcompany().getCompanyScore())
                        + "分");
                // The same company score drives both the "分" label and the star rating.
                holder.ratingBar_firststar.setRating(works.get(position)
                        .getBcompany().getCompanyScore());
                String imagepath = "http://app.example/"
                        + works.get(position).getBcompany()
                                .getPic();
                Bitmap bmp =  imageLoader.loadBitmap( holder.work_star_imag, imagepath, true);
                if ( bmp == null) {
                    holder.work_star_imag.setImageResource(R.drawable.noimage);
                } else {
                    holder.work_star_imag.setImageBitmap(bmp);
                }
            }else{
                // Without a company the row shows fixed placeholder text and five stars.
                holder.work_star_title.setText("公司名称");
                holder.work_star_level.setText("5分");
                holder.ratingBar_firststar.setNumStars(5);
            }

            // The station name is followed by the enrollment count in parentheses.
            holder.work_star_address.setText(works.get(position).getBstation()
                    .getStationName()
                    + " （"
                    + String.valueOf(works.get(position).getEnrollCount())
                    + "人报名）");
            // Three salary cases: min 0 shows only the max (0 and 200 gives "A|200/天"), max 0
            // shows only the min, and otherwise the range "A|100~150/天" is shown.
            if (works.get(position).getSalaryMin() == 0) {
                holder.work_star_golds.setText(works.get(position).getBcity()
                        .getShortName()
                        + "|"
                        + String.valueOf(works.get(position).getSalaryMax())
                        + "/天");
            } else if (works.get(position).getSalaryMax() == 0) {
                holder.work_star_golds.setText(works.get(position).getBcity()
                        .getShortName()
                        + "|"
                        + String.valueOf(works.get(position).getSalaryMin())
                        + "/天");
            } else {
                holder.work_star_golds.setText(works.get(position).getBcity()
                        .getShortName()
                        + "|"
                        + String.valueOf(works.get(position).getSalaryMin())
                        + "~"
                        + String.valueOf(works.get(position).getSalaryMax())
                        + "/天");
            }
        }

        return convertView;

    }

    class ViewHolder {
        ImageView  work_star_imag;
        TextView   work_star_title;
        TextView   work_star_golds;
        TextView   work_star_address;
        TextView   work_star_level;
        RatingBar  ratingBar_firststar;
        ImageView  work_Img;
        TextView   work_title;
        TextView   work_company_name;
        TextView   work_address_salary;
        TextView   work_apply_account;
    }

    /**
     * Stores the given list and type_ji, then calls notifyDataSetChanged so the list view
     * re-queries getCount and getView.
     */
    public void setWorkBeans(List<WorkBean> works,
            String type_ji) {
        this.type_ji = type_ji;
        this.works = works;
        // 刷新列表
        WorkListAdapter.this.notifyDataSetChanged();
    }

}
