/*
 * Holds one list row: the constructor inflates a row layout into this LinearLayout and caches its
 * image and three text views, then setResources fills them for one item. The time text is cut to
 * at most ten characters, and the picture is loaded by URL with a local placeholder.
 */
package com.garnodor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class FwjfListItemView2 extends LinearLayout {
	private Context context;
	private ImageView f_img;
	private TextView f_title;
	private TextView f_content;
	private TextView f_time;

	public FwjfListItemView2(Context context) {
		super(context);
		this.context = context;
		// init runs here so the cached views exist before any setResources call.
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fwjf_list_item2, this);
		f_img = (ImageView) findViewById(R.id.f_img);
		f_title = (TextView) findViewById(R.id.f_title);
		f_content = (TextView) findViewById(R.id.f_content);
		f_time = (TextView) findViewById(R.id.f_time);
	}

	public void setResources(int imgId, String title, String content,String time,String title_pic) {
		f_title.setText(title);
		f_content.setText(content);
		if (time==null||time.equals("")) {
			f_time.setText("");
		} else {
			// Longer values keep only characters 0 to 9; for example, a 19-character value shows
			// its first ten characters.
			if (time.length() > 10) {
				f_time.setText(time.substring(0, 10));
			} else {
				f_time.setText(time);
			}
		}
		
		// A null or empty picture name shows the placeholder without any network load. Otherwise
		// the name is appended to a fixed base address, and the placeholder shows while the image
		// downloads.
		if (title_pic==null||title_pic.equals("")) {
			f_img.setImageResource(R.drawable.info_no_img);
		} else {
			UrlImageViewHelper.setUrlDrawable(f_img,
					"http://service.example//"+title_pic,
					R.drawable.info_no_img);
		}

	}
}
