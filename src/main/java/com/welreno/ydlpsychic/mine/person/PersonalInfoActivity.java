/*
 * Shows the signed-in user's profile and lets each field be edited: avatar, nickname, gender,
 * birthday, career, marriage state and an intro page. Rows are filled from the user object cached
 * in AppIn. Each row click opens a list dialog, a date picker or another activity. Every chosen
 * value goes through updateInfo, which sends that one field to the server and, on success, updates
 * the row text and the cached user and posts it on EventBus. The avatar takes its own path:
 * permission request, then gallery pick (21001) or camera capture (21002), then a crop (21003),
 * then shrink, save and uploadImage; imgUri and head_path carry the image between these steps.
 */
package com.welreno.ydlpsychic.mine.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.ToastUtil;
import com.welreno.router.user.UserResponse;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.HeadParam;
import com.welreno.user.http.request.UserInfoParam;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.dialog.ListDialog;
import com.welreno.ydlcommon.event.UserChangeEvent;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.tool.GlideCircleTransform;
import com.welreno.ydlcommon.tool.PopUtils;
import com.welreno.ydlcommon.utils.FileUtils;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.ListNoCancelDialog;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.ydlpsychic.R;
import com.welreno.ydlpsychic.mine.DatePickerDialogFragment;
import com.welreno.ydlpsychic.router.AppIn;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Rows are JumpTextViews whose right-hand text shows the current value; every row and the avatar
 * area route their clicks to onClick here.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {


    TitleBar tb_title;
    ImageView persion_head_iv, person_head_hint_iv;
    FileUtils fileUtils;
    private PopupWindow popupWindow;
    /**
     * Set to the picked image before a gallery crop and to null before a camera crop, which is how
     * startPhotoZoom tells the two flows apart; afterwards it holds the crop output that request
     * 21003 reads.
     */
    private Uri imgUri;
    private static final int REQUEST_IMAGE = 2;
    public static final int REQUEST_NAME = 1;
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Assigned in init from the FileUtils storage directory; it is emptied before each new capture
     * or pick.
     */
    private String head_dir;//图片本地路径
    /**
     * Set only when the camera item is chosen; the camera writes here and a camera-flow crop
     * overwrites the same file.
     */
    private String head_path;//图片路径
    /**
     * The file handed to the camera; read again in onActivityResult for request 21002, so it must
     * be set before that result arrives.
     */
    File head_filec;
    private RxPermissions rxPermissions;
    JumpTextView jtv_nick;
    JumpTextView jtv_sex;
    JumpTextView jtv_marriage_state;
    JumpTextView jtv_career;
    JumpTextView jtv_birthday;
    JumpTextView jtv_jianjie;
    RelativeLayout persion_head_rel;
    List<String> name = new ArrayList<>();
    /**
     * Snapshot of the cached user taken in initDataAndEvent; may be null when no user is cached,
     * in which case setData fills nothing.
     */
    UserResponse.UserInfo userInfoData;

    /**
     * Created once and reused, so the date listener set in init stays attached for every later
     * show.
     */
    DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();

    public PersonalInfoActivity(){}

    public static Intent newIntent(Activity activity) {
        return  new Intent(activity,PersonalInfoActivity.class);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Binds views and attaches listeners before init runs, because init and setData read these
     * fields right away.
     */
    @Override
    protected void initDataAndEvent() {
        tb_title = (TitleBar) findViewById(R.id.tb_title);
        persion_head_iv = (ImageView) findViewById(R.id.persion_head_iv);
        person_head_hint_iv = (ImageView) findViewById(R.id.person_head_hint_iv);
        persion_head_rel = (RelativeLayout) findViewById(R.id.persion_head_rel);

        jtv_nick = (JumpTextView) findViewById(R.id.jtv_nick);
        jtv_sex = (JumpTextView) findViewById(R.id.jtv_sex);
        jtv_birthday = (JumpTextView) findViewById(R.id.jtv_birthday);
        jtv_marriage_state = (JumpTextView) findViewById(R.id.jtv_marriage_state);
        jtv_career = (JumpTextView) findViewById(R.id.jtv_career);
        jtv_jianjie = (JumpTextView) findViewById(R.id.jtv_jianjie);
        userInfoData = AppIn.INSTANCE.getUserInfo();
        jtv_nick.setOnClickListener(this);
        jtv_sex.setOnClickListener(this);
        jtv_birthday.setOnClickListener(this);
        jtv_career.setOnClickListener(this);
        jtv_marriage_state.setOnClickListener(this);
        jtv_jianjie.setOnClickListener(this);
        persion_head_rel.setOnClickListener(this);
        init();
    }

    /**
     * RxPermissions is built here, so onClick's avatar branch depends on init having run first.
     */
    void init() {
        rxPermissions = new RxPermissions(this);
        tb_title.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = PopUtils.showMoreItem(PersonalInfoActivity.this, tb_title.getRootView(), 0, 0);
            }
        });
        tb_title.setRightImageIfShouldSee();
        setData();
        datePickerDialogFragment.setDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from DatePicker starts at 0, hence the +1; picking 5 January 2000
                // sends "2000-1-5", with no zero padding.
                updateInfo("birthday", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });
        fileUtils = new FileUtils(this);
        // Every capture, pick and crop file goes under this folder, which the avatar flow empties
        // and recreates.
        head_dir = fileUtils.getStorageDirectory() + "/img/head_img/";


    }

    /**
     * 填充数据
     */
    private void setData() {
        // With no cached user every row keeps its layout default.
        if (userInfoData != null) {

            String head_url = AppIn.INSTANCE.getUserInfo().getHead();
            // Loads the avatar as a 100x100 circle; a failed load shows the placeholder drawable.
            GlideApp.with(this)
                    .load(head_url)
                    .override(100, 100)
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.head_place_hold_pic)
                    .into(persion_head_iv);

            String nick_name = AppIn.INSTANCE.getUserInfo().getNick_name();
            if (!TextUtils.isEmpty(nick_name)) {
                jtv_nick.setRightText(nick_name);
            } else {
                jtv_nick.setRightText("");
            }

            // Only gender 1 reads as male; any other value, including 0, shows female.
            if (userInfoData.getGender() == 1) {
                jtv_sex.setRightText("男");
            } else {
                jtv_sex.setRightText("女");
            }
            setCareer(userInfoData.getProfession());
            setMarriage(userInfoData.getMarriage());

            // setCareer already maps 0 to the same prompt, so this repeats that case.
            if (userInfoData.getProfession() == 0) {
                jtv_career.setRightText("请选择");
            }

            // The birthday string is shown exactly as stored, in the form built by the date
            // listener.
            jtv_birthday.setRightText(userInfoData.getBirthday());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.persion_head_rel:
                // The result is true only when both camera and storage write access are granted; a
                // refusal just shows a toast.
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                List<String> name = new ArrayList<>();
                                name.add("相册");
                                name.add("拍照");
                                ListNoCancelDialog.Builder builders = new ListNoCancelDialog.Builder(this, name, 0);
                                builders.SetOnItemClickLister(new ListNoCancelDialog.Builder.OnItemClickLister() {
                                    @Override
                                    public void onItemClick(Dialog dialog, View view, int position) {
                                        // Empties the folder only if it already exists, so old
                                        // captures and crops do not pile up; a missing folder is
                                        // left for showCameraAction or the crop step to handle.
                                        File file_dir = new File(head_dir);
                                        if (file_dir.exists()) {
                                            fileUtils.deleteAllFiles(file_dir);
                                            file_dir.mkdirs();
                                        }
                                        switch (position) {
                                            case 0:
                                                // ACTION_PICK on the external images collection
                                                // opens the gallery; the result comes back as
                                                // request 21001 with the chosen image's Uri.
                                                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                                                intent1.setDataAndType(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        "image/*");
                                                startActivityForResult(intent1, 21001);
                                                dialog.dismiss();
                                                break;
                                            case 1:
                                                // A timestamp makes each capture file name unique,
                                                // e.g. 1700000000000hand_carmer.jpg inside head_dir.
                                                head_path = head_dir
                                                        + System.currentTimeMillis()
                                                        + "hand_carmer.jpg";
                                                showCameraAction(21002, head_path);
                                                dialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(Dialog dialog, View view,
                                                                int position) {

                                    }
                                });
                                builders.create().show();
                            } else {
                                ToastUtil.toastLong(this, "缺少使用相机和读取存储权限，无法获取图片");
                            }
                        });
                break;
            case R.id.jtv_nick:
                Intent intent=new Intent(PersonalInfoActivity.this,SetInfoActivity.class);
                // The current nickname goes to SetInfoActivity as the starting text; the edited
                // value returns under REQUEST_NAME.
                intent.putExtra("mOldString",jtv_nick.getRightText());
                intent.putExtra("mTitle","修改昵称");
                startActivityForResult(intent,REQUEST_NAME);
                break;
            case R.id.jtv_sex:
                List<String> sexs = new ArrayList<>();
                sexs.add("男");
                sexs.add("女");
                ListNoCancelDialog.Builder builder1 = new ListNoCancelDialog.Builder(this, sexs, 0);
                builder1.SetOnItemClickLister(new ListNoCancelDialog.Builder.OnItemClickLister() {

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                                // A request is sent only when no user is cached or the choice
                                // differs from the stored gender, so picking the current value
                                // just closes the dialog.
                                if (userInfoData == null) {
                                    updateInfo("gender", "1");
                                } else if (userInfoData.getGender() != 1) {
                                    updateInfo("gender", "1");
                                }
                                dialog.dismiss();
                                break;
                            case 1:
                                if (userInfoData == null) {
                                    updateInfo("gender", "2");
                                } else if (userInfoData.getGender() != 2) {
                                    updateInfo("gender", "2");
                                }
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
                builder1.create().show();
                break;
            case R.id.jtv_birthday:
                // The date listener set in init sends the new birthday once a date is chosen.
                datePickerDialogFragment.show(getFragmentManager(), datePickerDialogFragment.getClass().getName());
                break;
            case R.id.jtv_career:
                List<String> jobs = new ArrayList<>();
                jobs.add("学生党");
                jobs.add("上班族");
                jobs.add("全职父母");
                jobs.add("商人");
                ListDialog.Builder builderj = new ListDialog.Builder(this, jobs, 0);
                builderj.SetLastStr("取消");
                builderj.SetLastButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderj.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // List position 0..3 maps to profession codes 1..4, the same codes
                                // setCareer turns back into text; e.g. "上班族" at position 1 sends
                                // "2".
                                updateInfo("profession", String.valueOf(position + 1));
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
                builderj.create().show();

                break;
            case R.id.jtv_marriage_state:
                List<String> marriages = new ArrayList<>();
                marriages.add("单身");
                marriages.add("恋爱中");
                marriages.add("已婚");
                ListDialog.Builder builderm = new ListDialog.Builder(this, marriages, 0);
                builderm.SetLastStr("取消");
                builderm.SetLastButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderm.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                                // Positions 0..2 map to marriage codes 1..3, matching setMarriage;
                                // "已婚" at position 2 sends "3".
                                updateInfo("marriage", String.valueOf(position + 1));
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
                builderm.create().show();
                break;
            case R.id.jtv_jianjie:
                // The intro is edited in PersonalDesActivity, which returns no result here.
                Intent intent1 = new Intent(PersonalInfoActivity.this, PersonalDesActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Sets head_filec from file_path and starts the camera for result under type_code; the folder
     * is emptied and recreated first so the capture path has a parent.
     */
    private void showCameraAction(int type_code, String file_path) {// 调用系统相机
        File file_dir = new File(head_dir);
        if (file_dir.exists()) {
            fileUtils.deleteAllFiles(file_dir);
        }
        file_dir.mkdirs();
        head_filec = new File(file_path);
        Intent intent = new Intent();

        // If a package named com.android.camera can be launched, the capture intent is pinned to
        // it; otherwise the system picks any camera app.
        Intent intent_camera = getPackageManager().getLaunchIntentForPackage("com.android.camera");
        if (intent_camera != null) {
            intent.setPackage("com.android.camera");
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Android 7.0以下版本
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("autofocus", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, type_code);
        } else {// Android 7.0及以上版本使用内容URI
            try {
                // The empty file is created first so the path exists on disk before a content Uri
                // is looked up for it; a failure here is only logged.
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri uri = fileUtils.getImageContentUri(this, new File(file_path));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true);

            startActivityForResult(intent, type_code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so a backed-out pick, capture or crop changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME:
                    // The text typed in SetInfoActivity is read back from the result intent and
                    // sent as the nickName field.
                    updateInfo("nickName", SetInfoActivity.getInput(data));
                    break;
                case 21001:
                    if (data != null) {
                        // Keeping the picked Uri non-null makes startPhotoZoom write the crop to a
                        // new file in head_dir rather than to head_path.
                        imgUri = data.getData();
                        startPhotoZoom(data.getData());
                    }
                    break;
                case 21002:
                    // Null sends startPhotoZoom down its camera branch, which crops back into
                    // head_path.
                    imgUri = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Android 7.0以下版本
                        if (head_filec.exists())
                            startPhotoZoom(Uri.fromFile(head_filec));
                    } else {// Android 7.0及以上版本使用内容URI
                        // On 7.0 and above the crop gets a content Uri for the captured file; if
                        // none is found, no crop is started.
                        Uri uri = fileUtils.getImageContentUri(this, head_filec);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case 21003:
                    // imgUri now holds the crop output file set in startPhotoZoom; it is cleared
                    // afterwards so a repeated result cannot upload twice.
                    if (imgUri != null) {
                        String path = FileUtils.getPathByUri4kitkat(this, imgUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // The cropped bitmap is scaled through FileUtils.getZoomImage with 200,
                        // then saved over the same path before upload.
                        bitmap = FileUtils.getZoomImage(bitmap, 200);
                        try {
                            File out_file = fileUtils.SaveBitmap(bitmap, path);
                            uploadImage(out_file.getAbsolutePath(), 1001);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imgUri = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the crop activity for a square 1:1 image of 200x200, writing PNG to a file instead of
     * returning data; the result arrives as request 21003.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Gallery flow: the crop writes to a new timestamped file in head_dir and imgUri is
        // replaced with that file's Uri.
        if (imgUri != null) {
            FileUtils.isFilleExit(head_dir);
            imgUri = Uri.fromFile(new File(head_dir
                    + System.currentTimeMillis() + "my_head1.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 21003);
        } else {
            // Camera flow: the crop output overwrites the captured file at head_path, so head_path
            // must have been set when the camera item was chosen.
            File bigfile = new File(head_path);
            imgUri = Uri.fromFile(bigfile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            startActivityForResult(intent, 21003);
        }

    }

    /*
               修改个人资料
    */
    void updateInfo(final String changType, final String value) {
        // The progress dialog is closed either by the delayed success callback or by the error
        // consumer.
        showProgressDialog("保存中...");
        UserHttp userHttp = UserHttpImpl.Companion.getInstance();
        // Sends a single field by name and value; RxUtils.resultData unwraps the response, and
        // observeOn brings the callbacks back to the main thread to touch views.
        userHttp.setUserInfo(new UserInfoParam(changType, value))
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                    // The view's handler is only used to close the dialog and show the toast 500
                    // ms later; the row and cache updates below run at once.
                    jtv_sex.postDelayed(() -> {
                        dismissProgressDialog();
                        ToastUtil.toastShort(this, "保存成功");
                    }, 500);
                    // The cached user from AppIn is updated along with the row text so other
                    // screens reading it see the new value.
                    UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
                    switch (changType) {
                        case "nickName":
                            jtv_nick.setRightText(value);
                            userInfo.setNick_name(value);

                            break;
                        case "gender":
                            switch (value) {
                                case "1":
                                    jtv_sex.setRightText("男");
                                    userInfo.setGender(1);
                                    // The gender cases post the event and return, so the shared
                                    // post at the end of the switch does not run a second time.
                                    EventBus.getDefault().post(userInfoData);
                                    return;
                                case "2":
                                    jtv_sex.setRightText("女");
                                    userInfo.setGender(2);
                                    EventBus.getDefault().post(userInfoData);
                                    return;
                                default:
                                    break;
                            }
                            break;
                        case "profession":
                            // Codes come from the career and marriage dialogs as digit strings, so
                            // Integer.valueOf parses them, e.g. "4" shows "商人".
                            setCareer(Integer.valueOf(value));
                            userInfo.setProfession(Integer.valueOf(value));
                            break;
                        case "marriage":
                            setMarriage(Integer.valueOf(value));
                            userInfo.setMarriage(Integer.valueOf(value));
                            break;
                        case "birthday":
                            jtv_birthday.setRightText(value);
                            userInfo.setBirthday(value);
                            break;
                        // These two fields have no row here, so only the cached user changes.
                        case "homeBg":
                            userInfo.setHome_bg(value);
                            break;
                        case "home_desc":
                            userInfo.setDescription(value);
                            break;
                        default:
                            break;
                    }
                    EventBus.getDefault().post(userInfoData);

                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Called from onActivityResult with the saved, shrunk crop; runOnUiThread runs the progress
     * dialog at once when already on the main thread.
     */
    void uploadImage(String path, int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("保存中...");
            }
        });
        UserHttp userHttp = UserHttpImpl.Companion.getInstance();
        // The head image is sent as a file upload; a successful response is read as a map whose
        // "url" entry is the new avatar address.
        userHttp.uploadHead(new HeadParam(new File(path)))
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    dismissProgressDialog();
                    Map map = (Map) o;
                    String head_url = (String) map.get("url");
                    // The new URL is written to both the activity's snapshot and the AppIn cache,
                    // the latter only when one exists.
                    userInfoData.setHead(head_url);
                    UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
                    if (userInfo != null) userInfo.setHead(head_url);
                    // Two events are posted: a UserChangeEvent flagged true and then the user
                    // object itself.
                    UserChangeEvent changeEvent = new UserChangeEvent(true);
                    EventBus.getDefault().post(changeEvent);
                    EventBus.getDefault().post(userInfoData);
                    // A null or empty URL shows the placeholder drawable; otherwise the new URL
                    // loads as a 100x100 circle with the placeholder as error image.
                    if (head_url == null || "".equals(head_url)) {
                        GlideApp.with(this)
                                .load(R.drawable.head_place_hold_pic)
                                .transform(new GlideCircleTransform(this))
                                .into(persion_head_iv);
                    } else {
                        GlideApp.with(this)
                                .load(userInfoData.getHead())
                                .override(100, 100)
                                .transform(new GlideCircleTransform(this))
                                .error(R.drawable.head_place_hold_pic)
                                .into(persion_head_iv);
                    }

                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Turns a profession code into the career row's text: 0 shows the prompt, 1..4 follow the
     * dialog order, and any other code leaves the text unchanged.
     */
    private void setCareer(int select) {
        switch (select) {
            case 0:
                jtv_career.setRightText("请选择");
                break;
            case 1:
                jtv_career.setRightText("学生党");
                break;
            case 2:
                jtv_career.setRightText("上班族");
                break;
            case 3:
                jtv_career.setRightText("全职父母");
                break;
            case 4:
                jtv_career.setRightText("商人");
                break;
            default:
                break;
        }
    }

    /**
     * Turns a marriage code into the row's text: 0 shows the prompt, 1..3 follow the dialog order,
     * and other codes leave the text as it is.
     */
    private void setMarriage(int select) {
        switch (select) {
            case 0:
                jtv_marriage_state.setRightText("请选择");
                break;
            case 1:
                jtv_marriage_state.setRightText("单身");
                break;
            case 2:
                jtv_marriage_state.setRightText("恋爱中");
                break;
            case 3:
                jtv_marriage_state.setRightText("已婚");
                break;
            default:
                break;
        }
    }

}
