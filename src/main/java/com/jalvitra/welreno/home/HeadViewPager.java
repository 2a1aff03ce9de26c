/*
 * Keeps the banner entries in pics, and PicAdapter pages over them with one ImageView per entry;
 * setData replaces the list and hides the pager when the list is empty. startBanner posts the turn
 * runnable on the main-thread handler, and turn reposts itself every TURN_MILLIS until stopBanner
 * removes it. A tap calls open, which records an analytics event, sends a click-count request and
 * then starts the screen chosen by the entry's type. fixTouch hands over the pull-to-refresh frame
 * so that it stops intercepting touches while the banner is dragged.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.welreno.common.tools.LogUtil;
import com.welreno.consultant.ExpertSearchActivity;
import com.welreno.course.CourseActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.fm.FMDetailActivity;
import com.welreno.tests.list.view.TestListActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The home banner: one page per focus entry, turning every 4 s while started. A tap counts the
 * click on the backend and opens the entry's target (see HomePagePic.type).
 */
public class HeadViewPager extends ViewPager {
    /**
     * Used both as the delay before the first turn after startBanner and as the interval between
     * later turns.
     */
    private static final long TURN_MILLIS = 4000;
    /**
     * setData copies into this list, and getData returns the list itself, not a copy.
     */
    private final List<HomePagePic> pics = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private FixRequestDisallowTouchEventPtrFrameLayout ptrFrame;

    /**
     * Moves one page forward and wraps around: with 3 pics, item 2 goes to (2+1)%3 = 0. With 0 or
     * 1 pics it only reschedules itself, so the loop keeps running until stopBanner.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pics.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pics.size(), true);
            }
            // The runnable reposts itself instead of using a repeating timer, so one
            // removeCallbacks call in stopBanner ends the loop.
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    public HeadViewPager(Context context) {
        this(context, null);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PicAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // While the banner is dragged the pull-to-refresh frame must not take the gesture.
                if (ptrFrame != null) {
                    ptrFrame.requestDisallowInterceptTouchEvent(state == SCROLL_STATE_DRAGGING);
                }
            }
        });
    }

    public void setData(List<HomePagePic> data) {
        pics.clear();
        if (data != null) {
            pics.addAll(data);
        }
        // getItemPosition returns POSITION_NONE, so this call rebuilds every page and shows the
        // new images and titles.
        getAdapter().notifyDataSetChanged();
        setVisibility(pics.isEmpty() ? GONE : VISIBLE);
    }

    public List<HomePagePic> getData() {
        return pics;
    }

    public void fixTouch(FixRequestDisallowTouchEventPtrFrameLayout view) {
        ptrFrame = view;
    }

    public void startBanner() {
        // running only stops a second post while one is already pending; stopBanner clears it, so
        // a later start posts again.
        if (!running) {
            running = true;
            handler.postDelayed(turn, TURN_MILLIS);
        }
    }

    public void stopBanner() {
        running = false;
        handler.removeCallbacks(turn);
    }

    public void onCancel() {
        stopBanner();
    }

    /** Counts the tap on the backend, then opens the entry's target. */
    void open(HomePagePic pic) {
        // A null title is sent as "", so the event map never holds null for it.
        BuryPointUtils.getInstance().createMap().put("focus_ID", pic.id).put("focus_title", pic.title == null ? "" : pic.title).burryPoint("Focus_click");
        // Runs on the io scheduler and only logs its result; the navigation below does not wait
        // for it.
        AppDataManager.INSTANCE.getHttp().focusClickCounter(new FocusClickCounterParam(pic.id, 2))
                .compose(RxUtils.resultData()).subscribeOn(Schedulers.io())
                .subscribe(o -> LogUtil.d("focus click counted: " + pic.id), e -> LogUtil.e("focus click not counted: " + e));
        Context context = getContext();
        Intent intent;
        // Types 3 and 4 and the default case start their screens through helpers and return. Only
        // types 2, 5 and 6 reach the shared launch below. Any other type, including 1, opens
        // pic.url in the H5 screen.
        switch (pic.type) {
            case 2:
                intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topic_id", pic.target_id);
                break;
            case 3:
                TestListActivity.Companion.start(context);
                return;
            case 4:
                ExpertSearchActivity.Companion.start(context, 0, pic.title, 0);
                return;
            case 5:
                intent = new Intent(context, FMDetailActivity.class);
                Bundle bundle = new Bundle();
                // A null target_id is sent as 0; any other value must parse as an int.
                bundle.putInt("id", pic.target_id == null ? 0 : Integer.parseInt(pic.target_id));
                intent.putExtra("bundle", bundle);
                break;
            case 6:
                intent = new Intent(context, CourseActivity.class);
                intent.putExtra("bundle", new Bundle());
                break;
            default:
                NewH5Activity.start(context, new H5Params(pic.url, pic.title));
                return;
        }
        // NEW_TASK lets startActivity work even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HomePagePic pic = pics.get(position);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setContentDescription(pic.title);
            // Glide shows default_img until the image at img_url loads.
            GlideApp.with(getContext()).load(pic.img_url).placeholder(R.mipmap.default_img).into(iv);
            // The lambda captures this page's pic, so a tap opens the entry the page was built for
            // until the page is rebuilt.
            iv.setOnClickListener(v -> open(pic));
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
