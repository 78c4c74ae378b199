/*
 * Pager listener for ActivityIntroductoryPages that calls showPage with each newly selected page
 * index; scroll callbacks do nothing, and selected and previous start at 0 and are not changed
 * here.
 */
package com.pelnolor.activity;

import android.support.v4.view.ViewPager;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
  final ActivityIntroductoryPages pages;
  int selected;
  int previous;

  IntroPageChangeListener(ActivityIntroductoryPages pagesVal) {
    pages = pagesVal;
    selected = 0;
    previous = 0;
  }

  @Override
  public void onPageSelected(int position) {
    pages.showPage(position);
  }

  @Override
  public void onPageScrolled(int i, float v, int i2) {

  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }
}
