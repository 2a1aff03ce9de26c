/*
 * Shows a set of trend images as a swipeable, zoomable pager that starts at a given position and
 * shows the current page over the total above it. The launching intent picks a mode. Browse
 * downloads the current image on a background thread, reports the outcome through mHandler, and
 * records a visit. Preview deletes the current image from the shared list and, on leaving, returns
 * the remaining list as the activity result. Member hides the title and the action button. The
 * adapter and the activity share trendImages and mImageViews, indexed by the same position, and
 * iposition tracks the visible page for the action button.
 */
package com.jalvitra.welreno.Trends.BrowsePictures;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.R;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.tool.DownLoadImageService;
import com.jalvitra.welreno.Trends.tool.ImageDownLoadCallBack;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.jalvitra.welreno.view.LodingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BrowsePicturesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Constants {

    private TextView title_tv, save_tv;
    private ImageView back_iv;
    /**
     * One PhotoView per image, created in onCreate; the adapter holds this same list, so it must
     * stay the same length as trendImages.
     */
    private List<PhotoView> mImageViews;
    MyAdapter myAdapter;
    private ViewPager browse_pictures_vp;
    /**
     * Index of the page on screen; read from the intent, then updated by onPageSelected, and used
     * by the save and delete actions.
     */
    int iposition;
    String trend_id;
    /**
     * Also the adapter's image list, so removals made here or in removie affect both.
     */
    private ArrayList<RecommendTrendImage> trendImages = new ArrayList<>();
    String browse_type;
    /**
     * Set once any image is deleted in preview mode and returned by back(), so the caller can tell
     * whether the list changed.
     */
    boolean chane_state;
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_pictures);
        browse_pictures_vp = (ViewPager) findViewById(R.id.browse_pictures_vp);  //放置图片
        back_iv = (ImageView) findViewById(R.id.browse_pictures_back_iv);  //返回键

        title_tv = (TextView) findViewById(R.id.browse_pictures_num_tv);  //标题
        save_tv = (TextView) findViewById(R.id.browse_pictures_save_tv);  //保存
        initWindows();
        //接收传值
        Intent intent = getIntent();


        browse_type = intent.getStringExtra("browse_type");   //标识寻呼器类型，preview是预览，browse是浏览
        Bundle bundle = intent.getBundleExtra("allTrendImages_bd");
        List<RecommendTrendImage> temptrendImages = bundle.getParcelableArrayList("allTrendImages");

        // If the bundle holds no list, trendImages stays empty and the pager has no pages.
        if (temptrendImages != null) {
            trendImages.addAll(temptrendImages);
        }

        if ("browse".equals(browse_type)) {
            // Only browse and preview read a start position; member mode and any other type start
            // at page 0.
            iposition = intent.getIntExtra("position", 0);
            save_tv.setText("保存");
            trend_id = intent.getStringExtra("trend_id");
            RecordVisit();  //访问量统计方法

        } else if ("preview".equals(browse_type)) {
            iposition = intent.getIntExtra("position", 0);
            save_tv.setText("删除");
        }else if ("member".equals(browse_type)){
            save_tv.setVisibility(View.GONE);
            title_tv.setVisibility(View.GONE);
        }

        // Pages are built up front, one PhotoView per image; instantiateItem reuses these views
        // instead of creating new ones.
        mImageViews = new ArrayList<>();
        for (int i = 0; i < trendImages.size(); i++) {
            final PhotoView imageview = new PhotoView(this);
            mImageViews.add(imageview);
        }

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        //保存图片或者删除图片按钮
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The download runs on its own thread, and its callbacks post message codes to
                // mHandler, which dismisses the dialog and shows the toast on the main thread.
                if ("browse".equals(browse_type)) { //保存当前图片

                    DownLoadImageService downLoadImageService = new DownLoadImageService(BrowsePicturesActivity.this, trendImages.get(iposition).getImage_url(), new ImageDownLoadCallBack() {
                        // Only the bitmap variant reports to the user; the file variant does
                        // nothing here.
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


                    // The dialog is assigned and shown before the thread starts, so mHandler finds
                    // it set when a result message arrives.
                    savelodingDialog = LodingDialog.getInstance(BrowsePicturesActivity.this);
                    savelodingDialog.setMessage("保存中...");
                    savelodingDialog.setSpinnerType(2);
                    savelodingDialog.show();

                    new Thread(downLoadImageService).start();

                } else if ("preview".equals(browse_type)) {     //删除图片
                    // Marks the list as changed for the result built in back().
                    chane_state=true;
                    // With more than one image, removie drops the current image and its view, and
                    // the pager rebuilds its pages; for example, deleting page 2 of 3 (iposition
                    // 1) leaves two pages and the title reads 2/2.
                    if (trendImages.size() > 1) {

                        if (iposition < trendImages.size() - 1) {

                            myAdapter.removie(iposition);
                            title_tv.setText((iposition + 1) + "/" + trendImages.size());
                        } else {
                            myAdapter.removie(iposition);
                            title_tv.setText((iposition + 1) + "/" + trendImages.size());
                        }

                    } else {
                        //动态只有一张图片则finish，否则出错
                        myAdapter.removie(iposition);
                        // Deleting the only image leaves an empty list, which back() returns to
                        // the caller before closing.
                        back();
                    }
                }
            }
        });

        // The title is 1-based over the total; for example, position 0 with 3 images gives 1/3.
        title_tv.setText((iposition + 1) + "/" + trendImages.size());
        //把所有ImageView添加进ViewPager
        if (myAdapter == null) {
            myAdapter = new MyAdapter(this, mImageViews, trendImages);
        } else {
            myAdapter.notifyDataSetChanged();
        }
        browse_pictures_vp.setAdapter(myAdapter);

        browse_pictures_vp.setOnPageChangeListener(this);
        // The start page is set after the adapter is attached, since the pager needs its pages to
        // move to that index.
        browse_pictures_vp.setCurrentItem(iposition);

    }

    /**
     * Only preview mode sets a result. The result is the launching intent, so its original extras
     * stay, plus chane_state and a bundle with the remaining images under publish_img; other modes
     * just finish.
     */
    private void back() {
        if ("preview".equals(browse_type)) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            intent.putExtra("chane_state",chane_state);
            bundle.putParcelableArrayList("publish_img", trendImages);
            intent.putExtra("bundle", bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    LodingDialog savelodingDialog;
    /**
     * Created as a field while the activity is built on the main thread, so its messages are
     * handled there; the codes come from the download callbacks.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21004:   //成功
                    savelodingDialog.dismiss();
                    Toast.makeText(BrowsePicturesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 21005:    //失败
                    savelodingDialog.dismiss();
                    Toast.makeText(BrowsePicturesActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    //访问量统计
    private void RecordVisit() {
        // Both the response and any error are ignored; the call only records a visit for trend_id.
        Command.UserAndTrendVisitCmd userAndTrendVisitCmd = new Command.UserAndTrendVisitCmd("2", trend_id);
        RetrofitUtils.visitCounter(userAndTrendVisitCmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> objectBaseResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps iposition in step with the visible page so save and delete act on it.
        iposition=position;

        title_tv.setText((iposition + 1) + "/" + trendImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //ViewPager的适配器
    public class MyAdapter extends PagerAdapter {
        /**
         * Same list object as mImageViews.
         */
        private List<PhotoView> mDatas;
        /**
         * Same list object as trendImages.
         */
        private List<RecommendTrendImage> mImages;
        private Context mContext;

        public MyAdapter(Context context, List<PhotoView> list, List<RecommendTrendImage> images) {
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

        /**
         * Only detaches the view; the PhotoView stays in mDatas and is added again when its page
         * is rebuilt.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);

        }

        /**
         * Swaps the view list without touching trendImages, so the new list must match it in
         * length.
         */
        public void updateDate(List<PhotoView> list) {
            mDatas = list;
            notifyDataSetChanged();
        }

        /**
         * Removes from trendImages and the view list at the same index to keep them aligned;
         * mImages is trendImages, so it shrinks too.
         */
        public void removie(int position) {
            trendImages.remove(position);
            mDatas.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Glide loads the image URL into the prepared PhotoView and falls back to default_img
            // on error.
            Glide.with(mContext).load(mImages.get(position).getImage_url()).error(R.mipmap.default_img).into(mDatas.get(position));
            mDatas.get(position).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap closes the viewer directly, without going through back(), so no result
                    // is set in preview mode.
                    finish();
                }
            });
            ((ViewPager) container).addView(mDatas.get(position), 0);
            // The view itself is the page key, which matches the identity check in
            // isViewFromObject.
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

    /**
     * 按返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so preview mode returns its result; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
