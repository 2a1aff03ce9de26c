/*
 * Serves fragments and their titles by position from two lists the caller supplies. The page count
 * comes from the fragment list alone.
 */
package com.jalvitra.welreno.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with titles (for a tab row): title i names fragment i.
 */
public class FragmentWithTabPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titleList;
    private final List<Fragment> fragmentList;

    public FragmentWithTabPagerAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleList must be at least as long as fragmentList, or asking for a later page's title
        // throws IndexOutOfBoundsException.
        return titleList.get(position);
    }
}
