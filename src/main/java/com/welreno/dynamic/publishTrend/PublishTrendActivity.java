/*
 * Lets the user compose and publish a post: an optional title, body text with emoticons, a topic,
 * a public or anonymous choice, and either up to nine images or, when launched with a link, a
 * cover and a title, a fixed link card in place of the images. Picked images live in
 * publishTrendImgs, which the grid adapter renders; AddImag and DeleteImg keep a trailing
 * "default" entry that stands for the add tile while fewer than nine images are held. Publishing
 * starts in onClick, which checks phone binding, text length and topic, shows the loading dialog,
 * then either sends at once through PublishO or first compresses each image on an io thread in
 * DealFile. The is_publis_ing flag blocks a second submit until the request answers, fails or the
 * loading dialog is backed out of. Draft text survives between instances in two static caches
 * written in onStop and read back in onResume.
 */
package com.welreno.dynamic.publishTrend;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.RxFileTool;
import com.welreno.common.tools.ToastUtil;
import com.jalvitra.welreno.Trends.PublishTrend.SelecTopicActivity;
import com.welreno.dynamic.R;
import com.welreno.dynamic.adapter.PublishTrendImgAdapter;
import com.welreno.dynamic.common.browsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.common.emoji.EmoticonPickerView;
import com.welreno.dynamic.common.emoji.IEmoticonSelectedListener;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.common.tool.GlideImageLoader;
import com.welreno.dynamic.common.tool.ImageCompress;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.PublishTrendResult;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.app.YdlCommonApp;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.dialog.CommonDialog;
import com.welreno.ydlcommon.dialog.NormalDialog;
import com.welreno.ydlcommon.dialog.ThreeLinesDialog;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.imagepicker.PickerCallback;
import com.welreno.ydlcommon.picker.activity.PickImageActivity;
import com.welreno.ydlcommon.picker.activity.PreviewImageFromCameraActivity;
import com.welreno.ydlcommon.picker.file.AttachmentStore;
import com.welreno.ydlcommon.picker.model.PhotoInfo;
import com.welreno.ydlcommon.picker.model.PickerContract;
import com.welreno.ydlcommon.picker.util.ImageUtil;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.tool.StringUtils;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PublishTrendActivity extends BaseActivity implements View.OnClickListener, IEmoticonSelectedListener {

    /**
     * Upper bound of the image grid, and the index arithmetic around it: index PICK_IMAGE_COUNT -
     * 1 (8) is the last slot, which holds either the ninth image or the "default" add placeholder.
     */
    private static final int PICK_IMAGE_COUNT = 9;
    private static final String MIME_JPEG = "image/jpeg";
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    private static final String JPG = ".jpg";
    /**
     * These three keys match the keys newIntent writes into its "bundle" extra, so onCreate reads
     * the link card values back under the same names.
     */
    private static final String TITLE = "Test_title";
    private static final String COVER = "Test_cover";
    private static final String URL = "Test_url";
    /*专题的背景*/
    private RelativeLayout publish_trend_ad_rel;
    private ImageView publish_trend_ad_iv;
    private TextView publish_trend_ad_tv;

    private ImageView publish_anonymity_iv;
    private TextView publish_trend_cancle_tv;
    private TextView publish_trend_sure_tv;
    private TextView publish_trend_content_num_tv;
    private TextView publish_trend_bottom_topic_tv;
    private TextView publish_trend_bottom_topic1_tv;
    private EditText publish_trend_title_editext;
    private EditText publish_trend_content_editext;
    private RecyclerView publish_trend_img_rcv;
    private ImageView publish_trend_bottom_img_iv;

    /**
     * Grid model shared with the adapter; besides real images it may hold a final
     * RecommendTrendImage whose url is "default", which the adapter shows as the add tile and
     * which every upload and preview path strips off first.
     */
    private List<RecommendTrendImage> publishTrendImgs;                        /*请求接口需要的数据*/
    /**
     * Fresh copy of publishTrendImgs built on each thumbnail click, with the placeholder removed,
     * so the preview screen only receives real images.
     */
    private List<RecommendTrendImage> publishTrendImgBrows;                /*去预览图片需要的数据*/
    private PublishTrendImgAdapter adapter;

    private RxPermissions rxPermissions;
    RxFileTool fileUtils;
    /**
     * Read from the launch extras; "home_publish" and "topic_publish" arrive with a preset topic,
     * "default_publish" shows the pick-a-topic tag, and any other value, including null, leaves
     * both topic views as the layout defines them.
     */
    String publish_type;                                        //发表方式
    String topic_id;                                                 // 添加的话题id,
    String topic_title;                                                 // 添加的话题名称,
    /*是否是匿名*/
    int is_niming = 1;

    /**
     * Folder for camera shots, set only in image mode; head_path is a unique file inside it, and
     * the camera result handler reads head_path back to add the shot.
     */
    private String head_dir;
    private String head_path;
    File head_filec;
    private LinearLayout publish_anonymity_rel;
    private AlertDialog loadingDialog;
    String content;

    /*记录点击的广告相关信息*/
    private String Test_url;
    private String Test_cover;
    private String Test_title;

    // 是否正在发表
    boolean is_publis_ing = false;

    //表示键盘是不是显示
    private boolean isKeyboardShowed = true;
    private EmoticonPickerView emoticon_picker_view;
    ImageView publish_emoji_iv;
    boolean writeing_title;

    // 全局变量
    public static String titileCache = "";
    public static String contentCache = "";

    /**
     * Packs only the three link card values under a "bundle" extra; no publish_type is set, so
     * onCreate takes none of its topic branches for such an intent.
     */
    public static Intent newIntent(Activity context, String Test_url, String Test_cover, String Test_title) {
        Intent intent = new Intent(context, PublishTrendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Test_url", Test_url);
        bundle.putString("Test_cover", Test_cover);
        bundle.putString("Test_title", Test_title);
        intent.putExtra("bundle", bundle);
        return intent;
    }


    /**
     * Sets up the shared image picker, binds views, then chooses between link card mode and image
     * mode from the launch extras. initView must run before initEvent and before the extras are
     * read, because both touch the view fields it fills.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_trend);
        // Reset on every open; PublishO writes "success" here only after the server accepts the
        // post.
        SharedPreferencesEditor.putString("trend_state", "");  //刷新状态的缓存

        rxPermissions = new RxPermissions(this);
        // ImagePicker is a singleton, so these settings are global: up to nine picks, an 800 x 800
        // crop frame and a 1000 x 1000 saved image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(PICK_IMAGE_COUNT);                   // 选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        // 图片选择的 list
        imgFiles = new ArrayList<>();
        initView();
        // Created after initView but before any emoji panel call, since hideEmojiLayout and
        // hideInputMethod remove callbacks from this handler.
        uiHandler = new Handler();//主线程handler
        initEvent();

        // 获取intent传递的参数
        Intent intent = getIntent();
        // The module's screens send these values in a "bundle" extra, the app's lists as plain extras.
        Bundle bundle = intent.hasExtra("bundle") ? intent.getBundleExtra("bundle") : intent.getExtras();
        // getBundleExtra or getExtras can yield null when the caller sends no extras at all, and
        // the reads below then fail, so every launcher must pass at least one extra.
        publish_type = bundle.getString("publish_type");
        Test_url = bundle.getString(URL);
        Test_cover = bundle.getString(COVER);
        Test_title = bundle.getString(TITLE);

        if ("home_publish".equals(publish_type)) {        //在首页发表
            topic_id = bundle.getString("topic_ic");
            topic_title = bundle.getString("topic_title");
            publish_trend_bottom_topic_tv.setVisibility(View.GONE);
            publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setText(topic_title);
        } else if ("topic_publish".equals(publish_type)) {       //在话题中发表
            topic_id = bundle.getString("topic_id");
            topic_title = bundle.getString("topic_title");
            publish_trend_bottom_topic_tv.setVisibility(View.GONE);
            publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setText(topic_title);
        } else if ("default_publish".equals(publish_type)) {       //默认发表
            // 当话题什么都不显示的时候 就是选择话题的角标
            publish_trend_bottom_topic_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setVisibility(View.GONE);
        }


        // Link card mode needs all three of Test_url, Test_cover and Test_title non-null and
        // non-empty; if any one is missing the screen falls back to image mode. The same six-part
        // test is repeated in the focus listener, onClick and PublishO.
        publishTrendImgs = new ArrayList<>();
        // 看是广告还是发图片
        if (!"".equals(Test_url) && Test_url != null && !"".equals(Test_cover) && Test_cover != null && !"".equals(Test_title) && Test_title != null) {

            // In link card mode the image grid is hidden and the image button shows its disabled
            // icon; onClick also ignores that button in this mode.
            publish_trend_img_rcv.setVisibility(View.GONE);
            publish_trend_ad_rel.setVisibility(View.VISIBLE);
            /* 不可编辑发表图片 */
            publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img_dis);
            /* 添加显示广告 */
            GlideApp.with(this).load(Test_cover).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(publish_trend_ad_iv);
            publish_trend_ad_tv.setText(Test_title);

        } else {

            publish_trend_img_rcv.setVisibility(View.VISIBLE);
            publish_trend_ad_rel.setVisibility(View.GONE);
            publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img);
            // Only image mode needs a camera folder, so head_dir stays null for link card posts.
            head_dir = RxFileTool.getStorageDirectory(this) +
                    "/img/publish_img/";

            //  设置 recyclerview 的适配器
            if (adapter == null) {
                adapter = new PublishTrendImgAdapter(publishTrendImgs, this);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Three columns, so nine slots fill exactly three rows.
            publish_trend_img_rcv.setLayoutManager(new GridLayoutManager(this, 3));
            publish_trend_img_rcv.setAdapter(adapter);
            adapter.setOnItemClickLister(new PublishTrendImgAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View v, int pos) {  //点击浏览图片
                    // Preview gets a trimmed copy. Below nine entries the last one is always the
                    // placeholder and is dropped; e.g. [a, b, default] sends [a, b]. At nine
                    // entries the last is dropped only when it is "default", so nine real images
                    // are all sent.
                    publishTrendImgBrows = new ArrayList<>();
                    publishTrendImgBrows.clear();
                    publishTrendImgBrows.addAll(publishTrendImgs);
                    // The size > 0 check after trimming skips the preview when the only entry was
                    // the placeholder. Both branches launch with request code 21009, whose result
                    // may replace the whole list.
                    if (publishTrendImgBrows.size() < PICK_IMAGE_COUNT) {
                        publishTrendImgBrows.remove(publishTrendImgBrows.size() - 1);
                        if (publishTrendImgBrows.size() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(PublishTrendActivity.this, BrowsePicturesActivity.class);
                            intent.putExtra("browse_type", "preview");
                            intent.putExtra("position", pos);
                            Bundle bd = new Bundle();
                            bd.putParcelableArrayList("allTrendImages", (ArrayList<RecommendTrendImage>) publishTrendImgBrows);
                            intent.putExtra("allTrendImages_bd", bd);
                            startActivityForResult(intent, 21009);
                        }
                    } else {
                        if ("default".equals(publishTrendImgBrows.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                            publishTrendImgBrows.remove(PICK_IMAGE_COUNT - 1);
                        }
                        Intent intent = new Intent();
                        intent.setClass(PublishTrendActivity.this, BrowsePicturesActivity.class);
                        intent.putExtra("browse_type", "preview");
                        intent.putExtra("position", pos);
                        Bundle bd = new Bundle();
                        bd.putParcelableArrayList("allTrendImages", (ArrayList<RecommendTrendImage>) publishTrendImgBrows);
                        intent.putExtra("allTrendImages_bd", bd);
                        startActivityForResult(intent, 21009);
                    }

                }

                @Override
                public void onItemLongClick(View v, int pos) {

                }
            });
            // Deletion goes through DeleteImg so the placeholder bookkeeping stays in one place.
            adapter.setOnDeleteClickLister(new PublishTrendImgAdapter.OnDeleteClickLister() {
                @Override
                public void onDeleteClick(View v, int pos) {  //删除图片
                    DeleteImg(pos);

                }

                @Override
                public void onDeleteLongClick(View v, int pos) {

                }
            });
            // The add tile opens the picker while there is room: below nine entries, or at nine
            // when the ninth is still the placeholder (eight images). With nine real images only
            // the limit toast shows.
            adapter.setOnAddClickLister(new PublishTrendImgAdapter.OnAddClickLister() {
                @Override
                public void OnAddClick(View v, int pos) {    //点击增加照片的时候，选中照片
                    if (publishTrendImgs.size() < PICK_IMAGE_COUNT) {
                        showSelector();
                    } else {
                        if ("default".equals(publishTrendImgs.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                            showSelector();
                        } else {
                            YdlCommonOut.INSTANCE.showToast("最多选择" + PICK_IMAGE_COUNT + "张照片");
                        }
                    }
                }

                @Override
                public void OnAddLongClick(View v, int pos) {

                }
            });
        }
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {

    }

    /**
     * Binds every view field and wires text filters, focus and touch listeners; must run before
     * initEvent, which registers clicks on these same fields.
     */
    private void initView() {
        publish_trend_ad_rel = (RelativeLayout) findViewById(R.id.publish_trend_ad_rel);
        publish_trend_ad_iv = (ImageView) findViewById(R.id.publish_trend_ad_iv);
        publish_trend_ad_tv = (TextView) findViewById(R.id.publish_trend_ad_tv);
        publish_anonymity_iv = (ImageView) findViewById(R.id.publish_anonymity_iv);
        publish_trend_cancle_tv = (TextView) findViewById(R.id.publish_trend_cancle_tv);
        publish_trend_sure_tv = (TextView) findViewById(R.id.publish_trend_sure_tv);
        publish_trend_content_num_tv = (TextView) findViewById(R.id.publish_trend_content_num_tv);
        publish_trend_bottom_topic_tv = (TextView) findViewById(R.id.publish_trend_bottom_topic_tv);
        publish_trend_bottom_topic1_tv = (TextView) findViewById(R.id.publish_trend_bottom_topic1_tv);
        publish_trend_title_editext = (EditText) findViewById(R.id.publish_trend_title_editext);
        publish_trend_content_editext = (EditText) findViewById(R.id.publish_trend_content_editext);
        publish_trend_img_rcv = (RecyclerView) findViewById(R.id.publish_trend_img_rcv);
        publish_trend_bottom_img_iv = (ImageView) findViewById(R.id.publish_trend_bottom_img_iv);
        publish_anonymity_rel = (LinearLayout) findViewById(R.id.publish_anonymity_rel);
        publish_emoji_iv = (ImageView) findViewById(R.id.publish_emoji_iv);

        //设置最大文字输入个数
        publish_trend_title_editext.addTextChangedListener(textWatcher1);
        // textWatcher1 filters the title; textWatcher2 filters the body, renders emoticons, caps
        // its length and updates the counter.
        publish_trend_content_editext.addTextChangedListener(textWatcher2);
        emoticon_picker_view = (EmoticonPickerView) findViewById(R.id.emoticon_picker_view);
        // 多行文本输入
        publish_trend_content_editext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // While the title has focus the emoji and image buttons turn grey and writeing_title makes
        // onClick ignore them, because both act on the body field only.
        publish_trend_title_editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    writeing_title = true;
                    hideEmojiLayout();
                    publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji_dis);
                    publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img_dis);
                } else {// 此处为失去焦点时的处理内容
                    writeing_title = false;
                    // On losing focus both icons come back only in image mode; in link card mode
                    // they stay grey since images cannot be added there.
                    if (!writeing_title && ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null)) {
                        publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
                        publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img);
                    }
                }
            }
        });

        // Touching the body closes the emoji panel so the keyboard can take its place; returning
        // false lets the EditText still handle the touch for cursor placement and input.
        publish_trend_content_editext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
                return false;
            }
        });
    }

    private void initEvent() {
        publish_trend_cancle_tv.setOnClickListener(this);
        publish_trend_sure_tv.setOnClickListener(this);
        publish_trend_bottom_img_iv.setOnClickListener(this);
        publish_trend_bottom_topic_tv.setOnClickListener(this);
        publish_trend_bottom_topic1_tv.setOnClickListener(this);
        publish_anonymity_rel.setOnClickListener(this);
        publish_emoji_iv.setOnClickListener(this);
    }


    /**
     * Single click handler for every control registered in initEvent; the branch is chosen by view
     * id.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        // is_niming uses 1 for public and 2 for anonymous. Going to anonymous needs confirming in
        // a dialog, with only the positive button switching to 2; going back to public happens at
        // once with no dialog.
        if (v.getId() == R.id.publish_anonymity_rel) {         //选择是否设置成匿名

            if (is_niming == 1) {
                NormalDialog.Builder builder = new NormalDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage("设置匿名后，将会隐藏你的个人头像、昵称");
                builder.setPositiveButton("确定匿名", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        publish_anonymity_iv.setImageResource(R.mipmap.checkbox_sel);
                        is_niming = 2;
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("公开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                publish_anonymity_iv.setImageResource(R.mipmap.checkbox);
                is_niming = 1;
            }

        } else if (v.getId() == R.id.publish_trend_cancle_tv) {      //退出发表界面
            ExitPublish();
        } else if (v.getId() == R.id.publish_trend_sure_tv) {        //发表动态
            // The title is kept as typed while the body is trimmed, so the five-character minimum
            // counts the body without leading or trailing spaces; e.g. "  hi  " counts as 2 and is
            // rejected.
            String trend_title = publish_trend_title_editext.getText().toString();
            content = publish_trend_content_editext.getText().toString().trim();

            // A missing phone number stops publishing and offers the binding screen instead,
            // before any other check runs.
            String phone = DynamicIn.INSTANCE.getUserInfo().getPhone();
            if ("".equals(phone) || phone == null) {
                NormalDialog.Builder builder = new NormalDialog.Builder(this, "left", true);
                builder.setTitle("");
                builder.setMessage(YdlCommonApp.INSTANCE.getApp().getResources().getString(R.string.bindphone));
                builder.setPositiveButton("果断绑定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(DynamicIn.INSTANCE.inputPhoneIntent(PublishTrendActivity.this, "wxbind"));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("忍痛放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                // 不能在进行的过程中重复操作
                if (!is_publis_ing) {
                    // Checks run in order: length first, then topic; only when both pass is the
                    // loading dialog shown and the flag set.
                    if (content.length() < 5) {
                        YdlCommonOut.INSTANCE.showToast("输入内容长度不能少于5");
                    } else {
                        // 发表的时候没有选择话题的角标
                        if ("".equals(topic_title) || topic_title == null) {
                            YdlCommonOut.INSTANCE.showToast("请点击#号选择话题");
                            // With no topic the "#" tag pulses to 1.5 times its size and back over
                            // 300 ms to point the user at it.
                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(publish_trend_bottom_topic_tv, "scaleX", 1.0f, 1.5f, 1.0f);
                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(publish_trend_bottom_topic_tv, "scaleY", 1.0f, 1.5f, 1.0f);
                            AnimatorSet set = new AnimatorSet();
                            set.setDuration(300);
                            set.playTogether(scaleXAnimator, scaleYAnimator);
                            set.start();
                        } else {
                            // is_publis_ing becomes true here and goes back to false when PublishO
                            // gets a response or error, when compression reports a missing file,
                            // or when back is pressed on the loading dialog.
                            ShowDialog();
                            is_publis_ing = true;
                            // Link card posts carry no images, so PublishO gets a null list and
                            // sends no file array.
                            if (!("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null)) {
                                PublishO(is_niming, topic_id, content, trend_title, null);
                            } else {
                                // Upload list is a copy with the placeholder removed. Example: [a,
                                // b, c, default] (size 4) becomes [a, b, c]; nine entries ending
                                // in "default" lose index 8; nine real images go unchanged.
                                List<RecommendTrendImage> publishImgs = new ArrayList<>();   // 上交给服务器的数据
                                publishImgs.addAll(publishTrendImgs);
                                if (publishTrendImgs.size() < PICK_IMAGE_COUNT && publishTrendImgs.size() > 1) {
                                    publishImgs.remove(publishImgs.size() - 1);
                                } else if (publishTrendImgs.size() == PICK_IMAGE_COUNT) {
                                    if ("default".equals(publishTrendImgs.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                                        publishImgs.remove(PICK_IMAGE_COUNT - 1);
                                    }
                                }
                                // Images are compressed first, and DealFile calls PublishO once
                                // every file is ready. With no images, the request goes out
                                // directly with an emptied imgFiles.
                                if (publishImgs.size() > 0) {  //处理图片进行上传  (当没有图片的时候不用处理)
                                    DealFile(is_niming, topic_id, content, trend_title, publishImgs);
                                } else {
                                    imgFiles.clear();
                                    PublishO(is_niming, topic_id, content, trend_title, imgFiles);
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.publish_trend_bottom_img_iv) {  //获取照片资源

            // Adding images is blocked while the title is being edited and in link card mode;
            // otherwise the same room check as the grid's add tile applies.
            if (writeing_title || (!("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null))) {
                //增加图片功能屏蔽
            } else {
                if (publishTrendImgs.size() < PICK_IMAGE_COUNT) {
                    showSelector();
                } else {
                    if ("default".equals(publishTrendImgs.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                        showSelector();
                    } else {
                        YdlCommonOut.INSTANCE.showToast("最多选择" + PICK_IMAGE_COUNT + "张照片");
                    }
                }
            }
        } else if (v.getId() == R.id.publish_trend_bottom_topic_tv) {   //获取专题
            // Both topic views open the same selection screen under request code 21008, whose
            // result sets topic_id and topic_title.
            Intent intent = new Intent();
            intent.setClass(this, SelecTopicActivity.class);
            startActivityForResult(intent, 21008);
        } else if (v.getId() == R.id.publish_trend_bottom_topic1_tv) {   //获取专题
            Intent intent = new Intent();
            intent.setClass(this, SelecTopicActivity.class);
            startActivityForResult(intent, 21008);
        } else if (v.getId() == R.id.publish_emoji_iv) {   //编辑表情
            if (!writeing_title)
                toggleEmojiLayout();
        }
    }

    /**
     * Main-thread handler; only used to cancel the pending emoji and keyboard runnables.
     */
    protected Handler uiHandler;
    private View dialogContentView;

    /**
     * Shows the loading dialog if it is not already visible, reusing one dialog and one inflated
     * view. The key listener clears is_publis_ing when back closes the dialog, which lets the user
     * submit again even while an earlier request is still running.
     */
    private void ShowDialog() {

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            //  进度条样式
            if (loadingDialog == null) {
                loadingDialog = new AlertDialog.Builder(this).create();
            }
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //监听返回键
                        is_publis_ing = false;
                    }
                    return false;
                }
            });
            // Inflated once and kept; the message text is hidden so only the progress view shows.
            if (dialogContentView == null) {
                dialogContentView = LayoutInflater.from(this).inflate(R.layout.fragment_loading_dialog, null);
                dialogContentView.findViewById(R.id.tvMsg).setVisibility(View.GONE);
            }
            // The content view is set on the window after show(), since the dialog's window is set
            // up by then; setting it through the builder would put the view inside the default
            // alert frame.
            loadingDialog.show();
            loadingDialog.getWindow().setContentView(dialogContentView);
            WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Size comes from the display: on a 1080 x 1920 screen the dialog becomes 378 wide
            // (1080 x 0.35) and 384 high (1920 x 0.2).
            p.height = (int) (point.y * 0.2);   //高度设置为屏幕的1/5
            p.width = (int) (point.x * 0.35);    //宽度设置为屏幕的0.35
            loadingDialog.getWindow().setAttributes(p);     //设置生效
            loadingDialog.show();
        }
    }

    List<File> imgFiles;

    /**
     * Compresses every image on an io thread and collects the results in imgFiles; the last one in
     * triggers PublishO. There is no observeOn, so the consumers run on the io thread, which is
     * why the UI work in the failure paths goes through runOnUiThread.
     */
    @SuppressLint("WrongConstant")
    private void DealFile(int is_niming, String topic_id, String content, String trend_title, List<RecommendTrendImage> publishTrendImgs) {
        imgFiles = new ArrayList<>();
        // fromIterable emits the images in list order, so imgFiles keeps the grid order given that
        // the map runs one item at a time.
        Observable.fromIterable(publishTrendImgs)
                .subscribeOn(Schedulers.io())
                .map(new Function<RecommendTrendImage, File>() {
                    @Override
                    public File apply(RecommendTrendImage recommendTrendImage) throws Exception {
                        LogUtil.d("url: " + recommendTrendImage.getImage_url());

                        // The budget passed to ImageCompress.scal is split evenly between images:
                        // 1500 / 3 gives 500 each, 1500 / 9 gives 166 by integer division.
                        return DealFile2(recommendTrendImage.getImage_url(), 1500 / publishTrendImgs.size());
                    }
                }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // A null file means that image could not be produced, e.g. a file removed from
                // storage after it was picked; the post is abandoned, the dialog closed and the
                // flag cleared.
                if (file != null) {
                    LogUtil.d("devtest", "图片压缩后大小: ==>" + file.length() + " file path: " + file.getAbsolutePath());
                    // Count of files reaching the image count is the completion signal; when a
                    // null arrives the count never gets there, so PublishO is not called.
                    imgFiles.add(file);
                    // 如果相等说明 文件创建完毕
                    if (imgFiles.size() == publishTrendImgs.size()) {
                        PublishO(is_niming, topic_id, content, trend_title, imgFiles);
                    }
                } else {
                    // loadingDialog is set to null after dismissing so the next ShowDialog builds
                    // a fresh one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YdlCommonOut.INSTANCE.showToast("有图片已被删除");
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    });
                    is_publis_ing = false;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception during compression is handled like a missing file: same toast,
                // dialog closed and the flag cleared so the user can try again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YdlCommonOut.INSTANCE.showToast("有图片已被删除");
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                });
                is_publis_ing = false;
            }
        });
    }

    /**
     * Compresses one image synchronously and then waits 100 ms before returning; synchronized
     * keeps calls on this activity one at a time.
     */
    private synchronized File DealFile2(String url, int size) {
        File deal_file = ImageCompress.scal(url, size);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return deal_file;
    }

    /**
     * Builds the publish command, attaches the compressed files and sends it; the response is
     * handled on the main thread. Every path out of the request clears is_publis_ing and dismisses
     * the loading dialog.
     */
    @SuppressLint("CheckResult")
    private void PublishO(int is_niming, String topic_id, String content, String trend_title, List<File> imgFiles) {
        // 这里需要上传 type ,name,anonymity
        BuryPointUtils.getInstance().createMap()
                .put("dynamic_type", topic_title)
                .put("dynamic_name", trend_title)
                .put("anonymity", is_niming);
        // Link card mode uses the longer constructor that also carries the card's title, cover and
        // url; the user id goes in as a string.
        Command.PublishTrend cmd;
        if ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null) {
            cmd = new Command.PublishTrend("" + DynamicIn.INSTANCE.getUserInfo().getUid(),
                    DynamicIn.INSTANCE.getUserInfo().getAccessToken(),
                    is_niming, topic_id, content, trend_title);
        } else {
            cmd = new Command.PublishTrend("" + DynamicIn.INSTANCE.getUserInfo().getUid(),
                    DynamicIn.INSTANCE.getUserInfo().getAccessToken(),
                    is_niming, topic_id, content, trend_title, Test_title, Test_cover, Test_url);
        }

        // A null list gives a null array (link card posts); an empty list gives an empty array
        // (text-only posts).
        File[] files = null;
        if (imgFiles != null) {
            files = new File[imgFiles.size()];
            for (int i = 0; i < imgFiles.size(); i++) {
                files[i] = imgFiles.get(i);
            }
        }
        RetrofitUtils.publishTrend(cmd, files).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<PublishTrendResult>>() {
                    @Override
                    public void accept(BaseResponse<PublishTrendResult> resp) {
                        is_publis_ing = false;
                        loadingDialog.dismiss();
                        // Code 0 is success, 1000020 means the server refused the post and sends
                        // details for the restriction dialog, and any other code shows the server
                        // message. Only success and the generic failure are recorded with
                        // BuryPointUtils.
                        if (resp.code == 0) {
                            BuryPointUtils.getInstance().put("publish_succeed", true).burryPoint("publishButtonClick");
                            YdlCommonOut.INSTANCE.showToast("发布成功");
                            SharedPreferencesEditor.putString("trend_state", "success");
                            finish();
                            // Fields are cleared after finish() because onStop runs later and
                            // copies them into the static caches; clearing them means the next
                            // open starts without the published text.
                            publish_trend_content_editext.setText(null);
                            publish_trend_title_editext.setText(null);
                        } else if (resp.code == 1000020) {
                            showUserSliencedDialog(resp.data);
                        } else {
                            BuryPointUtils.getInstance().put("publish_succeed", false).burryPoint("publishButtonClick");
                            YdlCommonOut.INSTANCE.showToast(resp.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BuryPointUtils.getInstance().put("publish_succeed", false).burryPoint("publishButtonClick");
                        loadingDialog.dismiss();
                        is_publis_ing = false;
                        RetrofitUtils.handleError(PublishTrendActivity.this, throwable);
                    }
                });
    }

    /**
     * 选择图片的最新方式
     */
    private void showSelector() {
        // Opens the shared picker; each returned path is added in order through AddImag, which
        // handles the placeholder and the nine-slot limit.
        DynamicIn.INSTANCE.startPicker(PublishTrendActivity.this, false, new PickerCallback() {
            @Override
            public void onSuccess(@NotNull ArrayList<ImageItem> images) {
                if (!images.isEmpty()) {
                    for (int i = 0; i < images.size(); i++)
                        AddImag(images.get(i).path);
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    @SuppressLint("CheckResult")
    private void SelectImg() {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) { // Always true pre-M
                ThreeLinesDialog.Builder builder = new ThreeLinesDialog.Builder(PublishTrendActivity.this);
                builder.setTitle("相机");
                builder.setMessage("相册中选择");
                builder.setbottom("取消");
                builder.setFirstButton("相机", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        head_path = head_dir + System.currentTimeMillis() + "hand_carmer.jpg";
                        showCameraAction(21007, head_path);
                        dialog.dismiss();
                    }
                });
                builder.setSecondButton("相册中选择", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (publishTrendImgs.size() == 0) {
                            ImagePicker.getInstance().setSelectLimit(PICK_IMAGE_COUNT);
                        } else if (publishTrendImgs.size() < PICK_IMAGE_COUNT) {
                            ImagePicker.getInstance().setSelectLimit(PICK_IMAGE_COUNT - (publishTrendImgs.size() - 1));
                        } else if ("default".equals(publishTrendImgs.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                            ImagePicker.getInstance().setSelectLimit(PICK_IMAGE_COUNT - (publishTrendImgs.size() - 1));
                        } else {
                            ImagePicker.getInstance().setSelectLimit(PICK_IMAGE_COUNT - (publishTrendImgs.size()));
                        }

                        Intent intent = new Intent(PublishTrendActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 32001);
                        dialog.dismiss();
                    }
                });
                builder.setThridButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                // Oups permission denied
                ToastUtil.toastLong(PublishTrendActivity.this, "缺少使用相机和读取存储权限，无法获取图片");
            }
        });

    }

    // 不良信息
    private void showUserSliencedDialog(PublishTrendResult resp) {
        // Shows the server's tips text. The details button opens resp.url in the in-app web
        // screen, or a fixed help page when the url is empty.
        CommonDialog.create(this).setMessage(resp.tips)
                .setLeftOnclick(getString(R.string.details), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = TextUtils.isEmpty(resp.url) ? "https://help.example/ex-help/96" : resp.url;
                        H5Params params = new H5Params(s, "");
                        NewH5Activity.start(PublishTrendActivity.this, params);
                    }
                }).setRightClick(getString(R.string.approval), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelAble(true)
                .show();
    }

    /**
     * Launches image capture into the file at path, using request code type_code; head_filec is
     * kept so the same file is the target.
     */
    private void showCameraAction(int type_code, String path) {
        //在内存卡中新建文件夹和文件
        new File(head_dir);
        RxFileTool.fileExists(head_dir);
        head_filec = new File(path);

        Intent intent = new Intent();
        // If the system camera package is installed the intent is pinned to it; otherwise any app
        // that handles ACTION_IMAGE_CAPTURE can answer.
        Intent intent_camera = getPackageManager().getLaunchIntentForPackage("com.android.camera");
        if (intent_camera != null) {
            intent.setPackage("com.android.camera");
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //android7.0之before
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec)); // 传递一个文件路径给它，启动Activity时它就会将拍摄的图片保存在这个地址
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 保存的格式
            startActivityForResult(intent, type_code);
        } else {
            //android7.0
            try {
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri imageUri = RxFileTool.getImageContentUri(this, new File(path));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 传递一个文件路径给它，启动Activity时它就会将拍摄的图片保存在这个地址
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 保存的格式
            intent.putExtra("autofocus", true); // 自动对焦
            startActivityForResult(intent, type_code);
        }

    }

    /**
     * Any result other than RESULT_OK is ignored. Codes: 21006 gallery Uri, 21007 camera shot,
     * 21008 topic choice, 21009 preview edits, 32001 picker result, 6 camera preview.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 21006:
                if (data != null) {


                    // Resolves the picked Uri to a file path through the media DATA column; when
                    // the query gives no cursor, the Uri's own path is used.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String picturePath = null;//获得图片的地址
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        picturePath = selectedImage.getPath();
                    }

                    AddImag(picturePath);

                }
                break;
            // The camera writes straight to head_path, so no data is read from the intent; the
            // path set before launch is added as is.
            case 21007:    //相机
                String path = head_path;
                AddImag(path);
                break;
            case 21008:    //选择话题
                // Only a result of type "topic_select" changes the topic; the bundle "bd" carries
                // its id and title, and the topic view replaces the "#" prompt.
                String type = data.getStringExtra("type");
                if ("topic_select".equals(type)) {
                    //获取话题
                    Bundle bd = data.getBundleExtra("bd");
                    if (bd != null) {
                        topic_id = bd.getString("topic_id");
                        topic_title = bd.getString("topic_title");
                    }
                    //显示到界面上
                    //先隐藏字样
                    publish_trend_bottom_topic_tv.setVisibility(View.GONE);
                    //显示话题
                    publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
                    // After a topic is chosen, the emoji panel is closed and the soft keyboard
                    // toggled so typing in the body can continue.
                    publish_trend_bottom_topic1_tv.setText(topic_title);
                    //描述文本获取焦点
                    publish_trend_content_editext.setFocusable(true);

                    //隐藏emoji表情布局
                    hideEmojiLayout();
                    //弹出键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //显示或者隐藏输入法,第二个参数传入0，或者InputMethodManager中的常量
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case 21009:   //浏览图片
                if (data != null) {
                    boolean chane_state = data.getBooleanExtra("chane_state", false);
                    if (chane_state) {
                        // The preview screen returns its edited list only when chane_state is
                        // true; it holds no placeholder, so one is appended unless the list is
                        // empty, e.g. [a, b] becomes [a, b, default].
                        publishTrendImgs = data.getBundleExtra("bundle").getParcelableArrayList("publish_img");
                        if (publishTrendImgs.size() > 0)
                            publishTrendImgs.add(new RecommendTrendImage("default"));
                        adapter.updateDate(publishTrendImgs);
                    }
                }
                break;
            // Local album picks come back as PhotoInfo entries that are added directly; otherwise
            // the result is a single file that is scaled and shown in a preview screen under code
            // 6.
            case 32001: {
                if (data == null) {
                    YdlCommonOut.INSTANCE.showToast(R.string.picker_image_error);
                    break;
                }
                boolean fromLocal = data.getBooleanExtra("from_local", false); // 是否从本地相册选择
                if (fromLocal) {
                    List<PhotoInfo> photos = PickerContract.getPhotos(data);
                    if (photos != null && !photos.isEmpty()) {
                        for (int i = 0; i < photos.size(); i++) {
                            PhotoInfo photoInfo = photos.get(i);
                            AddImag(photoInfo.getAbsolutePath()); //将选择的图片显示
                        }
                    }
                    break;
                }

                Intent intent = new Intent();
                if (handleImagePath(intent, data)) {
                    intent.setClass(this, PreviewImageFromCameraActivity.class);
                    startActivityForResult(intent, 6);
                }
                break;
            }
            // Code 6 comes from the camera preview screen started in the 32001 branch.
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
        }
    }

    /**
     * "Send" adds every scaled path from the preview; "retake" builds a fresh random .jpg path in
     * the external cache and starts the camera picker again.
     */
    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        // 解析预览图片页面的结果
        boolean isSend = data.getBooleanExtra("RESULT_SEND", false);
        if (isSend) {
            ArrayList<String> selectedImageFileList = data.getStringArrayListExtra("scaled_image_list");
            for (String path : selectedImageFileList) {
                AddImag(path); //将选择的图片显示
            }
        } else {
            boolean isRetake = data.getBooleanExtra("RESULT_RETAKE", false);
            if (isRetake) {
                String filename = StringUtils.get32UUID() + JPG;
                String path = getExternalCacheDir().getAbsolutePath() + "/" + filename;
                if (requestCode == 6) {
                    PickImageActivity.start(this, 4, PickImageActivity.FROM_CAMERA, path);
                }
            }
        }
    }


    /**
     * Fills intent with the original and the scaled image paths for the preview screen; returns
     * true only when a scaled copy was made, and shows an error toast in each failing case.
     */
    private boolean handleImagePath(Intent intent, Intent data) {
        boolean ret = false;
        String filepath = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(filepath)) {
            YdlCommonOut.INSTANCE.showToast(R.string.picker_image_error);
        } else {
            File file = new File(filepath);

            intent.putExtra("OrigImageFilePath", filepath);

            // The scaled copy is named by its MD5 and stored as JPEG.
            File attach = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);
            boolean fromLocal = data.getExtras().getBoolean("from_local",
                    true); // 如果是拍照，用完之后需要删除原始文件
            // A camera original is only needed to make the scaled copy, so it is deleted once that
            // copy exists; album originals are left alone.
            if (!fromLocal)
                AttachmentStore.delete(filepath);
            // 如果上面都没有出错，最终确定附件信息
            if (attach != null) {
                ImageUtil.makeThumbnail(this, attach);

                intent.putExtra("ImageFilePath", attach.getAbsolutePath());

                ret = true;
            } else {
                YdlCommonOut.INSTANCE.showToast(R.string.picker_image_error);
            }
        }
        return ret;
    }


    /**
     * Inserts one image just before the trailing placeholder. Example: [a, b, default] becomes [a,
     * b, c, default]; an empty list becomes [c, default]. At nine entries the ninth slot is
     * overwritten: [7 images, default] plus three picks gives 7 images, the first pick, then the
     * third pick in slot nine.
     */
    private void AddImag(String path) {
        RecommendTrendImage trendImage = new RecommendTrendImage(path);
        if (publishTrendImgs.size() < PICK_IMAGE_COUNT && publishTrendImgs.size() > 0) {
            publishTrendImgs.add(publishTrendImgs.size() - 1, trendImage);
        } else if (publishTrendImgs.size() == 0) {
            publishTrendImgs.add(new RecommendTrendImage("default"));
            publishTrendImgs.add(publishTrendImgs.size() - 1, trendImage);
        } else {
            // At nine entries index 8 is either the placeholder or the ninth image; either way it
            // is replaced by the new image, so the size stays nine.
            publishTrendImgs.remove(PICK_IMAGE_COUNT - 1);
            publishTrendImgs.add(PICK_IMAGE_COUNT - 1, trendImage);
        }
        adapter.updateDate(publishTrendImgs);
    }

    //取消发表
    private void ExitPublish() {
        // Leaves without saving; the draft text still reaches the static caches because onStop
        // runs as the screen closes.
        finish();
    }

    /**
     * Puts back draft text saved by onStop, even from an earlier instance, because the caches are
     * static; the cursor goes to the end of each restored field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("titileCache: " + titileCache + " contentCache: " + contentCache);
        if (!TextUtils.isEmpty(titileCache)) {
            publish_trend_title_editext.setText(titileCache);
            publish_trend_title_editext.setSelection(titileCache.length());
        }
        if (!TextUtils.isEmpty(contentCache)) {
            publish_trend_content_editext.setText(contentCache);
            publish_trend_content_editext.setSelection(contentCache.length());
        }
    }

    /**
     * Saves both fields every time the screen stops, so empty fields also clear the caches.
     */
    @Override
    protected void onStop() {
        super.onStop();
        titileCache = publish_trend_title_editext.getText().toString();
        contentCache = publish_trend_content_editext.getText().toString();

        LogUtil.d("titileCache: " + titileCache + " contentCache: " + contentCache);
    }

    /**
     * Removes the image at pos and keeps the placeholder rule. Examples: [a, b, default] drops
     * pos; [a, default] becomes empty, with no placeholder; nine real images lose pos and get
     * "default" appended as the ninth entry.
     */
    private void DeleteImg(int pos) {
        // The size > 2 bound leaves the two-entry case, one image plus placeholder, to the branch
        // that clears the list completely.
        if (publishTrendImgs.size() < PICK_IMAGE_COUNT && publishTrendImgs.size() > 2) {
            publishTrendImgs.remove(pos);
        } else if (publishTrendImgs.size() == 2) {
            publishTrendImgs.clear();
        } else {
            if ("default".equals(publishTrendImgs.get(PICK_IMAGE_COUNT - 1).getImage_url())) {
                publishTrendImgs.remove(pos);
            } else {
                publishTrendImgs.remove(pos);
                publishTrendImgs.add(PICK_IMAGE_COUNT - 1, new RecommendTrendImage("default"));
            }
        }
        adapter.updateDate(publishTrendImgs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen through ExitPublish and consumes the key; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                ExitPublish();
                result = true;
                break;
            }
            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }

    /**
     * Emoticon panel callback. "/DEL" is turned into a delete key event so it removes one
     * character as a real key would; any other key text replaces the current selection.
     */
    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = publish_trend_content_editext.getText();

        /* 在mEditable中动态插入用户选择的表情或者表情图标 */
        if (key.equals("/DEL")) {
            /* 模拟删除键 */
            publish_trend_content_editext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = publish_trend_content_editext.getSelectionStart();
            int end = publish_trend_content_editext.getSelectionEnd();
            // Without a cursor the selection bounds are -1, and clamping to 0 inserts the emoticon
            // at the start of the text.
            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }
            mEditable.replace(start, end, key);

        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    // 表情文字字数限制
    private TextWatcher textWatcher1 = new TextWatcher() {
        // Runs the title through StringUtils.StringFilter; when that changes the text, setText
        // triggers this watcher again, and the loop ends once the filtered text equals the field's
        // text. The cursor goes to the end.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editable = publish_trend_title_editext.getText().toString();
            String str = StringUtils.StringFilter(editable.toString());
            if (!editable.equals(str)) {
                publish_trend_title_editext.setText(str);
                //设置新的光标所在位置
                publish_trend_title_editext.setSelection(str.length());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher textWatcher2 = new TextWatcher() {
        // Range of the latest edit, saved in onTextChanged so afterTextChanged can render
        // emoticons only inside the changed span.
        private int start;
        private int count;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
            String editable = publish_trend_content_editext.getText().toString();
            String str = StringUtils.StringFilter(editable.toString());
            if (!editable.equals(str)) {
                publish_trend_content_editext.setText(str);
                //设置新的光标所在位置
                publish_trend_content_editext.setSelection(str.length());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // The watcher removes itself while it edits s, since each delete would otherwise call
            // it again; it is added back at the end.
            publish_trend_content_editext.removeTextChangedListener(this);
            //解析表情
            MoonUtil.replaceEmoticons(PublishTrendActivity.this, s, start, count);
            // Characters are removed one at a time just before the cursor until
            // StringUtils.counterChars reports 5000 or fewer, or the cursor reaches the start.
            int editEnd = publish_trend_content_editext.getSelectionEnd();
            publish_trend_content_editext.removeTextChangedListener(this);
            while (StringUtils.counterChars(s.toString()) > 5000 && editEnd > 0) {
                s.delete(editEnd - 1, editEnd);
                editEnd--;
            }
            publish_trend_content_editext.setSelection(editEnd);
            publish_trend_content_editext.addTextChangedListener(this);
            // Counter shows the plain length of the text after emoticon rendering and trimming.
            publish_trend_content_num_tv.setText(String.valueOf(s.toString().length() + "/1000"));
        }
    };

    /******************************** 编辑JR 表情 展示部分 ************************************/

    private void hideInputMethod() {
        // Marks the keyboard hidden, cancels a pending keyboard show, hides it and drops focus
        // from the body field.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) PublishTrendActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(publish_trend_content_editext.getWindowToken(), 0);
        publish_trend_content_editext.clearFocus();
    }

    /**
     * 弹出软键盘
     *
     * @param editTextMessage
     */
    private void showInputMethod(EditText editTextMessage) {
        // The cursor is moved to the end only when the keyboard was marked hidden, so it is not
        // moved when the keyboard is already up.
        editTextMessage.requestFocus();
        if (!isKeyboardShowed) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) PublishTrendActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }

    /**
     * Only ever cancelled in hideEmojiLayout, so a pending show cannot reopen the panel after it
     * is hidden.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            emoticon_picker_view.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Cancelled in hideInputMethod so a pending keyboard show cannot undo hiding it.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(publish_trend_content_editext);
        }
    };

    /**
     * Set true by showEmojiLayout and false by hideEmojiLayout.
     */
    boolean emojilayot_ishow;

    /**
     * 切换显示表情布局
     */
    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout() {

        // A null or GONE panel counts as closed: opening it shows the keyboard icon; closing it
        // brings back the keyboard and the emoji icon.
        if (emoticon_picker_view == null || emoticon_picker_view.getVisibility() == View.GONE) {
            showEmojiLayout();
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_key);
        } else {
            hideEmojiLayout();
            showInputMethod(publish_trend_content_editext);
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
        }
    }

    /**
     * 隐藏表情布局
     */
    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        // Cancels any pending show first, so the panel stays hidden.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticon_picker_view != null) {
            emoticon_picker_view.setVisibility(View.GONE);
        }
        emojilayot_ishow = false;
    }

    /**
     * 显示表情布局
     */
    @SuppressLint("WrongConstant")
    private void showEmojiLayout() {
        // Hides the keyboard before showing the panel so the two do not appear together; the body
        // keeps focus so selected emoticons go into it.
        hideInputMethod();
        publish_trend_content_editext.requestFocus();
        emoticon_picker_view.setVisibility(View.VISIBLE);
        emoticon_picker_view.show(this);
        emojilayot_ishow = true;
    }
}
