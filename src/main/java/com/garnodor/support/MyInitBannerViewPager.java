/*
 * Fills a banner area inside a given view with an auto-scrolling image pager and a row of
 * indicator dots. The constructor finds the pager and the dot container, then queues a request on
 * the shared thread pool. A non-empty JSON array reply goes to NetbannerTask, which builds one
 * page per entry and replaces the stored Banner records with these entries. Any other reply
 * rebuilds the pages from the stored records instead. Both paths end in initDots, which adds one
 * dot per page, installs the adapter and starts scrolling. The page listener then keeps the
 * highlighted dot in step with the current page.
 */
package com.garnodor.support;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.garnodor.adapter.BannerImgAdapter;
import com.garnodor.bean.Banner;
import com.garnodor.chuanwugong.R;
import com.garnodor.http.HttpRequest;
import com.garnodor.threadpool.Task;
import com.garnodor.threadpool.ThreadPoolManager;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInitBannerViewPager {

	private ImageView[] dots;
	private ImageView[] bannerImageViews;
	private AutoScrollViewPager bannerPager;
	private BannerImgAdapter bannerImgAdapter;
	
	ViewGroup bannerDotGroup;
	private Context context;
	private Activity activity;
	View view;
	String bannerUrl;
	String netReturn;
	List<String> netBanner;
	JSONArray array;
	/**
	 * On the network path entries are appended here and then saved; on the stored path the whole
	 * list is replaced by what Banner.listAll returns.
	 */
	List<Banner> banners = new ArrayList<>();
	HttpClient client;
	
	/**
	 * The view must contain R.id.bannerDotGroup and R.id.bannerPager; the pager stays empty until
	 * the background request and one of the two build paths finish.
	 */
	public MyInitBannerViewPager(View view,Activity activity,int [] bannerImgIds) {
		this.context = activity;
		this.activity = activity;
		this.view = view;
		bannerDotGroup = (ViewGroup) view.findViewById(R.id.bannerDotGroup);
		bannerPager = (AutoScrollViewPager) view.findViewById(R.id.bannerPager);
		InitHttpRequest();
		
	}
	
	/**
	 * Maps a pager position onto a dot by taking it modulo the dot count, e.g. with 3 dots
	 * position 4 lights dot 1; dots already exist here because initDots fills them before
	 * attaching the listener.
	 */
	private void setImageBackground(int selectItems) {
		selectItems = selectItems % dots.length;
		for (int i = 0; i < dots.length; i++) {
			if (i == selectItems) {
				dots[i].setImageResource(R.drawable.main_dot1);
			} else {
				dots[i].setImageResource(R.drawable.main_dot2);
			}
		}
	}
	
	private void InitHttpRequest(){
		bannerUrl = "http://203.0.113.10/banners";
		ThreadPoolManager.getThreadPool().process(new Task() {
			
			@Override
			public void run() {
				// Runs on a pool worker thread, not the UI thread; the fallback below is posted to
				// the UI thread, where its views are built.
				String netResult = HttpRequest.sendGet(bannerUrl, "");
				System.out.println("***************Banner Net Return: " + netResult + "******************");
				// Three cases fall back to the stored banners: a null reply, a reply that does not
				// parse as a JSON array, and an empty array.
				if (netResult != null) {
					try {
						array = new JSONArray(netResult); 
					} catch (Exception e) {
						view.post(initCacheImgs);
						return;
					}

					if (array != null && array.length() != 0 ){
						InitNetBanner();
					} else {
						view.post(initCacheImgs);
					}
					
				} else {
					view.post(initCacheImgs);
				}
			}
			
			@Override
			public void prepare() {
			}
			
			@Override
			public int getTimeout() {
				return 0;
			}
			
			@Override
			public Date getCreateTaskDate() {
				// With a null creation date the pool's timeout scan skips this task, whatever
				// getTimeout returns.
				return null;
			}
			
			@Override
			public void destroy() {
				
			}
		});
	}
	
	/**
	 * Wrapping the fallback in a field lets the pool thread hand it to view.post from each failure
	 * branch.
	 */
	private final Runnable initCacheImgs = new Runnable() {
		@Override
		public void run() {
			InitCacheImgs();
		}
	};

	/**
	 * If loading the records fails or none exist, no pages or dots are created. A picture that
	 * fails to load still leaves its center-cropped ImageView in place, so the page count and the
	 * dot count stay equal.
	 */
	protected void InitCacheImgs() {
		try {
			banners = Banner.listAll(Banner.class);
		} catch (Exception e) {
			return;
		}
		
		if (banners != null && banners.size() > 0 ) {
			bannerImageViews = new ImageView[banners.size()];
			for (int i = 0; i < banners.size(); i++) {
				ImageView iv = new ImageView(context);
				try {
					String picUrl = banners.get(i).getBanner_url();
					UrlImageViewHelper.setUrlDrawable(iv,picUrl);
				} catch (Exception e) {

				}
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bannerImageViews[i] = iv;
			}

			try {
				initDots(banners.size());
			} catch (Exception e) {
				return;
			}
		}
	
	}

	private void InitNetBanner() {
		new NetbannerTask().execute();
		
	}

	private class NetbannerTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected String[] doInBackground(Void... params) {
			bannerImageViews = new ImageView[array.length()];
			for (int i = 0; i < array.length(); i++) {
				ImageView iv = new ImageView(context);
				try {
					JSONObject j = (JSONObject) array.get(i);
					// Entry URLs are paths under pic.url, so the server base is prepended before
					// the image is loaded and the Banner is stored.
					String picUrl = "http://203.0.113.10" + j.getJSONObject("pic").getString("url");
					Banner banner = new Banner(picUrl);
					banners.add(banner);
					// R.drawable.main_banner is shown while the remote image is still loading.
					UrlImageViewHelper.setUrlDrawable(iv,picUrl,R.drawable.main_banner);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} catch (JSONException e) {
					e.printStackTrace();
					// One malformed entry abandons the response: onCancelled shows the stored
					// banners instead, and they are kept.
					cancel(false);
					return null;
				}
				bannerImageViews[i] = iv;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			//处理从网络获取的图片
			System.out.println("****************Start net dotss!*************");
			// Uses the array length because bannerImageViews was sized from the same array, so the
			// dots match the pages one to one.
			initDots(array.length());
			System.out.println("****************Net dots end!*************");
			try {
				// Stored records are replaced only after a full parse succeeds, so the fallback
				// path shows the last complete set; a storage failure is ignored because the pager
				// is already showing.
				Banner.deleteAll(Banner.class);
				Banner.saveInTx(banners);
			} catch (Exception e) {
		
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Reached after cancel(false) in doInBackground; AsyncTask then skips onPostExecute,
			// so the pages come from stored records and the store keeps its old contents.
			InitCacheImgs();
		}

	
	}

	/**
	 * Creates number dots, each 15x15 px with 5 px side margins and the first one highlighted, and
	 * appends them to the dot container. It then gives bannerImageViews to the pager and starts
	 * auto-scrolling.
	 */
	private void initDots(int number) {
		dots = new ImageView[number];
		for (int i = 0; i < dots.length; i++) {
			ImageView iv = new ImageView(context);
			dots[i] = iv;
			if (i == 0) {
				dots[i].setImageResource(R.drawable.main_dot1);
			} else {
				dots[i].setImageResource(R.drawable.main_dot2);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(15, 15));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			
			bannerDotGroup = (ViewGroup) view.findViewById(R.id.bannerDotGroup);
			try {
				bannerDotGroup.addView(iv, layoutParams);
			} catch (Exception e) {
				
			}
		}

		bannerImgAdapter = new BannerImgAdapter(bannerImageViews);

		bannerPager.setAdapter(bannerImgAdapter);
		bannerPager.setCurrentItem(0);
		// The interval is in milliseconds, so pages advance every 3 s; the 4.0 factor stretches
		// each automatic swipe animation.
		bannerPager.setInterval(3000);
		bannerPager.setAutoScrollDurationFactor(4.0);
		bannerPager.startAutoScroll();
		// The listener is attached after setCurrentItem(0), so the first highlight comes from the
		// dot loop and not from a page callback.
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setImageBackground(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

}
