/*
 * Builds the page fragments synchronously, passing index values 1 to 3 to
 * TrendsListFragment.newInstance and storing them in slots 0 to 2. It then hands the array to
 * callBack if one is set.
 */
package com.welreno.dynamic.trendsHome;

import android.support.v4.app.Fragment;

import com.welreno.dynamic.trendList.TrendsListFragment;

public class TrendsHomePresenter {

    ITrendHomeView callBack = null;

    public void fetchDats() {
        Fragment[] fragmentArray = new Fragment[3];
        for (int index = 1 ; index <= 3 ; index++){
            Fragment fragment = TrendsListFragment.newInstance(index,0,"default","0");
            fragmentArray[index - 1] = fragment;
        }
        // With no callBack set, the built fragments are discarded.
        if (null != callBack) {
            callBack.onFetchedDatas(fragmentArray);
        }
    }
}
