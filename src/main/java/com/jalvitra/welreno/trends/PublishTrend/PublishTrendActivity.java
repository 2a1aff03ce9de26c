/*
 * Screen for composing a post with a title, content, a topic and an is_niming flag. It carries
 * either up to nine images or, when the Test_url, Test_cover and Test_title extras are all
 * non-empty, a card built from them. Image picking runs SelectImg, then the permission callback's
 * camera/gallery dialog, then onActivityResult, which feeds AddImag; publishTrendImgs keeps a
 * trailing "default" placeholder while it holds fewer than nine images. Publishing validates the
 * input, sets is_publis_ing, compresses images on worker threads in DealFile and uploads in
 * PublishO. The package's listener classes reach into the package-private fields head_path,
 * head_dir and publishTrendImgs.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity;
import com.jalvitra.welreno.Trends.adapter.PublishTrendImgAdapter;
import com.jalvitra.welreno.Trends.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.tool.GlideImageLoader;
import com.jalvitra.welreno.Trends.tool.ImageCompress;
import com.jalvitra.welreno.Trends.view.LodingDialog2;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.BuryPointUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.jalvitra.welreno.common.tool.FileUtils;
import com.jalvitra.welreno.common.tool.PermissionsChecker;
import com.jalvitra.welreno.common.tool.SharedPreferencesEditor;
import com.jalvitra.welreno.common.tool.StringUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.view.NormalDialog;
import com.jalvitra.welreno.view.ThreeLinesDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.netease.nim.uikit.ToastUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发布动态
 */

public class PublishTrendActivity extends BaseActivity implements View.OnClickListener, Constants, IEmoticonSelectedListener {
    private TextView publish_trend_cancle_tv;
    private TextView publish_trend_sure_tv;
    private EditText publish_trend_title_editext;
    private EditText publish_trend_content_editext;
    private RecyclerView publish_trend_img_rcv;

    private EmoticonPickerView emoticon_picker_view;
    private ImageView publish_trend_bottom_img_iv;
    private TextView publish_trend_bottom_topic_tv;
    private LinearLayout publish_anonymity_rel;
    private ImageView publish_anonymity_iv;
    ImageView publish_emoji_iv;
    private RelativeLayout publish_trend_ad_rel;
    private ImageView publish_trend_ad_iv;
    private TextView publish_trend_ad_tv;
    private TextView publish_trend_bottom_topic1_tv;
    private TextView publish_trend_content_num_tv;//内容输入的剩余量的显示文本

    /**
     * Set from the "publish_type" extra in onCreate. "home_publish" and "topic_publish" preset the
     * topic from the extras, "default_publish" shows the topic picker label, and any other value
     * changes neither label's visibility.
     */
    String publish_type;//发布的形式
    /**
     * The File for head_path, built by showCameraAction. On Android N and later the empty file is
     * created before the camera writes to it.
     */
    File head_filec;//拍照的File。
    /**
     * Written by CameraClickListener before capture starts and read back in onActivityResult for
     * request 21007, so it must still hold the capture path when the camera returns.
     */
    String head_path;//拍照的path。
    /**
     * Set in onCreate only in the image-grid branch; showCameraAction passes it to
     * fileUtils.isFilleExit before each capture and places head_filec inside it.
     */
    String head_dir;//拍照要保存在sd卡上的路径。

    /**
     * The list is either empty, or real images followed by one entry whose image_url is "default".
     * With nine real images there is no placeholder, so size stays at most 9. AddImag and
     * DeleteImg maintain this shape, and index 8 is checked to tell a full list from one ending in
     * the placeholder.
     */
    List<RecommendTrendImage> publishTrendImgs;//发布的动态图片，数据源
    /**
     * A copy of publishTrendImgs without the placeholder, rebuilt on every preview click and
     * handed to BrowsePicturesActivity.
     */
    private List<RecommendTrendImage> publishTrendImgBrows;//发布的动态图片，预览数据源
    FileUtils fileUtils;
    private PublishTrendImgAdapter adapter;
    /**
     * Filled from the launch extras or from a 21008 result; a null or empty topic_title blocks
     * publishing.
     */
    String topic_title;//选中的话题的内容
    String topic_id;//选中话题的ID
    /**
     * Created lazily by ShowDialog and dismissed by every PublishO outcome. DealFile sets it to
     * null when an image file is missing, so the next ShowDialog builds a new one.
     */
    LodingDialog2 lodingDialog;
    private String Test_url;
    private String Test_cover;
    private String Test_title;
    /**
     * Starts at 1. The confirm button of the dialog opened from publish_anonymity_rel sets it to
     * 2, and the next click on that view sets 1 again without a dialog. PublishO passes it
     * unchanged to Command.PublishTrend.
     */
    int is_niming = 1;
    private PermissionsChecker checker; //权限检测器
    private RxPermissions rxPermissions;
    /**
     * Guards against double submission. It is set true once validation passes and reset on
     * PublishO success, failure or error, on a missing image in DealFile, or when back is pressed
     * on the loading dialog.
     */
    boolean is_publis_ing = false;
    /**
     * Replaced with a fresh list at the start of DealFile. Worker threads append to it only while
     * holding the activity's monitor, and the thread whose append makes the size equal the image
     * count starts the upload.
     */
    List<File> imgFiles;//压缩之后的图片文件
    String content;
    /**
     * Cleared by hideInputMethod; the next showInputMethod moves the cursor to the end once and
     * sets it again.
     */
    private boolean isKeyboardShowed = true;// 是否显示键盘

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_trend);
        // Clears the "trend_state" preference. PublishO writes "success" to it only after the
        // server returns code 0, so after this screen closes it reads "success" only if a publish
        // here succeeded.
        SharedPreferencesEditor.putString("trend_state", "");
        rxPermissions = new RxPermissions(this);
        /*****************图片选择库*****************/
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        /*****************图片选择库*****************/
        imgFiles = new ArrayList<>();
        // initView must run before initEvent and before the publish_type branch, because both use
        // the views it looks up.
        initView();
        uiHandler = new Handler();
        initEvent();
        Intent intent = getIntent();
        publish_type = intent.getStringExtra("publish_type");
        Test_url = intent.getStringExtra("Test_url");
        Test_cover = intent.getStringExtra("Test_cover");
        Test_title = intent.getStringExtra("Test_title");
        // The two topic branches are identical: the topic comes from the extras, and
        // publish_trend_bottom_topic1_tv shows it in place of publish_trend_bottom_topic_tv. Both
        // labels still open SelecTopicActivity on click.
        if ("home_publish".equals(publish_type)) {
            topic_id = intent.getStringExtra("topic_id");
            topic_title = intent.getStringExtra("topic_title");
            publish_trend_bottom_topic_tv.setVisibility(View.GONE);
            publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setText(topic_title);
        } else if ("topic_publish".equals(publish_type)) {
            topic_id = intent.getStringExtra("topic_id");
            topic_title = intent.getStringExtra("topic_title");
            publish_trend_bottom_topic_tv.setVisibility(View.GONE);
            publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setText(topic_title);
        } else if ("default_publish".equals(publish_type)) {
            publish_trend_bottom_topic_tv.setVisibility(View.VISIBLE);
            publish_trend_bottom_topic1_tv.setVisibility(View.GONE);
        }
        publishTrendImgs = new ArrayList<>();
        // Grid mode is chosen when any of the three card extras is null or empty. Only when all
        // three are non-empty does the screen show the card and disable image adding. The same
        // six-way test is repeated in the title focus listener, onClick and PublishO.
        if ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null) {
            //如果没有广告
            publish_trend_img_rcv.setVisibility(View.VISIBLE);
            publish_trend_ad_rel.setVisibility(View.GONE);
            publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img);
            fileUtils = new FileUtils(PublishTrendActivity.this);
            head_dir = fileUtils.getStorageDirectory() + "/img/publish_img/";
            if (adapter == null) {
                adapter = new PublishTrendImgAdapter(publishTrendImgs, PublishTrendActivity.this);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Three-column grid of the images plus the trailing placeholder.
            publish_trend_img_rcv.setLayoutManager(new GridLayoutManager(PublishTrendActivity.this, 3));
            publish_trend_img_rcv.setAdapter(adapter);
            adapter.setOnItemClickLister(new PublishTrendImgAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    // 点击动态图片预览
                    publishTrendImgBrows = new ArrayList<>();
                    publishTrendImgBrows.clear();
                    publishTrendImgBrows.addAll(publishTrendImgs);
                    if (publishTrendImgBrows.size() < 9) {
                        publishTrendImgBrows.remove(publishTrendImgBrows.size() - 1);
                        if (publishTrendImgBrows.size() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(PublishTrendActivity.this, BrowsePicturesActivity.class);
                            intent.putExtra("browse_type", "preview");
                            intent.putExtra("position", position);
                            Bundle bd = new Bundle();
                            bd.putParcelableArrayList("allTrendImages", (ArrayList<? extends Parcelable>) publishTrendImgBrows);
                            intent.putExtra("allTrendImages_bd", bd);
                            // The preview returns with request 21009. When its "chane_state" flag
                            // is true, onActivityResult rebuilds publishTrendImgs from the
                            // returned "publish_img" list.
                            startActivityForResult(intent, 21009);
                        }
                    } else {
                        if ("default".equals(publishTrendImgBrows.get(8).getImage_url())) {
                            publishTrendImgBrows.remove(8);
                        }
                        Intent intent = new Intent();
                        intent.setClass(PublishTrendActivity.this, BrowsePicturesActivity.class);
                        intent.putExtra("browse_type", "preview");
                        intent.putExtra("position", position);
                        Bundle bd = new Bundle();
                        bd.putParcelableArrayList("allTrendImages", (ArrayList<? extends Parcelable>) publishTrendImgBrows);
                        intent.putExtra("allTrendImages_bd", bd);
                        startActivityForResult(intent, 21009);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            adapter.setOnDeleteClickLister(new PublishTrendImgAdapter.OnDeleteClickLister() {
                @Override
                public void onDeleteClick(View view, int position) {
                    // DeleteImg also restores the placeholder when deleting from a list of nine
                    // real images.
                    DeleteImg(position);
                }

                @Override
                public void onDeleteLongClick(View view, int position) {

                }
            });
            adapter.setOnAddClickLister(new PublishTrendImgAdapter.OnAddClickLister() {
                @Override
                public void OnAddClick(View view, int position) {
                    // Adding is allowed while fewer than nine entries exist or index 8 is still
                    // the placeholder, which means while fewer than nine real images are held.
                    if (publishTrendImgs.size() < 9) {
                        //加号点击时
                        SelectImg();
                    } else {
                        if ("default".equals(publishTrendImgs.get(8).getImage_url())) {
                            //加号点击时
                            SelectImg();
                        } else {
                            Toast.makeText(PublishTrendActivity.this, "最多选择9张照片", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void OnAddLongClick(View view, int position) {

                }
            });
        } else {
            //如果有广告
            publish_trend_img_rcv.setVisibility(View.GONE);
            publish_trend_ad_rel.setVisibility(View.VISIBLE);
            publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img_dis);
            // 加载图片
            Glide.with(this).load(Test_cover).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).
                    into(publish_trend_ad_iv);
            publish_trend_ad_tv.setText(Test_title);
        }


    }

    /**
     * 初始化View
     */
    private void initView() {
        publish_trend_ad_rel = (RelativeLayout)

                findViewById(R.id.publish_trend_ad_rel);

        publish_trend_ad_iv = (ImageView)

                findViewById(R.id.publish_trend_ad_iv);

        publish_trend_ad_tv = (TextView)

                findViewById(R.id.publish_trend_ad_tv);

        publish_anonymity_iv = (ImageView)

                findViewById(R.id.publish_anonymity_iv);

        publish_trend_cancle_tv = (TextView)

                findViewById(R.id.publish_trend_cancle_tv);

        publish_trend_sure_tv = (TextView)

                findViewById(R.id.publish_trend_sure_tv);

        //字符数量
        publish_trend_content_num_tv = (TextView)

                findViewById(R.id.publish_trend_content_num_tv);

        publish_trend_bottom_topic_tv = (TextView)

                findViewById(R.id.publish_trend_bottom_topic_tv);

        publish_trend_bottom_topic1_tv = (TextView)

                findViewById(R.id.publish_trend_bottom_topic1_tv);

        publish_trend_title_editext = (EditText)

                findViewById(R.id.publish_trend_title_editext);

        publish_trend_content_editext = (EditText)

                findViewById(R.id.publish_trend_content_editext);

        publish_trend_img_rcv = (RecyclerView)

                findViewById(R.id.publish_trend_img_rcv);

        publish_trend_bottom_img_iv = (ImageView)

                findViewById(R.id.publish_trend_bottom_img_iv);

        publish_anonymity_rel = (LinearLayout)

                findViewById(R.id.publish_anonymity_rel);

        publish_emoji_iv = (ImageView)

                findViewById(R.id.publish_emoji_iv);
        publish_trend_title_editext.

                addTextChangedListener(textWatcher1);
        publish_trend_content_editext.

                addTextChangedListener(textWatcher2);
        emoticon_picker_view = (EmoticonPickerView)

                findViewById(R.id.emoticon_picker_view);

        publish_trend_content_editext.setInputType(InputType.TYPE_CLASS_TEXT |

                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // While the title has focus, writeing_title is true, which makes onClick ignore the image
        // and emoji buttons, and their disabled icons show this. On losing focus the enabled icons
        // return only in grid mode, since card mode keeps the image button disabled.
        publish_trend_title_editext.

                setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // 此处为得到焦点时的处理内容
                            writeing_title = true;
                            hideEmojiLayout();
                            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji_dis);
                            publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img_dis);
                        } else {
                            // 此处为失去焦点时的处理内容
                            writeing_title = false;
                            if (!writeing_title && ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null)) {
                                publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
                                publish_trend_bottom_img_iv.setImageResource(R.mipmap.edit_img);
                            }
                        }
                    }
                });

        // Touching the content field closes the emoji panel; returning false lets the EditText
        // still handle the touch.
        publish_trend_content_editext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
                return false;
            }
        });
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        // All seven views route to this activity's onClick, which switches on the view id.
        publish_trend_cancle_tv.setOnClickListener(this);
        publish_trend_sure_tv.setOnClickListener(this);
        publish_trend_bottom_img_iv.setOnClickListener(this);
        publish_trend_bottom_topic_tv.setOnClickListener(this);
        publish_trend_bottom_topic1_tv.setOnClickListener(this);
        publish_anonymity_rel.setOnClickListener(this);
        publish_emoji_iv.setOnClickListener(this);


    }

    /**
     * Created in onCreate on the main thread; it is used through removeCallbacks for
     * showEmojiRunnable and showTextRunnable.
     */
    protected Handler uiHandler;
    /**
     * True while the emoji panel is open; showEmojiLayout sets it and hideEmojiLayout clears it.
     */
    boolean emojilayot_ishow;
    /**
     * True while the title field has focus; it blocks the image and emoji buttons.
     */
    boolean writeing_title = false;

    /**
     * 点击事件的处理
     *
     * @param v ：点击的View
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The cancel button shares ExitPublish with the back key.
        switch (v.getId()) {
            case R.id.publish_trend_cancle_tv:
                //取消
                ExitPublish();
                break;
            case R.id.publish_trend_sure_tv:
                //发布
                String trend_title = publish_trend_title_editext.getText().toString();
                // Only the content is trimmed before the length check; the title is sent as typed.
                content = publish_trend_content_editext.getText().toString().trim();

                // A user without a bound phone number gets a prompt instead, and no post is sent.
                // The prompt's positive button opens InputPhoneActivity with smsAction "wxbind".
                String phone = LoginHelper.getInstance().getUserInfo().phone;
                if ("".equals(phone) || phone == null) {
                    NormalDialog.Builder builder = new NormalDialog.Builder(mContext, "left", true);
                    builder.setTitle("");
                    builder.setMessage("为了及时接收消息通知，请立即绑定手机");
                    builder.setPositiveButton("果断绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, InputPhoneActivity.class);
                            intent.putExtra("smsAction", "wxbind");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("忍痛放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // Checks run in order: not already publishing, trimmed content of at least 5
                    // characters, then a chosen topic. For example, "  hi  " trims to "hi" (2
                    // characters) and only shows the length toast.
                    if (!is_publis_ing) {
                        if (content.length() >= 5) {
                            if (!"".equals(topic_title) && topic_title != null) {
                                ShowDialog();
                                is_publis_ing = true;
                                // Grid mode strips the placeholder from a copy before upload: with
                                // 2 to 8 entries the last one is dropped, and with nine entries
                                // index 8 is dropped only if it is "default".
                                if ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null) {
                                    //没有广告的发布
                                    List<RecommendTrendImage> publishImgs = new ArrayList<>();
                                    publishImgs.addAll(this.publishTrendImgs);
                                    if (this.publishTrendImgs.size() < 9 && this.publishTrendImgs.size() > 1) {
                                        publishImgs.remove(publishImgs.size() - 1);
                                    } else if (this.publishTrendImgs.size() == 9 && "default".equals(this.publishTrendImgs.get(8).getImage_url())) {
                                        publishImgs.remove(8);
                                    }
                                    // An empty copy means no images were chosen. imgFiles is
                                    // cleared, so PublishO sends an empty file array rather than
                                    // files left from an earlier attempt.
                                    if (publishImgs.size() > 0) {
                                        // 处理文件
                                        DealFile(is_niming, topic_id, content, trend_title, publishImgs);
                                    } else {
                                        // 直接发布
                                        imgFiles.clear();
                                        PublishO(is_niming, topic_id, content, trend_title, imgFiles);
                                    }
                                } else {
                                    //有广告的发布
                                    PublishO(is_niming, topic_id, content, trend_title, null);
                                }
                            } else {
                                // For a missing topic, the toast is joined by the topic picker
                                // label pulsing to 1.5x and back over 300 ms.
                                Toast.makeText(this, "请点击#号选择话题", Toast.LENGTH_SHORT).show();
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(publish_trend_bottom_topic_tv, "scaleX", 1f, 1.5f, 1f);
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(publish_trend_bottom_topic_tv, "scaleY", 1f, 1.5f, 1f);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.setDuration(300);
                                animatorSet.playTogether(animator1, animator2);
                                animatorSet.start();
                            }
                        } else {
                            Toast.makeText(this, "输入内容长度不能少于5", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;
            // This uses the same nine-image gate as the grid's add tile, but does nothing while
            // the title has focus or in card mode.
            case R.id.publish_trend_bottom_img_iv:
                if (!writeing_title && ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null)) {
                    //添加图片时
                    if (this.publishTrendImgs.size() < 9) {
                        SelectImg();
                    } else {
                        if ("default".equals(this.publishTrendImgs.get(8).getImage_url())) {
                            SelectImg();

                        } else {
                            Toast.makeText(this, "最多选择9张照片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // Emoji toggling is ignored while the title has focus; emojis are only ever inserted
            // into the content field.
            case R.id.publish_emoji_iv:
                if (!writeing_title) {
                    //选择表情
                    toggleEmojiLayout();
                }
                break;
            // Both topic labels start SelecTopicActivity with request 21008, and the pick arrives
            // in onActivityResult.
            case R.id.publish_trend_bottom_topic_tv:
                //选择话题
                Intent select_topic = new Intent();
                select_topic.setClass(this, SelecTopicActivity.class);
                startActivityForResult(select_topic, 21008);
                break;
            case R.id.publish_trend_bottom_topic1_tv:
                //选择话题
                Intent select_topic1 = new Intent();
                select_topic1.setClass(this, SelecTopicActivity.class);
                startActivityForResult(select_topic1, 21008);
                break;
            case R.id.publish_anonymity_rel:
                //选择是否匿名
                if (is_niming == 1) {
                    NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                    builder.setTitle("");
                    builder.setMessage("设置匿名后，将会隐藏你的个人头像、昵称");
                    builder.setPositiveButton("确定匿名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            publish_anonymity_iv.setImageResource(R.mipmap.checkbox_sel);
                            is_niming = 2;
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("公开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    publish_anonymity_iv.setImageResource(R.mipmap.checkbox);
                    is_niming = 1;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reuses an existing loading dialog and sets the message and spinner type 2 on every call. The
     * key listener clears is_publis_ing on back but returns false, so the dialog's own back
     * handling still runs; nothing here stops an upload already under way.
     */
    private void ShowDialog() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog2(this);
        }
        lodingDialog.setMessage("发布中...");
        lodingDialog.setSpinnerType(
                2);

        lodingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    is_publis_ing = false;
                }

                return false;
            }
        });
        lodingDialog.show();
    }

    /**
     * Compresses each selected image on its own thread and starts the upload once all are done.
     * The size passed to DealFile2 is 1500 divided by the image count, so three images get 500
     * each. Paths are checked in order: the first missing file shows a toast, closes and drops the
     * loading dialog, clears is_publis_ing and ends the loop, while threads already started for
     * earlier images keep running.
     */
    @SuppressLint("WrongConstant")
    private void DealFile(final int is_niming, final String topic_id, final String content, final String trend_title, final List<RecommendTrendImage> publishTrendImgs) {
        // Starts this attempt from an empty list.
        imgFiles = new ArrayList<>();
        for (int i = 0; i < publishTrendImgs.size(); i++) {
            final String path = publishTrendImgs.get(i).getImage_url();
            File out_file = new File(path);
            if (out_file.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // publishTrendImgs here is the parameter, the copy built in onClick, so
                        // later grid edits do not change the count each worker reads.
                        File file = DealFile2(path, 1500 / publishTrendImgs.size());
                        Long length = file.length();
                        LogUtil.D("xyutest", "图片压缩后大小: ==>" + length);
                        boolean complete;
                        // The append and the size check share one lock, so exactly one thread sees
                        // the count reach the total; that thread calls PublishO off the main
                        // thread. If the loop ended on a missing file, the count never reaches the
                        // total and no upload starts.
                        synchronized (PublishTrendActivity.this) {
                            imgFiles.add(file);
                            complete = imgFiles.size() == publishTrendImgs.size();
                        }
                        if (complete) {
                            PublishO(is_niming, topic_id, content, trend_title, imgFiles);
                        }
                    }
                }).start();
            } else {
                Toast.makeText(this, "有图片已被删除", Toast.LENGTH_SHORT).show();
                lodingDialog.dismiss();
                lodingDialog = null;
                is_publis_ing = false;
                break;
            }
        }
    }

    /**
     * Because the method is synchronized on the activity, compressions run one at a time and share
     * that lock with the append in DealFile. Each call also waits 100 ms after ImageCompress.scal
     * returns.
     */
    private synchronized File DealFile2(String path, int size) {
        File deal_file = ImageCompress.scal(path, size);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return deal_file;
    }

    /**
     * Logs a click event, builds the PublishTrend command and uploads it with the given files.
     * Grid mode sends uid, token, is_niming, topic, content and title, and card mode adds
     * Test_title, Test_cover and Test_url. A null imgFiles leaves files null, while an empty list
     * gives an empty array. Every callback dismisses the loading dialog and clears is_publis_ing.
     */
    private void PublishO(int is_niming, String topic_id, String content, String trend_title, List<File> imgFiles) {
        Command.PublishTrend cmd;
        // The analytics call is wrapped so that a JSONException is only printed and never stops
        // the publish.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("publishButtonClick", "发布");
            BuryPointUtils.buryPoint("publishButtonClick", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("".equals(Test_url) || Test_url == null || "".equals(Test_cover) || Test_cover == null || "".equals(Test_title) || Test_title == null) {
            cmd = new Command.PublishTrend("" + LoginHelper.getInstance().getUserInfo().uid, LoginHelper.getInstance().getUserInfo().accessToken, is_niming, topic_id, content, trend_title);
        } else {
            cmd = new Command.PublishTrend("" + LoginHelper.getInstance().getUserInfo().uid, LoginHelper.getInstance().getUserInfo().accessToken, is_niming, topic_id, content, trend_title, Test_title, Test_cover, Test_url);
        }
        File[] files = null;
        if (imgFiles != null) {
            files = new File[imgFiles.size()];
            for (int i = 0; i < imgFiles.size(); i++) {
                files[i] = imgFiles.get(i);
            }
        }
        // subscribeOn(io) keeps the network call off the caller's thread, which matters because
        // DealFile calls this from a worker thread. observeOn brings the callbacks back to the
        // main thread for the toasts and dialog.
        RetrofitUtils.publishTrend(cmd, files).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.PublishTrendResult>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.PublishTrendResult> resp) {
                        // Code 0 is success: "trend_state" becomes "success" before finish()
                        // closes the screen. Any other code shows the server's msg and keeps the
                        // draft for another try.
                        if (resp.code == 0) {
                            Toast.makeText(PublishTrendActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            lodingDialog.dismiss();
                            SharedPreferencesEditor.putString("trend_state", "success");
                            finish();
                            is_publis_ing = false;
                        } else {
                            lodingDialog.dismiss();
                            Toast.makeText(PublishTrendActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                            is_publis_ing = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any stream error is reported with the same timeout toast, whatever its
                        // cause.
                        lodingDialog.dismiss();
                        is_publis_ing = false;
                        Toast.makeText(PublishTrendActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Both permissions are requested together. RxPermissions emits one Boolean that is true only
     * if both are granted, and SelectImgAction receives it.
     */
    private void SelectImg() {
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe(
                        SelectImgAction.create(this)
                );
    }

    /**
     * Static so that SelectImgAction can call it with the activity it holds. On grant it shows a
     * three-button dialog wired to CameraClickListener, GalleryClickListener and
     * CancelClickListener; on denial it shows a long toast and no picker opens.
     */
    static void onPermissionResult(PublishTrendActivity activity, Boolean hasPermission) {
        if (hasPermission) {
            ThreeLinesDialog.Builder builder = new ThreeLinesDialog.Builder(activity);
            builder.setTitle("相机");
            builder.setMessage("相册中选择");
            builder.setbottom("取消");
            builder.setFirstButton("相机", new CameraClickListener(activity));
            builder.setSecondButton("相册中选择", new GalleryClickListener(activity));
            builder.setThridButton("取消", new CancelClickListener(activity));
            builder.create().show();
        } else {
            ToastUtil.toastLong(activity, "缺少使用相机和读取存储权限，无法获取图片");
        }

    }

    /**
     * 调用系统的拍照功能
     *
     * @param type_code 请求码
     * @param file_path 照片的路径
     */
    final void showCameraAction(int type_code, String file_path) {
        // Launches a camera to write a JPEG to file_path, with type_code as the request code.
        // Storage permission is checked again here, and if it is missing no capture starts in this
        // call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            checker.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            File temp_file = new File(head_dir);
            fileUtils.isFilleExit(head_dir);
            head_filec = new File(file_path);
            // 跳转到调用系统相机
            Intent intent = new Intent();
            // When a package named com.android.camera has a launch intent, the capture intent is
            // pinned to it; otherwise any app handling ACTION_IMAGE_CAPTURE may answer.
            Intent intent_camera = getPackageManager().getLaunchIntentForPackage("com.android.camera");
            if (intent_camera != null) {
                intent.setPackage("com.android.camera");
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    head_filec.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri photo_uri = fileUtils.getImageContentUri(this, new File(file_path));
                intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photo_uri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("autofocus", true);
                startActivityForResult(intent, type_code);
            } else {
                intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra("autofocus", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, type_code);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result codes are handled: RESULT_OK for the camera, topic and preview requests, and
        // ImagePicker.RESULT_CODE_ITEMS, which the picker grid uses for its picks. Any other
        // result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21006:
                    // Request 21006 resolves a content Uri to a file path through the MediaStore
                    // DATA column. When the query returns no cursor, it falls back to the Uri's
                    // own path.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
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
                case 21007://拍照的回调
                    // A capture that used EXTRA_OUTPUT returns no path, so the one stored in
                    // head_path before launch is used.
                    String hand_carmer_path = head_path;
                    AddImag(hand_carmer_path);
                    break;
                case 21008:
                    // Only a "topic_select" type updates the topic; afterwards the emoji panel
                    // closes and the soft keyboard is toggled.
                    String type = data.getStringExtra("type");
                    if ("topic_select".equals(type)) {
                        Bundle bd = data.getBundleExtra("bd");
                        topic_id = bd.getString("topic_id");
                        topic_title = bd.getString("topic_title");
                        publish_trend_bottom_topic_tv.setVisibility(View.GONE);
                        publish_trend_bottom_topic1_tv.setVisibility(View.VISIBLE);
                        publish_trend_bottom_topic1_tv.setText(topic_title);
                        publish_trend_content_editext.setFocusable(true);
                        hideEmojiLayout();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 显示或者隐藏输入法
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 21009:
                    if (data != null) {//预览操作回调
                        // On a change, the preview's list replaces publishTrendImgs and a
                        // placeholder is appended unless that list is empty; the adapter then gets
                        // the new list.
                        boolean chane_state = data.getBooleanExtra("chane_state", false);
                        if (chane_state) {//动态列表如果有变动
                            Bundle bundle = data.getBundleExtra("bundle");
                            publishTrendImgs = bundle.getParcelableArrayList("publish_img");
                            if (publishTrendImgs.size() > 0) {
                                publishTrendImgs.add(new RecommendTrendImage("default"));
                            }
                            adapter.updateDate(publishTrendImgs);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            switch (requestCode) {
                case 32001:
                    if (data != null) {
                        // Each picked path goes through AddImag in order; the limit set by
                        // GalleryClickListener bounds how many arrive.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        for (int i = 0; i < images.size(); i++) {
                            String hand_carmer_path = images.get(i).path;
                            AddImag(hand_carmer_path);
                        }
                    } else {
                        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加图片的操作
     *
     * @param pic_path :图片的路径
     */
    private void AddImag(String pic_path) {
        // Inserts before the placeholder, creates one for the first image, and at nine entries
        // overwrites index 8. For example, [a, default] plus b gives [a, b, default], and [a..h,
        // default] plus i gives nine real images with no placeholder.
        RecommendTrendImage trendImage = new RecommendTrendImage(pic_path);
        if (publishTrendImgs.size() < 9 && publishTrendImgs.size() > 0) {
            publishTrendImgs.add(publishTrendImgs.size() - 1, trendImage);
        } else if (publishTrendImgs.size() == 0) {
            publishTrendImgs.add(new RecommendTrendImage("default"));
            publishTrendImgs.add(publishTrendImgs.size() - 1, trendImage);
        } else {
            publishTrendImgs.remove(8);
            publishTrendImgs.add(8, trendImage);
        }
        // The same list is handed back through updateDate so the grid redraws.
        adapter.updateDate(publishTrendImgs);

    }

    /**
     * 取消编辑的提示
     */
    private void ExitPublish() {
        // The back key and the cancel button both land here. Only the confirm button logs the
        // cancel event and finishes; the negative button keeps editing.
        NormalDialog.Builder dialog = new NormalDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("编辑未完成");
        dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("publishButtonCancle", "取消");
                    BuryPointUtils.buryPoint("publishButtonCancle", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * 删除图片的操作
     *
     * @param position : 删除的位置
     */
    private void DeleteImg(int position) {
        // Keeps the placeholder rule: 3 to 8 entries remove the tapped item, and 2 entries (one
        // image plus the placeholder) clear the list so no lone placeholder remains. At nine
        // entries the item is simply removed if index 8 is the placeholder; otherwise it is
        // removed and a placeholder is appended at index 8. For example, deleting index 2 from
        // nine real images leaves eight plus the placeholder.
        if (publishTrendImgs.size() < 9 && publishTrendImgs.size() > 2) {
            publishTrendImgs.remove(position);
        } else if (publishTrendImgs.size() == 2) {
            publishTrendImgs.clear();
        } else {
            if ("default".equals(publishTrendImgs.get(8).getImage_url())) {
                publishTrendImgs.remove(position);
            } else {
                publishTrendImgs.remove(position);
                publishTrendImgs.add(8, new RecommendTrendImage("default"));
            }
        }
        adapter.updateDate(publishTrendImgs);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the screen closes only through ExitPublish's
        // confirm button; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitPublish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = publish_trend_content_editext.getText();
        // "/DEL" becomes a delete key press on the content field, and any other key replaces the
        // current selection. Selection values are clamped to 0 because getSelectionStart and
        // getSelectionEnd return -1 when the field has no selection.
        if (key.equals("/DEL")) {
            publish_trend_content_editext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = publish_trend_content_editext.getSelectionStart();
            int end = publish_trend_content_editext.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout() {
        // Opens the panel when it is GONE and switches to the keyboard icon. Otherwise it closes
        // the panel, brings the keyboard back on the content field and restores the emoji icon.
        if (emoticon_picker_view == null || emoticon_picker_view.getVisibility() == View.GONE) {
            showEmojiLayout();
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_key);
        } else {
            hideEmojiLayout();
            showInputMethod(publish_trend_content_editext);
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
        }
    }

    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        // Removes a queued showEmojiRunnable first, so it cannot reopen the panel after it is
        // hidden.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticon_picker_view != null)
            emoticon_picker_view.setVisibility(View.GONE);
        emojilayot_ishow = false;
    }

    @SuppressLint("WrongConstant")
    private void showEmojiLayout() {
        // Hides the keyboard first, then refocuses the content field so onEmojiSelected edits it.
        // The panel gets this activity, which implements IEmoticonSelectedListener.
        hideInputMethod();
        publish_trend_content_editext.requestFocus();
        emoticon_picker_view.setVisibility(View.VISIBLE);
        emoticon_picker_view.show(PublishTrendActivity.this);
        emojilayot_ishow = true;
    }

    private void hideInputMethod() {
        // Records the keyboard as hidden and removes any queued showTextRunnable before hiding the
        // keyboard for the content field's window.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(publish_trend_content_editext.getWindowToken(), 0);
        publish_trend_content_editext.clearFocus();
    }

    private void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        // The cursor jumps to the end only on the first show after a hide, so later calls keep the
        // position the user chose.
        if (!isKeyboardShowed) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }


    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs StringUtils.StringFilter over the whole title on every change. If the filter
            // altered anything, the filtered text replaces the title and the cursor moves to the
            // end. setText calls this watcher again, and the cycle stops once the filter leaves
            // the text unchanged.
            String editable = publish_trend_title_editext.getText().toString();
            String str = StringUtils.StringFilter(editable.toString());
            if (!editable.equals(str)) {
                publish_trend_title_editext.setText(str);
                //设置新的光标所在位置
                publish_trend_title_editext.setSelection(str.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher textWatcher2 = new TextWatcher() {
        // The start and count of the latest change, saved in onTextChanged for
        // MoonUtil.replaceEmoticons in afterTextChanged.
        private int start, count;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;

            // Same filter as the title; setText here runs this watcher again, including
            // afterTextChanged.
            String editable = publish_trend_content_editext.getText().toString();
            String str = StringUtils.StringFilter(editable.toString());
            if (!editable.equals(str)) {
                publish_trend_content_editext.setText(str);
                //设置新的光标所在位置
                publish_trend_content_editext.setSelection(str.length());

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself while it edits s, so that replaceEmoticons and delete do
            // not re-enter it. It is added back before the counter is updated.
            publish_trend_content_editext.removeTextChangedListener(this);
            MoonUtil.replaceEmoticons(PublishTrendActivity.this, s, start, count);
            int editEnd = publish_trend_content_editext.getSelectionEnd();
            publish_trend_content_editext.removeTextChangedListener(this);
            // Deletes characters before the cursor one at a time while StringUtil.counterChars
            // exceeds 5000, stopping at the start of the text. For example, a paste at the end
            // that crosses the limit loses its overflow from its own end.
            while (StringUtil.counterChars(s.toString()) > 5000 && editEnd > 0) {
                s.delete(editEnd - 1, editEnd);
                editEnd--;
            }
            publish_trend_content_editext.setSelection(editEnd);
            publish_trend_content_editext.addTextChangedListener(this);
            // The counter shows the raw String length of the content followed by "/500".
            publish_trend_content_num_tv.setText(String.valueOf((Integer.valueOf(s.toString().length()) + "/500")));
        }
    };
    /**
     * Makes the panel visible; hideEmojiLayout removes it from uiHandler's queue.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            emoticon_picker_view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Shows the keyboard on the content field; hideInputMethod removes it from uiHandler's queue.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(publish_trend_content_editext);
        }
    };

}
