/*
 * Shows a list of image URLs from the intent as a swipeable, zoomable pager that starts at a given
 * position, with a current/total title. In browse mode the action button downloads the current
 * image on a background thread, and mHandler shows the outcome as a toast. In preview mode it
 * deletes the current image and its view from the lists the adapter shares. Closing sets no
 * activity result. iposition follows the visible page and decides which image the action button
 * acts on.
 */
package com.jalvitra.welreno.Trends.BrowsePictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.tool.DownLoadImageService;
import com.jalvitra.welreno.Trends.tool.ImageDownLoadCallBack;
import com.jalvitra.welreno.common.tool.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BrowsePicturesActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener,Constants {

    private TextView title_tv, save_tv;
    private ImageView back_iv;
    private List<PhotoView> mImageViews;
    MyAdapter myAdapter;
    private ViewPager browse_pictures_vp;
    int iposition;
    /**
     * Taken straight from the intent extra and also used as the adapter's image list, so removie
     * and the single-image clear both change it.
     */
    private ArrayList<String> trendImages;
    String browse_type;

    /**
     * Runs on the main thread; download callbacks send it the success or failure code, and it only
     * shows a toast because this screen has no progress dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21004:   //成功
                    Toast.makeText(BrowsePicturesActivity2.this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 21005:    //失败
                    Toast.makeText(BrowsePicturesActivity2.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_pictures);
        browse_pictures_vp = (ViewPager) findViewById(R.id.browse_pictures_vp);  //放置图片
        back_iv = (ImageView) findViewById(R.id.browse_pictures_back_iv);  //返回键
        title_tv = (TextView) findViewById(R.id.browse_pictures_num_tv);   //标题
        save_tv = (TextView) findViewById(R.id.browse_pictures_save_tv);   //保存
        initWindows();
        //接收传值
        Intent intent = getIntent();


        // Read for every mode, defaulting to page 0.
        iposition = intent.getIntExtra("position", 0);   //图片坐标
        browse_type = intent.getStringExtra("browse_type");   //标识寻呼器类型，preview是预览，browse是浏览
        trendImages = intent.getStringArrayListExtra("allTrendImages");
        // For any other type the button keeps its layout text, and clicking it does nothing.
        if ("browse".equals(browse_type)) save_tv.setText("保存");
        else if ("preview".equals(browse_type)) save_tv.setText("删除");


        // One PhotoView per URL, shared with the adapter and indexed the same way.
        mImageViews = new ArrayList<>();
        for (int i = 0; i < trendImages.size(); i++) {
            final PhotoView imageview = new PhotoView(this);
            mImageViews.add(imageview);
        }

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and photo taps simply finish; no result is set.
                finish();
            }
        });
        //保存图片或者删除图片按钮
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The download runs on its own thread; its callbacks post codes to mHandler so the
                // toast is shown on the main thread.
                if ("browse".equals(browse_type)) {
                    DownLoadImageService downLoadImageService = new DownLoadImageService(BrowsePicturesActivity2.this, trendImages.get(iposition), new ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap) {

                            mHandler.sendEmptyMessage(21004);
                        }

                        @Override
                        public void onDownLoadFailed() {

                            mHandler.sendEmptyMessage(21005);
                        }
                    });
                    new Thread(downLoadImageService).start();

                } else if ("preview".equals(browse_type)){
                    // For example, deleting page 1 of 3 (iposition 0) leaves two pages and the
                    // title reads 1/2, since removie rebuilds every page.
                    if (trendImages.size() > 1) {

                        if (iposition < trendImages.size() - 1) {

                            myAdapter.removie(iposition);
                            title_tv.setText((iposition + 1) + "/" + trendImages.size());
                        } else {
                            myAdapter.removie(iposition);
                            title_tv.setText((iposition + 1) + "/" + trendImages.size());
                        }

                    } else {
                        //只有一张图片则finish，否则出错
                        trendImages.clear();
                        mImageViews.clear();
                        // Both shared lists are now empty, and the screen closes right away.
                        finish();
                    }
                }
            }
        });

        // The title is 1-based; for example, start position 2 with 5 images shows 3/5.
        title_tv.setText((iposition + 1) + "/" + trendImages.size());
        //把所有ImageView添加进ViewPager
        if (myAdapter == null) {
            myAdapter = new MyAdapter(this, mImageViews, trendImages);
        } else {
            myAdapter.notifyDataSetChanged();
        }
        browse_pictures_vp.setAdapter(myAdapter);

        browse_pictures_vp.setOnPageChangeListener(this);
        // Set after the adapter so the pager can move to the start page.
        browse_pictures_vp.setCurrentItem(iposition);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps iposition on the visible page so save and delete act on it.
        iposition=position;

        title_tv.setText((iposition + 1) + "/" + trendImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //ViewPager的适配器
    public class MyAdapter extends PagerAdapter {
        private List<PhotoView> mDatas;
        private List<String> mImages;
        private Context mContext;

        public MyAdapter(Context context, List<PhotoView> list, List<String> images) {
            mContext = context;
            mDatas = list;
            mImages = images;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);

        }

        public void updateDate(List<PhotoView> list) {
            mDatas = list;
            notifyDataSetChanged();
        }

        public void removie(int position) {
            // mImages is trendImages, so this also drops the URL from the activity's list;
            // removing the view at the same index keeps both lists aligned.
            mImages.remove(position);
            mDatas.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so remaining
            // pages reload at their new indices after a removal.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Glide loads the URL string into the prepared PhotoView and uses default_img on
            // error.
            Glide.with(mContext).load(mImages.get(position)).error(R.mipmap.default_img).into(mDatas.get(position));
            mDatas.get(position).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            ((ViewPager) container).addView(mDatas.get(position), 0);
            // The view itself is the page key, matching isViewFromObject.
            return mDatas.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so the pager restores nothing.
            return null;
        }

    }


    /*
    * 让statusbar的高度空处来
    * */
    private void initWindows() {
        // On API 19 and up the status bar is made translucent so the layout can extend under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }


}
