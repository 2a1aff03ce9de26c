/*
 * Collects the profile that a newly registered user must complete: an avatar, a nickname and a
 * gender, pre-filled from the launching intent's "icon", "name" and "sex" extras. An avatar comes
 * either from the camera, whose photo goes through the system crop screen, is scaled, saved and
 * then uploaded, or from the ImagePicker gallery, whose cropped pick is uploaded directly. A
 * successful upload marks the avatar as chosen and keeps its url in head. On submit the input is
 * validated, then gender and nickname go out as two separate update requests, and only after both
 * succeed is the cached user info updated and the main screen opened.
 */
package com.jalvitra.welreno.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.welreno.dynamic.common.tool.GlideImageLoader;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.welreno.ydlcommon.utils.FileUtils;
import com.jalvitra.welreno.common.tool.PermissionsChecker;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.ydlcommon.view.CircleImageView;
import com.welreno.ydlcommon.view.ListNoCancelDialog;
import com.welreno.ydlcommon.dialog.NormalDialog;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.dialog.ThreeLinesDialog;
import com.welreno.ydlcommon.view.TitleBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册时填写信息activity
 */

public class FillInfoActivity extends BaseActivity implements Constants {
    @BindView(R.id.sdv_head)
    CircleImageView sdv_head;
    @BindView(R.id.et_nick)
    EditText et_nick;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.rcb_submit)
    RoundCornerButton rcb_submit;

    /**
     * Remote avatar url from the launcher; when non-empty it is shown at start and lets judge pass
     * without a new upload.
     */
    String icon;//头像地址
    String name;//名字
    /**
     * Gender code from the launcher; "1" maps to male and any other non-empty value to female.
     */
    String sex;//性别
    int type = 0;
    String head = "";

    /**
     * Set to a fresh timestamped path on each camera tap, and reused as the crop output when the
     * crop starts from a camera shot.
     */
    private String head_path;//照相后头像在本地的路径
    private String head_dir;//头像文件的目录
    /**
     * Crop output location; cleared before a camera result is cropped, set by startPhotoZoom, then
     * read and cleared when the crop returns.
     */
    private Uri imgUri;//图片路径
    FileUtils fileUtils;
    /**
     * Target file for the camera photo; onActivityResult reads it back, so showCameraAction must
     * have set it before the camera result arrives.
     */
    File head_filec;
    private PermissionsChecker checker;

    private int finishNum = 0;//完成修改的次数

    /**
     * Set only after an avatar upload succeeds; together with icon it decides whether judge
     * demands an avatar.
     */
    boolean isSelected = false;
    /**
     * -1 means not yet chosen, which judge rejects.
     */
    private int gender = -1;//性别，用于提交后台，1为男，2为女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_info);
        ButterKnife.bind(this);
        // A missing extra leaves these null, which TextUtils.isEmpty in init treats like an empty
        // string, so nothing is pre-filled.
        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        type = getIntent().getIntExtra("type", 0);
        init();
    }

    /**
     * Prepares the avatar directory and the shared ImagePicker settings, shows any pre-filled
     * values, and makes the title bar's left text ask for confirmation before leaving.
     */
    void init() {
        fileUtils = new FileUtils(FillInfoActivity.this);
        // All avatar images, camera shots and crop outputs, go into this directory, which
        // showCameraAction empties before each new shot.
        head_dir = FileUtils.getStorageDirectory() + "/img/head_img/";
        // ImagePicker is a singleton, so these settings must be applied before ImageGridActivity
        // is opened from the gallery option.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // One image, cropped with a rectangular 800 by 800 focus box and written out at 1000 by
        // 1000 pixels.
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(FillInfoActivity.this).load(icon).fitCenter().error(R.drawable.regist_photo).into(sdv_head);
        }
        if (!TextUtils.isEmpty(name)) {
            et_nick.setText(name);
        }
        if (!TextUtils.isEmpty(sex)) {
            // Only "1" means male; any other non-empty value, such as "2" or "0", shows female and
            // sets gender to 2.
            if (sex.equals("1")) {
                tv_sex.setText("男");
                gender = 1;
            } else {
                tv_sex.setText("女");
                gender = 2;
            }
        }
        // "继续" only closes the dialog, while "退出" opens the main screen and finishes this one,
        // leaving the profile incomplete.
        tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View view, boolean isActive) {
                final NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定退出完善资料？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.start(mContext);
                        finish();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * One handler for avatar, submit and gender taps, dispatched by view id.
     */
    @OnClick({R.id.sdv_head, R.id.rcb_submit, R.id.tv_sex})
    void click(View v) {
        switch (v.getId()) {
            case R.id.sdv_head:
                ThreeLinesDialog.Builder builder = new ThreeLinesDialog.Builder(this);
                builder.setTitle("相机");
                builder.setMessage("相册中选择");
                builder.setbottom("取消");
                builder.setFirstButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: a tap at time t gives head_dir + t + "hand_carmer.jpg"; the
                        // same path later becomes the crop output.
                        head_path = head_dir + System.currentTimeMillis() + "hand_carmer.jpg";
                        // 21012 must match the camera case in onActivityResult.
                        showCameraAction(21012, head_path);
                        dialog.dismiss();
                    }
                });
                builder.setSecondButton("相册中选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /** 打开文件选择器 **/
                        Intent intent = new Intent(FillInfoActivity.this, ImageGridActivity.class);
                        // 32001 is matched in onActivityResult under
                        // ImagePicker.RESULT_CODE_ITEMS, not RESULT_OK.
                        startActivityForResult(intent, 32001);
                        dialog.dismiss();
                    }
                });
                builder.setThridButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            case R.id.rcb_submit:
                // Both profile updates are sent only if every check in judge passes; judge shows
                // its own toast for the first failing check.
                if (judge())
                    setInfo();
                break;
            case R.id.tv_sex:
                // 性别选择
                List<String> name = new ArrayList<>();
                name.add("男");
                name.add("女");
                // Position 0 maps to male (gender 1) and position 1 to female (gender 2), the same
                // codes init uses for the sex extra.
                ListNoCancelDialog.Builder builders = new ListNoCancelDialog.Builder(this, name, 0);
                builders.SetOnItemClickLister(new ListNoCancelDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                                tv_sex.setText("男");
                                gender = 1;
                                dialog.dismiss();
                                break;
                            case 1:
                                tv_sex.setText("女");
                                gender = 2;
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }
                });
                builders.create().show();
                break;
        }
    }

    /**
     * 打开相机拍照界面
     *
     * @param type_code 拍照请求码
     * @param file_path 文件路径
     */
    private void showCameraAction(int type_code, String file_path) {
        //当拍照或者打开相机前判断之前的数据是否有，如果有就先删除
        File file_dir = new File(head_dir);
        // Emptying the directory first removes earlier shots and crop outputs, so afterwards only
        // the file about to be written will be there.
        if (file_dir.exists()) {
            fileUtils.deleteAllFiles(file_dir);
        }
        // Recreates the directory, or leaves it in place if it still exists, so the camera has
        // somewhere to write.
        file_dir.mkdirs();// 创建文件夹

        head_filec = new File(file_path);
        Intent intent = new Intent();

        // The camera package is pinned only when a launchable app with that package name is
        // installed; otherwise any app handling ACTION_IMAGE_CAPTURE can answer.
        Intent intent_camera = getPackageManager().getLaunchIntentForPackage("com.android.camera");
        if (intent_camera != null) {
            intent.setPackage("com.android.camera");
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // These extras are only hints; ACTION_IMAGE_CAPTURE itself defines EXTRA_OUTPUT as
            // where the full-size photo is written.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 调用前置摄像头
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, type_code);
        } else {
            checker = new PermissionsChecker(this);
            try {
                // An IOException is only logged; the content Uri lookup below is still tried with
                // the same path.
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri uri = fileUtils.getImageContentUri(FillInfoActivity.this,new File(file_path));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 调用前置摄像头
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true); // 自动对焦
            startActivityForResult(intent, type_code);
        }
    }


    /**
     * Resets the success counter before firing both requests, so a repeat press after a failure
     * again needs two new successes; the requests run independently and may finish in either
     * order.
     */
    private void setInfo() {
        // Closed again by whichever of the two responses arrives first.
        showProgressDialog("");
        finishNum = 0;
        // Example: gender 2 is sent as the string "2".
        updateInfo("gender", gender + "");
        updateInfo("nickName", et_nick.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only while registering, the chat SDK gets the "all" account with no session type as long
        // as this screen is visible; onPause resets it to MSG_CHATTING_ACCOUNT_NONE, so the two
        // calls must stay paired.
        if (LoginHelper.getInstance().isRegister) {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LoginHelper.getInstance().isRegister) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
    }

    /**
     * 修改信息接口
     *
     * @param changType gender 性别 nickName 昵称
     * @param value     修改后的值
     */
    private void updateInfo(String changType, String value) {
        // Sends one field change; changType is the server field name, here "gender" or "nickName".
        Command.SetUserInfo cmd = new Command.SetUserInfo(changType, value);
        RetrofitUtils.setUserInfo(cmd).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> result) {
                        // Runs on every response, success or not, so the progress dialog is gone
                        // after the first of the two replies.
                        dismissProgressDialog();
                        try {
                            // Code 0 means success; any other code shows the server's msg and is
                            // not counted, so the user must submit again.
                            if (result.code == 0) {
                                finishNum++;
                                // finishNum is reset by setInfo on each submit press, so it counts
                                // successful responses of that press; navigation only happens once
                                // two have succeeded, in whichever order they arrive.
                                if (finishNum >= 2) {
                                    //完成所有必填字段，跳转到主页
                                    ResponseStruct.UserInfo userInfo = LoginHelper.getInstance().getUserInfo();
                                    // With no cached user the local update is skipped, but the
                                    // screen still closes and the main screen opens.
                                    if (userInfo != null) {
                                        if (!TextUtils.isEmpty(head)) {
                                            // The cached avatar is replaced only if an upload
                                            // happened on this screen; otherwise the existing
                                            // value is kept.
                                            userInfo.head = head;
                                        }
                                        userInfo.gender = gender;
                                        userInfo.nick_name = et_nick.getText().toString();
                                        LoginHelper.getInstance().setUserInfo(userInfo);
                                    }
                                    finishAll();
                                    MainActivity.start(mContext);
                                }
                            } else {
                                ToastUtil.toastShort(FillInfoActivity.this, result.msg);
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is shown as a generic toast
                            // and logged.
                            ToastUtil.toastShort(mContext, "处理异常");
                            LogUtil.D(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows only a toast; finishNum is left unchanged.
                        dismissProgressDialog();
                        ToastUtil.toastShort(mContext, "网络异常");
                    }
                });
    }

    /**
     * 判断信息是否符合标准
     */
    private boolean judge() {
        // Checks run in order and stop at the first failure: avatar, gender, nickname present,
        // nickname length. The avatar check passes if an upload succeeded here or the launcher
        // supplied an icon.
        if (!isSelected && TextUtils.isEmpty(icon)) {
            ToastUtil.toastShort(this, "选个头像吧");
            return false;
        } else if (gender == -1) {
            ToastUtil.toastShort(this, "设置下性别哦");
            return false;
        } else if (TextUtils.isEmpty(et_nick.getText().toString())) {
            ToastUtil.toastShort(this, "大侠，请留个名");
            return false;
        } else if (et_nick.getText().toString().length() > 5) {
            ToastUtil.toastShort(this, "昵称最多5个字哦");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and crop results come back as RESULT_OK; ImagePicker returns its own result code,
        // handled in the second branch.
        if (resultCode == RESULT_OK) {//返回码为RESULT_OK
            switch (requestCode) {
                case 21012://拍照图片返回码
                    // Clearing imgUri makes startPhotoZoom take the branch that crops into
                    // head_path itself.
                    imgUri = null;
                    //图片存储在SD卡上，或者相机闪存上所以需要依据API 版本进行对应的访问
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Below N the file is not created beforehand, so its existence shows the
                        // camera wrote a photo; otherwise no crop is started.
                        if (head_filec.exists()) {//头像文件已创建成功
                            startPhotoZoom(Uri.fromFile(head_filec));
                        }
                    } else {
                        // From N on the file was created empty beforehand, so its existence proves
                        // nothing; the crop starts whenever a content Uri resolves.
                        Uri uri = fileUtils.getImageContentUri(FillInfoActivity.this,head_filec);
                        if (uri != null){
                            startPhotoZoom(uri);//调用裁剪功能
                        }
                    }
                    break;
                case 21003://裁剪图片的返回码
                    // A null imgUri means no crop is pending from here, so the result is ignored.
                    if (imgUri != null) {
                        String original_path = FileUtils.getPathByUri4kitkat(FillInfoActivity.this, imgUri);//获取裁剪后图片的存储位置
                        Bitmap bitmap = BitmapFactory.decodeFile(original_path);
                        // The cropped bitmap is passed to getZoomImage with 200.0, saved back over
                        // the crop file at the same path, and that file is uploaded.
                        bitmap = FileUtils.getZoomImage(bitmap, 200.0);
                        try {
                            File out_file = fileUtils.SaveBitmap(bitmap, original_path);
                            uploadImage(out_file.getAbsolutePath(), 1002);
                        } catch (IOException e) {
                            // If saving fails the upload is skipped and only a stack trace is
                            // logged.
                            e.printStackTrace();
                        }
                        // Cleared so a repeated crop result without a new request is ignored.
                        imgUri = null;
                    }
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            switch (requestCode) {
                case 32001://从相册返回图片返回码
                    if (data != null) {
                        // ImagePicker has already cropped the single pick, so its path is uploaded
                        // as is, without the scaling step used for camera shots.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        uploadImage(images.get(0).path, 1002);
                    } else {
                        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop with a 200 by 200 output, written as PNG to imgUri; "return-data"
        // false makes the image come back through that file rather than the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        //设置裁剪
        intent.putExtra("crop", "true");
        //支持缩放
        intent.putExtra("scaleUpIfNeeded", true);
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // With imgUri already set, FileUtils.isFilleExit is called on head_dir and the crop goes
        // to a new timestamped "my_head1.jpg" there; otherwise it overwrites the camera photo at
        // head_path.
        if (imgUri != null) {//打开系统裁剪框
            FileUtils.isFilleExit(head_dir);
            imgUri = Uri.fromFile(new File(head_dir + System.currentTimeMillis() + "my_head1.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 21003);
        } else {
            File file = new File(head_path);
            imgUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false); // face detection
            startActivityForResult(intent, 21003);
        }
    }

    /**
     * Uploads the image file at path as the new avatar, showing a loading image in the avatar view
     * while the request runs.
     */
    void uploadImage(String path, int requestCode) {
        // Any open progress dialog is closed before the upload starts; no new one is shown, as the
        // loading image in sdv_head stands in for it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
        Command.UploadHeadImg cmd = new Command.UploadHeadImg();
        RetrofitUtils.uploadHeadImg(cmd, new File(path)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        try {
                            Glide.with(mContext).load(R.mipmap.loading2).into(sdv_head);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).
                subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> resp) {
                        //记得先关闭上传ProgressDialog
                        dismissProgressDialog();
                        try {
                            if (resp.code == 0) {
                                // The reply's data must be a map with a "url" entry; any other
                                // shape throws, which the catch below only logs, leaving the
                                // loading image shown.
                                String head_url = (String) ((Map) resp.data).get("url");
                                isSelected = true;
                                Glide.with(FillInfoActivity.this).load(head_url).fitCenter().error(R.drawable
                                        .regist_photo).into(sdv_head);
                                // head keeps the last uploaded url and stays "" if nothing was
                                // uploaded on this screen; a non-empty value is written to
                                // userInfo.head on submit.
                                head = head_url;
                            } else {
                                // On a non-zero code the loading image stays and isSelected keeps
                                // its earlier value, so judge may still ask for an avatar.
                                ToastUtil.toastShort(FillInfoActivity.this, "上传失败");
                            }
                        } catch (Exception e) {
                            LogUtil.D(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure likewise leaves the loading image and isSelected as
                        // they were.
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        dismissProgressDialog();
                    }
                });
    }
}
