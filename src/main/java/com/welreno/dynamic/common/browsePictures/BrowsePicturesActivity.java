/*
 * Reads the pictures from the launching intent, drops the add-cell entries and pages through the
 * rest with a ViewPager whose pages are plain ImageViews. The "browse_type" extra decides preview
 * mode, which shows the delete button. deleteCurrent removes the page on screen and rebuilds the
 * pager. In preview mode finish() hands back the current list and whether anything was removed,
 * and every exit in this class goes through it.
 */
package com.welreno.dynamic.common.browsePictures;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.ydlcommon.GlideApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through a trend's pictures full screen, starting at "position". In "preview" mode (the
 * pictures of a trend being written) a picture can be removed; leaving then hands the remaining
 * list back ("chane_state" true, bundle "bundle" with "publish_img").
 */
public class BrowsePicturesActivity extends AppCompatActivity {

    /**
     * The pictures on show, in order; the pager's pages and the index label both read it.
     */
    private ArrayList<RecommendTrendImage> images = new ArrayList<>();
    private boolean preview;
    /**
     * Set once any picture is removed and returned as "chane_state".
     */
    private boolean changed;
    private ViewPager pager;
    private TextView indexTv;
    private ImagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_pictures);

        Intent intent = getIntent();
        preview = "preview".equals(intent.getStringExtra("browse_type"));
        Bundle bd = intent.getBundleExtra("allTrendImages_bd");
        if (bd != null) {
            ArrayList<RecommendTrendImage> list = bd.getParcelableArrayList("allTrendImages");
            if (list != null) {
                for (RecommendTrendImage img : list) {
                    // Entries with url "default" are the grid's add cell, not pictures, so they
                    // are not shown.
                    if (img != null && !"default".equals(img.getImage_url())) {
                        images.add(img);
                    }
                }
            }
        }
        // With nothing to show, the screen closes at once; in preview mode finish() still returns
        // an empty list and "chane_state" false.
        if (images.isEmpty()) {
            finish();
            return;
        }

        pager = findViewById(R.id.browse_pictures_vp);
        indexTv = findViewById(R.id.browse_pictures_index_tv);
        View back = findViewById(R.id.browse_pictures_back_iv);
        View delete = findViewById(R.id.browse_pictures_delete_iv);
        back.setOnClickListener(v -> finish());
        delete.setVisibility(preview ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> deleteCurrent());

        adapter = new ImagesAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int position = intent.getIntExtra("position", 0);
        // Clamps the start page into range: position 5 with 3 pictures opens page 2, and a
        // negative position opens page 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)), false);
        showIndex();
    }

    private void showIndex() {
        // Shows the page 1-based over the total, e.g. "2/5" on the second of five.
        indexTv.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void deleteCurrent() {
        int index = pager.getCurrentItem();
        if (index < 0 || index >= images.size()) {
            return;
        }
        images.remove(index);
        changed = true;
        // Removing the last picture closes the screen and returns the empty list.
        if (images.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        // Every page is rebuilt because getItemPosition reports each as gone, and the adapter is
        // set again before the current page is chosen. Example: with three pictures, deleting
        // index 2 leaves two, moves to index 1 and shows "2/2".
        pager.setAdapter(adapter);
        pager.setCurrentItem(Math.min(index, images.size() - 1), false);
        showIndex();
    }

    @Override
    public void finish() {
        // Only preview mode returns a result; plain browsing sets none.
        if (preview) {
            Intent data = new Intent();
            data.putExtra("chane_state", changed);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("publish_img", images);
            data.putExtra("bundle", bundle);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes the pager recreate all pages after a change, so
            // no page keeps showing a removed picture.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = images.get(position).getImage_url();
            Object source = url != null && url.startsWith("/") ? new File(url) : url;
            GlideApp.with(BrowsePicturesActivity.this).load(source)
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(iv);
            iv.setOnClickListener(v -> {
                // In preview mode a tap on the picture does not close the screen; in plain
                // browsing it does.
                if (!preview) {
                    finish();
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
