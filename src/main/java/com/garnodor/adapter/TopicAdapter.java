/*
 * Binds topic beans to list rows, choosing one of three row layouts by how many images a topic
 * carries: none, one, or several. getView inflates or reuses a row for that type, keeps its child
 * views in a matching holder, then fills in date, content, counts, nickname, avatar and images,
 * handing multi-image rows to a TopicGridAdapter. Tapping a row's like area checks for a stored
 * user id and, if one exists, posts a like request. On success the callback bumps the topic's
 * click count in place and asks CommunityFragment and TopicDetailActivity to refresh. Images are
 * tried through an AsyncImageLoader first, falling back to a default drawable or an AQuery load.
 */
package com.garnodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.bean.TopicBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.CommunityFragment;
import com.garnodor.ui.activity.GallerActivity;
import com.garnodor.ui.activity.MyInfoEditActivity;
import com.garnodor.ui.activity.TopicDetailActivity;
import com.garnodor.utils.AsyncImageLoader;
import com.garnodor.utils.FaceConversionUtil;
import com.garnodor.utils.ImageCacheManager;
import com.garnodor.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 社区所有话题的adapter
 */
public class TopicAdapter extends BaseAdapter{
	Context context;
	/**
	 * Backing list, held by reference from the constructor or setList; the like callback changes
	 * its items in place (click count and isClick).
	 */
	private List<TopicBean> list = new ArrayList<TopicBean>();
	/**
	 * Static, so every instance shares one list: setImglist on any adapter replaces what
	 * getImglist returns for all of them.
	 */
	private static List<TopicBean.imgs> imglist = new ArrayList<TopicBean.imgs>();
	private LayoutInflater inflater;
	private AQuery aQuery;
	private TopicGridAdapter topicGridAdapter;
	SharedPreferences sharedPreferences;
	/**
	 * Read once in the constructor and read again by qualifyToken on each tap, so praiseOrbrowse
	 * sends the value from the latest qualifyToken call.
	 */
	String userId;
	String flag;
	private boolean isChanged = false;
	public static List<TopicBean.imgs> getImglist() {
		return imglist;
	}
	public void setImglist(List<TopicBean.imgs> imglist) {
		TopicAdapter.imglist = imglist;
	}
	private SpannableString spannableString;
	/**
	 * Must match the number of distinct values getItemViewType returns (0, 1 and 2), because
	 * ListView keeps one recycle pool per type index below this count.
	 */
	final int VIEW_TYPE = 3;

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	private int width;
	
	/**
	 * The row type of each position comes from its image list, so every topic's getImgs must be
	 * non-null before the adapter is shown.
	 */
	public TopicAdapter(Context context,List<TopicBean> list,String flag) {

		this.flag = flag;
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.aQuery = new AQuery(context);
		sharedPreferences = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", "");

		ImageCacheManager imgCacheMgr = new ImageCacheManager(context);
		// Assigns the imageLoader field declared further down; it is built from the cache
		// manager's memory cache and file cache.
		imageLoader = new AsyncImageLoader(context, imgCacheMgr.getMemoryCache(), imgCacheMgr.getPlacardFileCache());

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Example: 0 images gives TYPE_3 (2), 1 image gives TYPE_1 (0), and 2 or more give TYPE_2 (1).
	 */
	@Override
	public int getItemViewType(int position) {
		// 无图、单图、多图三种布局
		final int type = (list.get(position).getImgs().size() == 0)?TYPE_3:(
				(list.get(position).getImgs().size() == 1)?TYPE_1:TYPE_2);
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// A fresh row is inflated for its type and its holder is stored as the tag. The else
		// branch can cast the tag safely because ListView only passes back a convertView of the
		// same view type.
		if (convertView == null) {

			switch (type) {
				case TYPE_1:
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.topic_item1, null);
					holder.imageaixin = (ImageView) convertView.findViewById(R.id.imageaixin);
					holder.topicTime = (TextView) convertView.findViewById(R.id.topicTime);
					holder.topicContent = (TextView) convertView.findViewById(R.id.topicContent);
					holder.topicImg = (ImageView) convertView.findViewById(R.id.topicImg);
					holder.topicFavourCount = (TextView) convertView.findViewById(R.id.topicFavourCount);
					holder.topicBrowseCount = (TextView) convertView.findViewById(R.id.topicBrowseCount);
					holder.topicUserHead = (ImageView) convertView.findViewById(R.id.topicUserHead);
					holder.topicNickName = (TextView) convertView.findViewById(R.id.topicNickName);
					holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
					convertView.setTag(holder);
					break;
				case TYPE_2:
					holder1 = new ViewHolder1();
					convertView = inflater.inflate(R.layout.topic_item2, null);
					holder1.imageaixin = (ImageView) convertView.findViewById(R.id.imageaixin);
					holder1.topicTime = (TextView) convertView.findViewById(R.id.topicTime);
					holder1.topicContent = (TextView) convertView.findViewById(R.id.topicContent);
					holder1.gridview = (GridView) convertView.findViewById(R.id.gridview);
					holder1.topicFavourCount = (TextView) convertView.findViewById(R.id.topicFavourCount);
					holder1.topicBrowseCount = (TextView) convertView.findViewById(R.id.topicBrowseCount);
					holder1.topicUserHead = (ImageView) convertView.findViewById(R.id.topicUserHead);
					holder1.topicNickName = (TextView) convertView.findViewById(R.id.topicNickName);
					holder1.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
					convertView.setTag(holder1);
					break;
				case TYPE_3:
					holder2 = new ViewHolder2();
					convertView = inflater.inflate(R.layout.topic_item3, null);
					holder2.imageaixin = (ImageView) convertView.findViewById(R.id.imageaixin);
					holder2.topicTime = (TextView) convertView.findViewById(R.id.topicTime);
					holder2.topicContent = (TextView) convertView.findViewById(R.id.topicContent);
					holder2.topicFavourCount = (TextView) convertView.findViewById(R.id.topicFavourCount);
					holder2.topicBrowseCount = (TextView) convertView.findViewById(R.id.topicBrowseCount);
					holder2.topicUserHead = (ImageView) convertView.findViewById(R.id.topicUserHead);
					holder2.topicNickName = (TextView) convertView.findViewById(R.id.topicNickName);
					holder2.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
					convertView.setTag(holder2);
					break;

			}
		}
		else{
			switch (type) {
				case TYPE_1:
					holder = (ViewHolder) convertView.getTag();
					break;
				case TYPE_2:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_3:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
			}
		}
		// Binding runs for fresh and recycled rows alike, so every field and listener is set again
		// here to replace values left from the row's previous position.
		switch (type) {
			case TYPE_1:
				if(list.get(position).getIsClick().equals("0")) {
					holder.imageaixin.setImageResource(R.drawable.aixin);
				}else{
					holder.imageaixin.setImageResource(R.drawable.aixin2);
				}
				// The listener captures this call's position; without a stored user id it only
				// shows a toast asking the user to sign up or log in.
				holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (qualifyToken()) {
							praiseOrbrowse(position);
						} else {
							startSignUp();
						}
					}
				});
				// Keeps the text before the first space, so a "date time" value shows only the
				// date; a value with no space is shown whole.
				holder.topicTime.setText(list.get(position).getCreateTime().split(" ")[0]);
				// The converted SpannableString goes into a shared field, which is overwritten on
				// every bind and used straight away.
				spannableString = FaceConversionUtil.getInstace().getExpressionString(context,list.get(position).getContent());
				holder.topicContent.setText(spannableString);
				holder.topicFavourCount.setText(list.get(position).getClicknum());
				holder.topicBrowseCount.setText(list.get(position).getReplaynum());
				// An empty user name is replaced by a fixed placeholder label.
				if(list.get(position).getUser().getUserName().equals("")){
					holder.topicNickName.setText("注册会员");
				}else{
					holder.topicNickName.setText(list.get(position).getUser().getUserName());
				}


				String headImage = "http://www.community.example/" + list.get(position).getUser().getIcon();
				// The loader returns a bitmap when it already has one; a null result leaves the
				// default head image in place.
				Bitmap bmphead = imageLoader.loadBitmap(holder.topicUserHead, headImage, true);
				if (bmphead == null){
					holder.topicUserHead.setImageResource(R.drawable.default_userhead);
				}else{
					holder.topicUserHead.setImageBitmap(bmphead);
				}

				// Uses only the first image. If the loader has no bitmap, the URL goes to AQuery
				// (no memory cache, file cache on, no target width, noimage as fallback). An empty
				// image path leaves only the bare prefix, which is turned into an empty URL first.
				String imagepath = "http://www.community.example/" + list.get(position).getImgs().get(0).getUrl();
				Bitmap bmp = imageLoader.loadBitmap(holder.topicImg, imagepath, true);
				if (bmp == null) {
					if(imagepath.equals("http://www.community.example/")){
						imagepath = "";
					}
					aQuery.id(holder.topicImg).image(imagepath, false, true, 0, R.drawable.noimage);
				} else {
					holder.topicImg.setImageBitmap(bmp);
				}

				holder.topicImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Opens the gallery at index 0 with this topic's whole image list as a
						 // serializable extra.
						 Intent intent = new Intent(context,GallerActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putInt("index", 0);
						 bundle.putSerializable("imgs",list.get(position).getImgs());
						 intent.putExtras(bundle);
						 context.startActivity(intent);
					}
				});
				break;
			case TYPE_2:
				if(list.get(position).getIsClick().equals("0")) {
					holder1.imageaixin.setImageResource(R.drawable.aixin);
				}else{
					holder1.imageaixin.setImageResource(R.drawable.aixin2);
				}
				holder1.relativeLayout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (qualifyToken()) {
							praiseOrbrowse(position);
						} else {
							startSignUp();
						}
					}
				});
				holder1.topicTime.setText(list.get(position).getCreateTime().split(" ")[0]);
				spannableString = FaceConversionUtil.getInstace().getExpressionString(context,list.get(position).getContent());
				holder1.topicContent.setText(spannableString);
				holder1.topicFavourCount.setText(list.get(position).getClicknum());
				holder1.topicBrowseCount.setText(list.get(position).getReplaynum());
				if(list.get(position).getUser().getUserName().equals("")){
					holder1.topicNickName.setText("注册会员");
				}else{
					holder1.topicNickName.setText(list.get(position).getUser().getUserName());
				}
				// Avatars for the other two row types go through getImage, which uses the same
				// loader-then-default logic as the single-image row.
				getImage(holder1.topicUserHead, list.get(position).getUser().getIcon(), R.drawable.default_userhead);
				// A new grid adapter is built on every bind. Its height is then recomputed from
				// its children, passing 3, after the adapter is set.
				if(list.get(position).getImgs().size() > 1){
					topicGridAdapter = new TopicGridAdapter(context,list.get(position).getImgs());
					holder1.gridview.setAdapter(topicGridAdapter);
					PhoneUtil.setGridViewHeightBasedOnChildren(holder1.gridview,true,3);
				}

				break;
			case TYPE_3:
				if(list.get(position).getIsClick().equals("0")) {
					holder2.imageaixin.setImageResource(R.drawable.aixin);
				}else{
					holder2.imageaixin.setImageResource(R.drawable.aixin2);
				}
				holder2.relativeLayout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (qualifyToken()) {
							praiseOrbrowse(position);
						} else {
							startSignUp();
						}

					}
				});
				// Only rows without images give the avatar a tap action: it opens the profile
				// screen in "OtherInfo" mode for the topic's creator id.
				holder2.topicUserHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,MyInfoEditActivity.class);
						intent.putExtra("type", "OtherInfo");
						 intent.putExtra("userId", list.get(position).getCreateId());
						context.startActivity(intent);
					}
				});
				holder2.topicTime.setText(list.get(position).getCreateTime().split(" ")[0]);
				spannableString = FaceConversionUtil.getInstace().getExpressionString(context,list.get(position).getContent());
				holder2.topicContent.setText(spannableString);
				holder2.topicFavourCount.setText(list.get(position).getClicknum());
				holder2.topicBrowseCount.setText(list.get(position).getReplaynum());
				if(list.get(position).getUser().getUserName().equals("")){
					holder2.topicNickName.setText("注册会员");
				}else{
					holder2.topicNickName.setText(list.get(position).getUser().getUserName());
				}
				getImage(holder2.topicUserHead, list.get(position).getUser().getIcon(), R.drawable.default_userhead);
				break;
			default:
				break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageaixin;
		TextView topicTime;
		TextView topicContent;
		ImageView topicImg;
		TextView topicFavourCount;
		TextView topicBrowseCount;
		ImageView topicUserHead;
		TextView topicNickName;
		RelativeLayout relativeLayout1;
	}
	class ViewHolder1 {
		ImageView imageaixin;
		TextView topicTime;
		TextView topicContent;
		GridView gridview;
		TextView topicFavourCount;
		TextView topicBrowseCount;
		ImageView topicUserHead;
		TextView topicNickName;
		RelativeLayout relativeLayout1;
	}
	class ViewHolder2 {
		ImageView imageaixin;
		TextView topicTime;
		TextView topicContent;
		TextView topicFavourCount;
		TextView topicBrowseCount;
		ImageView topicUserHead;
		TextView topicNickName;
		RelativeLayout relativeLayout1;
	}

	/**
	 * Swaps the list reference and triggers a full rebind; the new list is not copied.
	 */
	public void setList(List<TopicBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private AsyncImageLoader imageLoader;
	/**
	 * Adds url to the server prefix; shows the loader's bitmap when it returns one at once,
	 * otherwise the resId drawable.
	 */
	public void getImage(ImageView imageview, String url, int resId){
		String imagepath = "http://www.community.example/" + url;
	    Bitmap bmp = imageLoader.loadBitmap(imageview, imagepath, true);
	    if (bmp == null){
	      imageview.setImageResource(resId);
	    }else{
	      imageview.setImageBitmap(bmp);
	    }
  	}

	/**
	 * Re-reads the preference on each call, so a login made after the adapter was built is picked
	 * up; an empty id counts as not logged in.
	 */
	private boolean qualifyToken() {
		userId = sharedPreferences.getString("userId", "");
		if (userId.equals("")) {
			return false;
		} else {
			return true;
		}
	}
	private void startSignUp() {
		Toast.makeText(context, "请先注册或登陆！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends a POST with an empty JSON body; the topic id, type=1 and the current userId go in the
	 * query string. The callback captures position and uses it when the reply arrives.
	 */
	private void praiseOrbrowse(final int position) {
		String url = "http://www.community.example/service/clickLike.action?sid=" + list.get(position).getId() + "&type=1" + "&userid=" + userId;
		aQuery.post(url, new JSONObject(), JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
										 AjaxStatus status) {
						// Only HTTP 200 reads the body; other statuses show the check-internet
						// message.
						if (status.getCode() == 200) {
							try {
								String flag = object.getString("code");
								// A code of "0" means success. The count is parsed and raised by
								// one (for example "7" becomes "8") and isClick is set to "1". If
								// the count does not parse, the exception is swallowed, so the
								// item stays as it was but the success toast with the returned
								// score still shows.
								if (flag.equals("0")) {
									int count = 0;
									try{
										 count = Integer.parseInt(list.get(position).getClicknum())+1;
										 list.get(position).setClicknum(count+"");
										 list.get(position).setIsClick("1");
										 CommunityFragment.dataSetChanged();
										 TopicDetailActivity.dataSetChanged();
									}catch (Exception e){

									}
									Toast.makeText(context, "点赞成功,获取" + object.getString("score") + "积分",
											Toast.LENGTH_SHORT).show();
								} else {
									// Any other code shows the server's "message" text.
									Toast.makeText(context,
											object.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context,
									context.getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
