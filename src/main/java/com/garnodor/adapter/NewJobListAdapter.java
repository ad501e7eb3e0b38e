/*
 * Binds job postings to reusable list rows. getView inflates or recycles a row and caches its
 * child views in a ViewHolder. It then fills the row from the JobSet at that position: company
 * name and logo, job type, salary, a combined date-city-first-benefit line, and up to three
 * coloured benefit tags. Because rows are recycled, each bind writes every field again, clearing
 * text or hiding tags where there is no data. Logos load through the shared AQuery instance, and
 * tag text and colour come from setWelfareView.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.NewJobBean;
import com.garnodor.chuanwugong.R;

import java.util.List;

public class NewJobListAdapter extends BaseAdapter {
    private Context context;
    private List<NewJobBean.JobSet> data;//职位工作集
    private LayoutInflater inflater;
    private AQuery aQuery;
    /**
     * Single grey colour span, applied to the part of a salary text that starts at its first
     * slash.
     */
    private ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);

    public NewJobListAdapter(Context context, List<NewJobBean.JobSet> data) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so it must be non-null, and changes to it
        // show after notifyDataSetChanged.
        this.data = data;
        inflater = LayoutInflater.from(context);
        aQuery = new AQuery(context);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached as its tag; later binds then skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_result_adapter_item, null);
            //公司logo
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_pic);
            //发布时间 城市 福利
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            //公司名
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            //工种
            holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
            //薪资
            holder.tvSalaryDesc = (TextView) convertView.findViewById(R.id.tv_salary_desc);
            //福利1
            holder.tvWelfare00 = (TextView) convertView.findViewById(R.id.tv_welfare_1);
            //福利2
            holder.tvWelfare01 = (TextView) convertView.findViewById(R.id.tv_welfare_2);
            //福利3
            holder.tvWelfare02 = (TextView) convertView.findViewById(R.id.tv_welfare_3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewJobBean.JobSet set = data.get(position);

        //对应的公司
        NewJobBean.Bcompany obj = set.getBcompany();
        // With no company, the company name is cleared and the placeholder logo is shown.
        if (obj != null) {
            String strCompanyName = obj.getCompanyName();
            if (strCompanyName == null || strCompanyName.isEmpty()) {
                holder.tvCompanyName.setText("");
            } else {
                holder.tvCompanyName.setText(strCompanyName);
            }

            if (obj.getPic() == null || obj.getPic().isEmpty()) {
                holder.imgPic.setImageResource(R.drawable.noimage);
            } else {
                //有图片
                String pic = obj.getPic();
                // A non-empty logo URL loads through AQuery with memory caching off, file caching
                // on and no target width; banner_one is shown if the load fails.
                aQuery.id(holder.imgPic).image(pic, false, true, 0, R.drawable.banner_one);
            }
        } else {
            holder.tvCompanyName.setText("");
            holder.imgPic.setImageResource(R.drawable.noimage);
        }

        //工种
        NewJobBean.Bstation station = set.getBstation();
        String strStationName;
        // An empty or missing station name clears the text.
        holder.tvStationName.setText("");
        if (station != null) {
            strStationName = station.getStationName();
            if (strStationName != null && !strStationName.isEmpty()) {
                holder.tvStationName.setText(strStationName);
            }
        }

        // A missing dict or an empty dict name shows the fixed fallback text instead of a salary.
        if (set.getDict() != null){//薪资待遇
            String strSalaryDesc = set.getDict().getDictName();
            if (strSalaryDesc != null && !TextUtils.isEmpty(strSalaryDesc)){
                SpannableStringBuilder ssb = new SpannableStringBuilder(strSalaryDesc);
                //将"/月"改为灰色
                if (strSalaryDesc.contains("/")){
                    // Everything from the first slash to the end turns grey; for example, in
                    // "5000/month" the slash is at index 4, so indexes 4 to 10 ("/month") are
                    // grey.
                    ssb.setSpan(greySpan, strSalaryDesc.indexOf("/"), strSalaryDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvSalaryDesc.setText(ssb);
                }else {
                    holder.tvSalaryDesc.setText(strSalaryDesc);
                }
            }else {
                holder.tvSalaryDesc.setText("面议");
            }
        }else {
            holder.tvSalaryDesc.setText("面议");
        }

        //发布时间 城市
        String strCommonInfo = "";
        // A publish date longer than ten characters is cut to its first ten. The first two hyphens
        // become the year and month characters, and the day character and a " | " separator are
        // added. A shorter date is shown unchanged, followed by the separator.
        String dateTime = set.getPubDate();
        if (dateTime != null && !dateTime.isEmpty()) {
            if (dateTime.length() > 10) {
                String s = dateTime.substring(0, 10).replaceFirst("-", "年").replaceFirst("-", "月");
                strCommonInfo = s + "日 | ";
            } else {
                strCommonInfo = dateTime + " | ";
            }

            // The city short name is appended only inside the date branch, so with no publish date
            // the line has no city.
            if (set.getBcity() != null && set.getBcity().getShortName() != null && !set.getBcity().getShortName().isEmpty()) {
                strCommonInfo += set.getBcity().getShortName();
            }
        }

        /**
         * 福利待遇
         *
         */

        String strWelfare = set.getWelfare();
        String[] welfareArr;
        if (strWelfare != null && !strWelfare.isEmpty()) {
            // Benefits are semicolon-separated entries, each with three comma-separated parts:
            // part 1 is a colour code and part 2 the label. All three tags are hidden first, so a
            // recycled row shows only the tags filled by this bind.
            welfareArr = strWelfare.split(";");
            holder.tvWelfare00.setVisibility(View.GONE);
            holder.tvWelfare01.setVisibility(View.GONE);
            holder.tvWelfare02.setVisibility(View.GONE);

            for (int i = 0; i < welfareArr.length; i++) {
                // Only the first three entries map to the three tag views; later entries are
                // ignored.
                if (i <= 2) {
                    if (!welfareArr[i].isEmpty()) {
                        if (i == 0) {
                            // An entry without exactly three parts leaves its tag hidden. The
                            // first entry's label is also appended to the title line after a
                            // middle dot, so "x,#3399FF,Meals" adds "·Meals".
                            if (welfareArr[i].split(",").length == 3) {
                                strCommonInfo = strCommonInfo + "·" + welfareArr[i].split(",")[2];
                                setWelfareView(welfareArr, holder.tvWelfare00, i);
                            } else {
                                holder.tvWelfare00.setVisibility(View.GONE);
                            }
                        } else if (i == 1) {
                            if (welfareArr[i].split(",").length == 3) {
                                setWelfareView(welfareArr, holder.tvWelfare01, i);
                            } else {
                                holder.tvWelfare01.setVisibility(View.GONE);
                            }
                        } else if (i == 2) {
                            if (welfareArr[i].split(",").length == 3) {
                                setWelfareView(welfareArr, holder.tvWelfare02, i);
                            } else {
                                holder.tvWelfare02.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tvWelfare00.setVisibility(View.GONE);
                        holder.tvWelfare01.setVisibility(View.GONE);
                        holder.tvWelfare02.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.tvWelfare00.setVisibility(View.GONE);
            holder.tvWelfare01.setVisibility(View.GONE);
            holder.tvWelfare02.setVisibility(View.GONE);
        }

        // The title line is set on every bind; it is empty when there is no publish date and no
        // valid first benefit.
        holder.tvTitle.setText(strCommonInfo);
        return convertView;
    }

    /**
     * Makes the tag visible, sets entry id's part 2 as its text, and gives its background a
     * 1-pixel stroke in the part 1 colour, which also becomes the text colour. Any '#' is removed
     * and "#FF" prefixed, so "3399FF" and "#3399FF" both become opaque "#FF3399FF". A background
     * that is not a GradientDrawable, a missing part or an unparsable colour throws; the exception
     * is swallowed, and the tag stays visible with whatever was set before the failure.
     */
    private void setWelfareView(String[] welfareArr, TextView tv, int id) {
        try {
            tv.setVisibility(View.VISIBLE);
            tv.setText(welfareArr[id].split(",")[2]);
            GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
            String code = "#FF" + welfareArr[id].split(",")[1].replace("#", "");
            myGrad.setStroke(1, Color.parseColor(code));
            tv.setTextColor(Color.parseColor(code));
        } catch (Exception e) {
        }
    }

    /**
     * Child views, looked up once per inflated row and stored as that row's tag.
     */
    private final class ViewHolder {
        ImageView imgPic;//公司logo
        TextView tvTitle;//发布时间 城市 福利
        TextView tvCompanyName;//公司名
        TextView tvStationName;//岗位名称
        TextView tvSalaryDesc;//薪资待遇
        TextView tvWelfare00;//福利
        TextView tvWelfare01;
        TextView tvWelfare02;
    }

}
