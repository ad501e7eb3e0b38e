/*
 * Backs a list of the current user's own posts, one row per SquareBean.JobSet, showing author name
 * and avatar, a date and time cut from the creation time, expression-converted text, up to six
 * images and a delete button. getView rebuilds every part of a row on each call, so recycled rows
 * carry no stale images or listeners into a new position. Tapping an image opens GallerActivity
 * with the whole image list and the tapped index. Delete runs from showDialog to deletePost, which
 * posts the request with the stored user id and, on success, calls the host's initData to reload.
 * The host activity must therefore be an EditPostsActivity.
 */
package com.garnodor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.garnodor.bean.SquareBean;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.ui.activity.EditPostsActivity;
import com.garnodor.ui.activity.GallerActivity;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.DisplayUtil;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.utils.ImageCacheManager;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EditPostsAdapter extends BaseAdapter{
	
	private Activity activity;
	/**
	 * Shared with the caller, not copied, and may be null; getCount then reports zero rows.
	 */
	private List<SquareBean.JobSet> data;
	private AQuery aQuery;
	/**
	 * Read once at construction, so every delete request from this adapter carries this value even
	 * if the global user id changes later.
	 */
	private String userId;
	/**
	 * One dialog reused by every delete, shown before the request and dismissed in either
	 * callback.
	 */
	private Dialog loadingDialog;
	private SimpleAQuery simpleAQuery;
	/**
	 * Height in pixels given to all six image slots, so three slots fit side by side with room
	 * left for margins.
	 */
	private int ImageHeight=0;
	private AsyncImageLoader imageLoader;
	
	public EditPostsAdapter(Activity activity, List<SquareBean.JobSet> data){
		this.activity = activity;
		this.data = data;
    	DisplayMetrics dm = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Worked example: a 1080-pixel-wide screen where dip2px returns 120 gives 1080 / 3 - 120 =
    	// 240 pixels.
    	ImageHeight = dm.widthPixels/3 - DisplayUtil.dip2px(activity, 40);
    	loadingDialog = UiTools.createLoadingDialog(activity, "正在加载中...");
    	userId = GlobalApplication.getUserId_2();
    	aQuery = new AQuery(activity);
    	simpleAQuery = new SimpleAQuery(activity);
    	ImageCacheManager cacheMgr = new ImageCacheManager(this.activity);
		// Used only for the avatar in getImage; post images go through aQuery instead.
		imageLoader = new AsyncImageLoader(this.activity, cacheMgr.getMemoryCache(), cacheMgr.getPlacardFileCache());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return null==data?0:data.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the findViewById lookups of a row, so a recycled convertView only
		// needs getTag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.edit_posts_adapter, null);
			viewHolder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.img_content_01 = (ImageView) convertView.findViewById(R.id.img_content_01);
			viewHolder.img_content_02 = (ImageView) convertView.findViewById(R.id.img_content_02);
			viewHolder.img_content_03 = (ImageView) convertView.findViewById(R.id.img_content_03);
			viewHolder.img_content_04 = (ImageView) convertView.findViewById(R.id.img_content_04);
			viewHolder.img_content_05 = (ImageView) convertView.findViewById(R.id.img_content_05);
			viewHolder.img_content_06 = (ImageView) convertView.findViewById(R.id.img_content_06);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final SquareBean.JobSet item = data.get(position);
		String ti = item.getCreateTime();
		// A creation time of the form yyyy-MM-dd HH:mm:ss is longer than 18 characters, so chars
		// 11 to 18 become the time and chars 0 to 9 are parsed and shown as month and day. A
		// shorter value goes into the date field as is, and the time field keeps whatever the
		// recycled row last held.
		if(null!=ti){
			if(ti.length()>18){
				viewHolder.tv_time.setText(ti.substring(11, 19));
				String date = ti.substring(0, 10);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Starts as the current time, so if the date fails to parse, today's month and day
				// are shown.
				Date dNow = new Date();
				try {
					dNow = simpleDateFormat.parse(date);
				} catch (ParseException e) {
					viewHolder.tv_date.setText(ti.substring(0, 10));
					Log.e("TAG", e.getMessage());
				}
				SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日");
				viewHolder.tv_date.setText(simpleDateFormat1.format(dNow));
			}else{
				viewHolder.tv_date.setText(ti);
			}
		}
		String userName = item.getUser().getUserName();
		if(null == userName){
			// A missing user name falls back to a fixed label instead of leaving text from a
			// recycled row.
			userName = "注册会员";
		}
		viewHolder.tv_user_name.setText(userName);
		viewHolder.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(activity, item.getContent()));

		
		// Heights are set on every bind, not only when a row is inflated, so every slot keeps the
		// height derived from screen width.
		ViewGroup.LayoutParams lp = viewHolder.img_content_01.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_01.setLayoutParams(lp);
		
		lp = viewHolder.img_content_02.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_02.setLayoutParams(lp);
		
		lp = viewHolder.img_content_03.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_03.setLayoutParams(lp);
		
		lp = viewHolder.img_content_04.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_04.setLayoutParams(lp);
		
		lp = viewHolder.img_content_05.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_05.setLayoutParams(lp);
		
		lp = viewHolder.img_content_06.getLayoutParams();
		lp.height = ImageHeight;
		viewHolder.img_content_06.setLayoutParams(lp);
		
		// Hide every slot first, because a recycled row may still show images from a post that had
		// more of them.
		viewHolder.img_content_01.setVisibility(View.GONE);
		viewHolder.img_content_02.setVisibility(View.GONE);
		viewHolder.img_content_03.setVisibility(View.GONE);
		viewHolder.img_content_04.setVisibility(View.GONE);
		viewHolder.img_content_05.setVisibility(View.GONE);
		viewHolder.img_content_06.setVisibility(View.GONE);
		
		List<SquareBean.Imgs> imgList = item.getImgs();
		// Posts with no images skip this block, so every slot stays GONE and the row collapses to
		// its text.
		if(null!=imgList&&imgList.size()>0){
			//将Square 中 imgs对象转换成topic中imgs对象
			final ArrayList<TopicBean.imgs> topicImgList = new ArrayList<TopicBean.imgs>();
			for(int i = 0;i < imgList.size();i++){
				SquareBean.Imgs sImg = imgList.get(i);
				TopicBean topic = new TopicBean();
				// imgs is an inner class of TopicBean, so each copy needs a TopicBean instance to
				// be created.
				TopicBean.imgs img = topic.new imgs();
				img.setUrl(sImg.getUrl());
				img.setCreateTime(sImg.getCreateTime());
				img.setId(sImg.getId());
				img.setStatus(sImg.getStatus());
				topicImgList.add(img);
			}
			// Unused slots in a partly filled row are INVISIBLE so they keep their space and the
			// shown images stay one third of the width, while an unused second row is GONE. For
			// example, 4 images shows slots 1 to 4, keeps 5 and 6 INVISIBLE and leaves nothing
			// GONE. More than six images hits default, and the loop below still shows only the
			// first six.
			switch (imgList.size()) {
			case 1:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.INVISIBLE);
				viewHolder.img_content_03.setVisibility(View.INVISIBLE);
				viewHolder.img_content_04.setVisibility(View.GONE);
				viewHolder.img_content_05.setVisibility(View.GONE);
				viewHolder.img_content_06.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.VISIBLE);
				viewHolder.img_content_03.setVisibility(View.INVISIBLE);
				viewHolder.img_content_04.setVisibility(View.GONE);
				viewHolder.img_content_05.setVisibility(View.GONE);
				viewHolder.img_content_06.setVisibility(View.GONE);
				break;
			case 3:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.VISIBLE);
				viewHolder.img_content_03.setVisibility(View.VISIBLE);
				viewHolder.img_content_04.setVisibility(View.GONE);
				viewHolder.img_content_05.setVisibility(View.GONE);
				viewHolder.img_content_06.setVisibility(View.GONE);
				break;
			case 4:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.VISIBLE);
				viewHolder.img_content_03.setVisibility(View.VISIBLE);
				viewHolder.img_content_04.setVisibility(View.VISIBLE);
				viewHolder.img_content_05.setVisibility(View.INVISIBLE);
				viewHolder.img_content_06.setVisibility(View.INVISIBLE);
				break;
			case 5:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.VISIBLE);
				viewHolder.img_content_03.setVisibility(View.VISIBLE);
				viewHolder.img_content_04.setVisibility(View.VISIBLE);
				viewHolder.img_content_05.setVisibility(View.VISIBLE);
				viewHolder.img_content_06.setVisibility(View.INVISIBLE);
				break;
			case 6:
				viewHolder.img_content_01.setVisibility(View.VISIBLE);
				viewHolder.img_content_02.setVisibility(View.VISIBLE);
				viewHolder.img_content_03.setVisibility(View.VISIBLE);
				viewHolder.img_content_04.setVisibility(View.VISIBLE);
				viewHolder.img_content_05.setVisibility(View.VISIBLE);
				viewHolder.img_content_06.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Each index from 0 to 5 fills its slot, makes it visible and attaches a click
			// handler. Higher indices match no case and are ignored.
			for(int i = 0; i < imgList.size(); i++){
				// Image entries hold a relative path, which is joined to a fixed server prefix.
				String url = "http://app.service.example/" + imgList.get(i).getUrl();
				switch (i) {
				case 0:
					viewHolder.img_content_01.setVisibility(View.VISIBLE);
					// AQuery loads the image with memory and file caching on and no target width,
					// showing the noimage drawable if loading fails.
					aQuery.id(viewHolder.img_content_01).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_01.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					// The index matches this slot's position in topicImgList, so the
	    					// gallery opens on the tapped image.
	    					bundle.putInt("index", 0);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				case 1:
					viewHolder.img_content_02.setVisibility(View.VISIBLE);
					aQuery.id(viewHolder.img_content_02).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_02.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					bundle.putInt("index", 1);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				case 2:
					viewHolder.img_content_03.setVisibility(View.VISIBLE);
					aQuery.id(viewHolder.img_content_03).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_03.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					bundle.putInt("index", 2);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				case 3:
					viewHolder.img_content_04.setVisibility(View.VISIBLE);
					aQuery.id(viewHolder.img_content_04).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_04.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					bundle.putInt("index", 3);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				case 4:
					viewHolder.img_content_05.setVisibility(View.VISIBLE);
					aQuery.id(viewHolder.img_content_05).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_05.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					bundle.putInt("index", 4);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				case 5:
					viewHolder.img_content_06.setVisibility(View.VISIBLE);
					aQuery.id(viewHolder.img_content_06).image(url, true, true,0, R.drawable.noimage);
	            	viewHolder.img_content_06.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					Intent intent = new Intent(activity, GallerActivity.class);
	    					Bundle bundle = new Bundle();
	    					bundle.putInt("index", 5);
	    					bundle.putSerializable("imgs", topicImgList);
	    					intent.putExtras(bundle);
	    					activity.startActivity(intent);
	    				}
	    			});
					break;
				}
			}
		}
		
		// The avatar goes through the local cached loader with the default head as fallback.
		getImage(viewHolder.cimg_head, item.getUser().getIcon(), R.drawable.default_userhead);
		// A new listener is set on every bind, so a recycled row deletes the post now shown, not
		// the one it was first built for.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(item.getId());
			}
		});
		return convertView;
	}
	
	/**
	 * Shows the bitmap at once if the loader returns one, otherwise the given default resource.
	 */
	public void getImage(ImageView ImageForOp, String url, int defPictture) {
		//图片地址
		String imagepath = url;
		//获取图片
		Bitmap bmp = imageLoader.loadBitmap(ImageForOp, imagepath, true);
		//先加载默认图片,之后再替换
		if (bmp == null) {
			// 默认图片
			ImageForOp.setImageResource(defPictture);
		} else {
			// 设置图片还是替换
			ImageForOp.setImageBitmap(bmp);
		}
	}
	
	private void deletePost(String id){
		showLoadingDialog();
		// userId and id are appended without encoding, so the request depends on both being plain
		// URL-safe values.
		String url = "http://app.example/"+"/service/deleteTopic.action?userid="+userId+"&ids="+id;
		simpleAQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {
			
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// Dialog, toast and reload touch views, so they are posted through runOnUiThread
				// and the callback may be called from any thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
						((EditPostsActivity)activity).initData();
					}
				});
			}
			
			@Override
			public void onError() {
				// On failure the dialog is only dismissed; the list stays as it was and no message
				// is shown.
				closeLodingDialog();
			}
		});
	}
	
    protected void showDialog(final String id) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认删除？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The confirm dialog is dismissed before the request starts, so only the
						// loading dialog is on screen while it runs.
						deletePost(id);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
    
    private void showLoadingDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show();
			}
		});
	}
	
	private void closeLodingDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		});
	}
	
	private void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UiTools.showToast(activity, msg);
			}
		});
	}
	
	/**
	 * Holds the views of one inflated row and is stored as its tag, so recycled rows avoid
	 * repeated lookups.
	 */
	final class ViewHolder {
		CircleImageView cimg_head;
		TextView tv_user_name;
		TextView tv_time,tv_delete;
		TextView tv_date;
		TextView tv_content;
		ImageView img_content_01;
		ImageView img_content_02;
		ImageView img_content_03;
		ImageView img_content_04;
		ImageView img_content_05;
		ImageView img_content_06;
	}
	
}
