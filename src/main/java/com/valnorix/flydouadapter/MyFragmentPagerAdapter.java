/*
 * Serves a ViewPager from a list of fragments: the page count is the list's size and page i is
 * element i. The list is held, not copied, so later changes to it change the pages.
 */
package com.valnorix.flydouadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的适配器，每页一个Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list = null;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> mlist) {
		super(fm);
		this.list = mlist;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
