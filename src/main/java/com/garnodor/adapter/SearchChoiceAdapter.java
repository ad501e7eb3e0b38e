/*
 * Shows Topic search results. Each row holds a content line plus four sub-question titles, each
 * next to a circle. The content, the search text given to the constructor and the colour red go to
 * MyTextView.setSpecifiedTextsColor. The four titles are set through the shared AQuery after
 * recycle points it at the reused row. Each circle's background depends on whether the matching
 * answer field is exactly "1".
 */
package com.garnodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.MyTextView;
import com.galdeno.dao.Topic;

import java.util.ArrayList;
import java.util.List;

public class SearchChoiceAdapter extends BaseAdapter{
	private List<Topic> works = new ArrayList<Topic>();
	private LayoutInflater inflater;
	private AQuery aQuery;
	/**
	 * The search text held for the life of this adapter. There is no setter, so a new search needs
	 * a new adapter.
	 */
	private String content;
	public SearchChoiceAdapter(Context c, List<Topic> list, String content){
		works = list;
		this.content=content;
		aQuery = new AQuery(c);
		inflater = LayoutInflater.from(c);
	}
    
	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null.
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
			convertView = inflater.inflate(R.layout.search_choice_layout,
					null);
			
			holder.search_item_content = (MyTextView) convertView
					.findViewById(R.id.search_item_content);
			holder.tv_one_cirle = (TextView) convertView.findViewById(R.id.tv_one_cirle);
			holder.tv_one_title = (TextView) convertView.findViewById(R.id.tv_one_title);
			holder.tv_two_cirle = (TextView) convertView.findViewById(R.id.tv_two_cirle);
			holder.tv_two_title = (TextView) convertView.findViewById(R.id.tv_two_title);
			holder.tv_three_cirle = (TextView) convertView.findViewById(R.id.tv_three_cirle);
			holder.tv_three_title = (TextView) convertView.findViewById(R.id.tv_three_title);
			holder.tv_four_cirle = (TextView) convertView.findViewById(R.id.tv_four_cirle);
			holder.tv_four_title = (TextView) convertView.findViewById(R.id.tv_four_title);
			convertView.setTag(holder);  
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Points the shared AQuery at this row so the id() calls below act on views in the current
		// row.
		aQuery.recycle(convertView);
		aQuery.id(holder.tv_one_title).text(works.get(position).getFirstQueTitle());
		aQuery.id(holder.tv_two_title).text(works.get(position).getSecondQueTitle());
		aQuery.id(holder.tv_three_title).text(works.get(position).getThreeQueTitle());
		aQuery.id(holder.tv_four_title).text(works.get(position).getFourQueTitle());
		String answer1= works.get(position).getFirst_answer();
		String answer2= works.get(position).getSecond_answer();
		String answer3= works.get(position).getThree_answer();
		String answer4= works.get(position).getFour_answer();
		// Color.parseColor turns "#FF0000" into opaque red. The whole topic content and the stored
		// search text are passed on each bind.
		holder.search_item_content.setSpecifiedTextsColor(works.get(position).getContent(), content, Color.parseColor("#FF0000"));
		// Only an exact "1" gives the chosen-circle background. Null, "0" or any other value gets
		// the round selector. Both branches set a background, so a recycled row never keeps the
		// previous row's state. For example, answers "1", null, "0", "1" mark only circles one and
		// four.
		if(answer1==null){
			aQuery.id(holder.tv_one_cirle).background(R.drawable.btn_exercise_list_round_selector);
		}else{
		
			if(answer1.equals("1")){
				aQuery.id(holder.tv_one_cirle).background(R.drawable.shape_exercise_chose_on_circle_bg);
			}else{
				aQuery.id(holder.tv_one_cirle).background(R.drawable.btn_exercise_list_round_selector);
			}
		}
		// Applies the same rule to the second answer: "1" means chosen, and anything else, null
		// included, gets the round selector.
		if(answer2==null){
			aQuery.id(holder.tv_two_cirle).background(R.drawable.btn_exercise_list_round_selector);
		}else{
			if(answer2.equals("1")){
				aQuery.id(holder.tv_two_cirle).background(R.drawable.shape_exercise_chose_on_circle_bg);
			}else{
				aQuery.id(holder.tv_two_cirle).background(R.drawable.btn_exercise_list_round_selector);
			}
		}
		
		// Applies the same rule to the third circle. The null check comes first because calling
		// equals on a null answer would throw.
		if(answer3==null){
			aQuery.id(holder.tv_three_cirle).background(R.drawable.btn_exercise_list_round_selector);
		}else{
		
			if(answer3.equals("1")){
				aQuery.id(holder.tv_three_cirle).background(R.drawable.shape_exercise_chose_on_circle_bg);
			}else{
				aQuery.id(holder.tv_three_cirle).background(R.drawable.btn_exercise_list_round_selector);
			}
		}
		// Applies the same rule to the fourth answer. Each of the four circles is always given a
		// background on every bind.
		if(answer4==null){
			aQuery.id(holder.tv_four_cirle).background(R.drawable.btn_exercise_list_round_selector);
		}else{
		
			if(answer4.equals("1")){
				aQuery.id(holder.tv_four_cirle).background(R.drawable.shape_exercise_chose_on_circle_bg);
			}else{
				aQuery.id(holder.tv_four_cirle).background(R.drawable.btn_exercise_list_round_selector);
			}
		}
		
		return convertView;  
	}
	/**
	 * Holds the content view plus a circle and title view for each of the four sub-questions,
	 * looked up once per inflated row.
	 */
	class ViewHolder {
		
		MyTextView search_item_content;
		TextView tv_one_cirle,tv_one_title,
		tv_two_cirle,tv_two_title,
		tv_three_cirle,tv_three_title,
		tv_four_cirle, tv_four_title;
	}

}
