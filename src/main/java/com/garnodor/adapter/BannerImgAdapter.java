/*
 * Pages through a fixed array of banner ImageViews in a ViewPager, handing back each view itself
 * as the page key.
 */
package com.garnodor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class BannerImgAdapter extends PagerAdapter {

	private ImageView[] bannerImageViews;

	public BannerImgAdapter(ImageView[] bannerImageViews) {
		this.bannerImageViews = bannerImageViews;
	}

	@Override
	public int getCount() {
		return bannerImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(bannerImageViews[position]);
	}

	/**
	 * Taking the position modulo the array length keeps the index in range: with three images,
	 * position 4 adds and returns image 1.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(bannerImageViews[position
				% bannerImageViews.length], 0);
		return bannerImageViews[position % bannerImageViews.length];
	}

}
