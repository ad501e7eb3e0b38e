/*
 * Shows one list row by inflating fwjf_list_item into this layout and keeping references to its
 * image and two text views. setResources fills in the title and content text.
 */
package com.garnodor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

public class FwjfListItemView extends LinearLayout {
	private Context context;
	private TextView f_title,f_content;
	private ImageView f_img;
	public FwjfListItemView(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE ); 
		inflater.inflate(R.layout.fwjf_list_item, this);
		f_img = (ImageView)this.findViewById(R.id.f_img);
		f_title = (TextView)this.findViewById(R.id.f_title);
		f_content = (TextView)this.findViewById(R.id.f_content);
	}
	

	/**
	 * Works only after construction, because init is what looks up the text views this method
	 * writes to.
	 */
	public void setResources(int imgId,String title,String content){
		f_title.setText(title);
		f_content.setText(content);
	}
}
