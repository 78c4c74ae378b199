/*
 * Shows local photos in a pager: each page is a new ImageView decoded from the file at that index,
 * added to the container and later removed, with the view itself as the page key.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per image path, each an ImageView showing the local photo at that path.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> imagePaths;

	public ViewPagerAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = imagePaths.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only width and height, so the sample size is chosen before any
		// pixels load.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int reqSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		int imageSize = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Doubles the sample while the halved image still covers the larger screen side: a 4000 px
		// image on a 1920 px screen gives 4000/2=2000≥1920, then 4000/4=1000 stops, so sample 2.
		while (imageSize / (sampleSize * 2) >= reqSize) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
