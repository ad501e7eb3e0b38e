/*
 * Binds JobBean entries to job list rows in one of three layouts, chosen by the type string given
 * at construction: "3" uses work_item_second, "1" uses work_item_first, and any other value uses
 * work_item_firststar. Type never changes after the constructor, so every recycled view already
 * has the layout getView expects, and its tagged ViewHolder holds the matching child views.
 * getView fills in company, city, station, salary and picture for type "3" and for types other
 * than "1". setWorkBeans swaps the list and queryType and asks the list view to redraw. Pictures
 * are loaded through an AsyncImageLoader over the memory and file caches from ImageCacheManager.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.bean.JobBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends BaseAdapter {
	private List<JobBean> works = new ArrayList<JobBean>();
	private Context context;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;
	/**
	 * Layout selector. getView calls equals on it, so it must be non-null.
	 */
	private String type = "";
	private AQuery aQuery;
	/**
	 * When it is "2", getView puts an extra icon to the right of the title. setWorkBeans replaces
	 * it together with the list.
	 */
	private String queryType = "";

	public JobListAdapter(Context context, List<JobBean> works, String type,
			String queryType) {
		this.works = works;
		this.context = context;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.queryType = queryType;

		ImageCacheManager cacheMgr = new ImageCacheManager(context);
		imageLoader = new AsyncImageLoader(context,
				cacheMgr.getMemoryCache(),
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
		if (convertView == null) {
			holder = new ViewHolder();

			// The layout is chosen only when a new view is inflated. Each branch tags the holder
			// with the views of its own layout.
			if (type.equals("3")) {
				convertView = inflater.inflate(R.layout.work_item_second, null);
				holder.work_star_imag = (ImageView) convertView
						.findViewById(R.id.work_star_imag);
				holder.work_star_title = (TextView) convertView
						.findViewById(R.id.work_star_companyName);
				holder.work_star_golds = (TextView) convertView
						.findViewById(R.id.work_star_golds);
				holder.work_star_address = (TextView) convertView
						.findViewById(R.id.work_star_Info);
				holder.work_star_level = (TextView) convertView
						.findViewById(R.id.work_star_level);
				holder.ratingBar_firststar = (RatingBar) convertView
						.findViewById(R.id.ratingBar_firststar);
				convertView.setTag(holder);
			} else {
				if (type.equals("1")) {
					convertView = inflater.inflate(R.layout.work_item_first,
							null);
					holder.work_Img = (ImageView) convertView
							.findViewById(R.id.work_Img);
					holder.work_title = (TextView) convertView
							.findViewById(R.id.work_title);
					holder.work_company_name = (TextView) convertView
							.findViewById(R.id.work_company_name);
					holder.work_address_salary = (TextView) convertView
							.findViewById(R.id.work_address_salary);
					holder.work_apply_account = (TextView) convertView
							.findViewById(R.id.work_apply_account);
					convertView.setTag(holder);
				} else {
					convertView = inflater.inflate(R.layout.work_item_firststar,
							null);
					holder.work_star_imag = (ImageView) convertView
							.findViewById(R.id.work_star_imag);
					holder.work_star_title = (TextView) convertView
							.findViewById(R.id.work_star_companyName);
					holder.work_star_golds = (TextView) convertView
							.findViewById(R.id.work_star_golds);
					holder.work_star_address = (TextView) convertView
							.findViewById(R.id.work_star_Info);
					holder.work_star_level = (TextView) convertView
							.findViewById(R.id.work_star_level);
					holder.ratingBar_firststar = (RatingBar) convertView
							.findViewById(R.id.ratingBar_firststar);
					convertView.setTag(holder);
				}
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		aQuery.recycle(convertView);// 将AQuery绑定到当前视图

		// Type "3" puts the city short name in the level view and shows a plain salary range
		// without a unit.
		if (type.equals("3")) {
			holder.work_star_title.setText(works.get(position).getBcompany()
					.getCompanyName());
			holder.work_star_level.setText(works.get(position).getBcity()
					.getShortName());
			// The picture URL is the fixed image host prefix followed by the company's pic value.
			// A null bitmap from loadBitmap falls back to noimage.
			String imagepath = "http://images.example/"
					+ works.get(position).getBcompany().getPic();
			Bitmap bmp = imageLoader.loadBitmap(holder.work_star_imag,
					imagepath, true);
			if (bmp == null) {
				holder.work_star_imag.setImageResource(R.drawable.noimage);
			} else {
				holder.work_star_imag.setImageBitmap(bmp);
			}
			holder.work_star_address.setText(works.get(position).getBstation()
					.getStationName());
			// A salaryMax of 0 means no upper bound. Min 3000 with max 0 shows "3000以上", while min
			// 3000 with max 5000 shows "3000-5000".
			if (works.get(position).getSalaryMax() == 0) {
				holder.work_star_golds.setText(works.get(position)
						.getSalaryMin() + "以上");
			} else {
				holder.work_star_golds.setText(works.get(position)
						.getSalaryMin()
						+ "-"
						+ works.get(position).getSalaryMax());
			}

		} else if (!type.equals("1")) {
			// When a company is present, the title, score text and star rating all come from it.
			// Without one, the title and score get fixed default text.
			if (works.get(position).getBcompany() != null
					&& !works.get(position).getBcompany().equals(null)) {
				holder.work_star_title.setText(works.get(position)
						.getBcompany().getCompanyName());
				// The score's String.valueOf form is followed by 分. For example, a score of 4 held
				// as an int reads "4分".
				holder.work_star_level.setText(String.valueOf(works
						.get(position).getBcompany().getCompanyScore())
						+ "分");
				// 设置星级
				holder.ratingBar_firststar
						.setRating(works.get(position).getBcompany()
								.getCompanyScore());
				String imagepath = "http://images.example/"
						+ works.get(position).getBcompany().getPic();
				Bitmap bmp = imageLoader.loadBitmap(holder.work_star_imag,
						imagepath, true);
				if (bmp == null) {
					holder.work_star_imag.setImageResource(R.drawable.noimage);
				} else {
					holder.work_star_imag.setImageBitmap(bmp);
				}
			} else {
				holder.work_star_title.setText("公司名称");
				holder.work_star_level.setText("5分");
				// 设置星级
				holder.ratingBar_firststar.setNumStars(5);
			}

			// Shows the station name followed by the enrolment count in full-width parentheses.
			// Station "A" with 12 enrolments reads "A （12人报名）".
			holder.work_star_address.setText(works.get(position).getBstation()
					.getStationName()
					+ " （"
					+ String.valueOf(works.get(position).getEnrollCount())
					+ "人报名）");
			// A zero on either bound shows only the other bound; when both are set, a range is
			// shown. With city "SH": min 0 and max 200 gives "SH|200/天", min 150 and max 0 gives
			// "SH|150/天", and min 150 and max 200 gives "SH|150~200/天".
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
			// queryType为2时在标题右侧显示标记图标
			if (queryType.equals("2")) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.jian);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first. Without bounds the icon would not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.work_star_title.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				// Clearing is needed because a recycled row may still carry the icon from an
				// earlier bind with queryType "2".
				holder.work_star_title.setCompoundDrawables(null, null, null,
						null);
			}
		}

		return convertView;
	}

	/**
	 * One holder shape serves all three layouts. Only the fields that belong to the inflated
	 * layout are filled; the rest stay null.
	 */
	class ViewHolder {
		TextView work_title;
		TextView work_company_name;
		TextView work_address_salary;
		TextView work_apply_account;
		TextView work_star_level;
		TextView work_star_title;
		TextView work_star_address;
		TextView work_star_golds;
		ImageView work_star_imag;
		ImageView work_Img;
		RatingBar ratingBar_firststar;
	}

	/**
	 * Replaces the data and queryType before notifyDataSetChanged, so the redraw uses both new
	 * values together. type is left as it is, so views already inflated keep a matching layout.
	 */
	public void setWorkBeans(List<JobBean> works, String queryType) {
		this.works = works;
		this.queryType = queryType;
		this.notifyDataSetChanged();
	}
}
