package com.welreno.dynamic.trendsHome;

import android.support.v4.app.Fragment;

/**
 * What TrendsHomePresenter hands its pages to.
 */
public interface ITrendHomeView {

    void onFetchedDatas(Fragment[] fragments);

    void onFetchedDataFailed();
}
