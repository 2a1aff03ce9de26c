/*
 * Builds the first-start guide in code, with no layout file: a pager holding an image page and
 * then a LastGuideItemView.
 */
package com.welreno.ydlpsychic.splash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.welreno.ydlpsychic.R;
import com.welreno.ydlpsychic.view.GuideViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-start guide: picture pages, then the page that leads to sign-in.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideViewPager pager = new GuideViewPager(this);
        setContentView(pager);
        // The list's order is the page order, so the LastGuideItemView must stay last.
        List<android.view.View> pages = new ArrayList<>();
        ImageView page = new ImageView(this);
        page.setImageResource(R.mipmap.ic_launcher);
        pages.add(page);
        pages.add(new LastGuideItemView(this));
        pager.setData(pages);
    }
}
