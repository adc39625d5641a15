package com.melrolix.woapp.ui.view;

/**
 * VerticalViewPager用的适配器，与support的PagerAdapter同一API
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
