/*
 * Shows a list of countries loaded from the server and returns the one the user taps.
 * initDataAndEvent() starts with an empty list and subscribes to countryList(). On success, on the
 * main thread, it fills both countries and the adapter in the same order, so a row's position
 * finds its country. On failure it only shows a toast. onDestroy() disposes the subscription.
 */
package com.welreno.user.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welreno.user.R;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.response.CountryResponse;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Country / region picker of the phone screens: started for request 44, it answers result 45 with
 * the picked country's "code", "name" and "en_name".
 */
public class CountryListActivity extends com.welreno.ydlcommon.base.BaseActivity {
    public static final int RESULT_COUNTRY = 45;

    /**
     * Holds the countries in the same order as the adapter's rows, which are display strings only.
     */
    private final List<CountryResponse.Country> countries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Disposable request;

    @Override
    protected int layoutResId() {
        return R.layout.user_country_list_activity;
    }

    @Override
    protected void initDataAndEvent() {
        ListView list = findViewById(R.id.lv_country);
        // The list starts empty; its rows arrive with the response.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            CountryResponse.Country country = countries.get(position);
            Intent data = new Intent();
            data.putExtra("code", country.getCode());
            data.putExtra("name", country.getName());
            data.putExtra("en_name", country.getEn_name());
            // The result code is RESULT_COUNTRY, not RESULT_OK, so callers must check for 45.
            setResult(RESULT_COUNTRY, data);
            finish();
        });
        // The result is observed on the main thread because the adapter and list may only be
        // changed there.
        request = UserHttpImpl.Companion.getInstance().countryList()
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Clearing first makes a repeated response replace the rows rather than add to
                    // them.
                    countries.clear();
                    countries.addAll(response.getCountryList());
                    adapter.clear();
                    for (CountryResponse.Country c : countries) {
                        // For example, a name of "France" and a code of "33" give the row "France
                        // +33".
                        adapter.add(String.format("%s   +%s", c.getName(), c.getCode()));
                    }
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        // The failure message is shown, and the list stays as it was.
                        ToastHelper.Companion.show(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from filling the adapter of a closed screen.
        if (request != null) request.dispose();
    }
}
