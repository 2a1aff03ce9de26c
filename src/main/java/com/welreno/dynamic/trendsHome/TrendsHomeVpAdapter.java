/*
 * Feeds a fixed array of fragments to a ViewPager. The page count is the array length (0 when null
 * or empty), page i is the fragment at index i, and the title is the titles entry at the same
 * index.
 */
package com.welreno.dynamic.trendsHome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TrendsHomeVpAdapter extends FragmentPagerAdapter {
    private String[]    titles       = {"最新", "热门", "关注", "待回答", "我回答的"};
    private Fragment[] mFragments;
    public static final int    dataSize     = 3;


    public TrendsHomeVpAdapter(FragmentManager fm) {
        super(fm);
    }

    public TrendsHomeVpAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    public void setDatas(Fragment[] fragments) {
        mFragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions stay below getCount, so an index is valid whenever the array is non-empty.
        return mFragments.length > 0 ? mFragments[position] : null;
    }

    @Override
    public int getCount() {
        return (null == mFragments || mFragments.length <= 0) ? 0 : mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three fragments, only the first three titles are ever requested.
        return mFragments.length > 0 ? titles[position] : super.getPageTitle(position);
    }
}
