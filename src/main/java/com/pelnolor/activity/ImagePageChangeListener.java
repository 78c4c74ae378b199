/*
 * Pager listener for ActivityImageShow that calls showImage with each newly selected page index;
 * scroll callbacks do nothing, and selected and previous start at 0 and are not changed here.
 */
package com.pelnolor.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
  final ActivityImageShow show;
  int selected;
  int previous;

  ImagePageChangeListener(ActivityImageShow showVal) {
    show = showVal;
    selected = 0;
    previous = 0;
  }

  @Override
  public void onPageSelected(int position) {
    show.showImage(position);
  }

  @Override
  public void onPageScrolled(int i, float v, int i2) {

  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }
}
