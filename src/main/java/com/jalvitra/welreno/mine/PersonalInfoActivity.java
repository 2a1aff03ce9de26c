/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, career,
 * marital status and a link to a description screen. initDataAndEvent binds the views, reads the
 * cached user from AppIn and calls init, which fills the rows from that cache. Most edits go
 * through updateInfo, which sends one field and value to the server and, on success, updates the
 * row text and the cached AppIn user. The avatar is a chain of activity results: pick or capture
 * (21001/21002), then crop (21003), then scale, save and upload through uploadImage. The fields
 * imgUri, head_dir, head_path and head_filec carry state between the steps of that chain.
 */
package com.jalvitra.welreno.mine;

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

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.router.AppIn;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.ToastUtil;
import com.welreno.im.router.ImIn;
import com.welreno.ydlpsychic.mine.person.PersonalDesActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.HeadParam;
import com.welreno.user.http.request.UserInfoParam;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.dialog.ListDialog;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.tool.GlideCircleTransform;
import com.welreno.ydlcommon.tool.PopUtils;
import com.welreno.ydlcommon.utils.FileUtils;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.ListNoCancelDialog;
import com.welreno.ydlcommon.view.TitleBar;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements View.OnClickListener so every editable row and the avatar row share the single
 * onClick dispatcher below.
 */
public class PersonalInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Request code for SetInfoActivity; its result is read in onActivityResult and passed on as
     * the "nickName" field.
     */
    public static final int REQUEST_NAME = 0x01;
    /**
     * Not read anywhere in this class; the avatar chain uses the literal codes 21001, 21002 and
     * 21003 instead.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Doubles as a mode flag for the avatar chain: it is non-null after an album pick and null
     * after a camera capture, and startPhotoZoom then overwrites it with the crop output file,
     * which the 21003 result reads.
     */
    private Uri imgUri;

    /**
     * Not read anywhere in this class.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    TitleBar tb_title;
    ImageView persion_head_iv, person_head_hint_iv;
    RelativeLayout persion_head_rel;
    JumpTextView jtv_nick, jtv_sex, jtv_birthday, jtv_career, jtv_marriage_state, jtv_jianjie;
    /**
     * Taken once from AppIn in initDataAndEvent and used by setData, the gender checks,
     * uploadImage and the EventBus posts.
     */
    UserResponse.UserInfo userInfoData;
    /**
     * Built in init, so the avatar row's click handler depends on init having run first.
     */
    private RxPermissions rxPermissions;
    List<String> name = new ArrayList<>();
    /**
     * One shared fragment instance; its date listener is set in init and it is shown again on each
     * birthday click.
     */
    DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
    private PopupWindow popupWindow;

    /**
     * Factory for the intent that opens this screen; it adds no extras.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, PersonalInfoActivity.class);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Binds views by id, then attaches this activity as the click listener before init runs,
     * because init and setData need the bound views.
     */
    @Override
    public void initDataAndEvent() {
        tb_title = (TitleBar) findViewById(com.welreno.im.R.id.tb_title);
        persion_head_iv = (ImageView) findViewById(R.id.persion_head_iv);
        person_head_hint_iv = (ImageView) findViewById(R.id.person_head_hint_iv);
        persion_head_rel = (RelativeLayout) findViewById(R.id.persion_head_rel);
        jtv_nick = (JumpTextView) findViewById(R.id.jtv_nick);
        jtv_sex = (JumpTextView) findViewById(R.id.jtv_sex);
        jtv_birthday = (JumpTextView) findViewById(R.id.jtv_birthday);
        jtv_marriage_state = findViewById(R.id.jtv_marriage_state);
        jtv_career = findViewById(R.id.jtv_career);
        jtv_jianjie = findViewById(R.id.jtv_jianjie);
        // May be null if no user is cached; setData then leaves every row at its layout default.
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
     * Besides the title bar and the first fill of the rows, this sets up the date callback and the
     * avatar folder. fileUtils and head_dir must be set here, before any avatar click uses them.
     */
    void init() {
        rxPermissions = new RxPermissions(this);
        tb_title.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the returned popup in popupWindow; nothing else in this class reads that
                // field.
                popupWindow = PopUtils.showMoreItem(PersonalInfoActivity.this, tb_title.getRootView(), 0, 0);
            }
        });
        tb_title.setRightImageIfShouldSee();//设置更多按钮是否显示
        setData();
        // A date change saves the birthday at once through updateInfo, with no separate confirm
        // step in this class.
        datePickerDialogFragment.setDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The DatePicker month is zero-based, so 1 is added. Parts are not zero-padded:
                // month index 0 and day 5 become "...-1-5".
                updateInfo("birthday", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });
        // Must exist before any avatar action, since onItemClick, showCameraAction and the result
        // handling all call it.
        fileUtils = new FileUtils(this);
        // Every avatar file (camera capture and crop output) is written under this folder, and the
        // folder is emptied before each new pick or capture.
        head_dir = fileUtils.getStorageDirectory() + "/img/head_img/";
    }

    /**
     * Fills each row from the cached user; it returns early when no user was cached.
     */
    private void setData() {
        if (userInfoData == null) {
            return;
        }
        if (userInfoData != null)
        {
            // The avatar is loaded into a 100x100 circle; a load failure shows the placeholder
            // drawable.
            String head_url = AppIn.INSTANCE.getUserInfo().getHead();
            GlideApp.with(this)
                    .load(head_url)
                    .override(100, 100)
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.head_place_hold_pic)
                    .into(persion_head_iv);

            String nick_name  = AppIn.INSTANCE.getUserInfo().getNick_name();
            if (!TextUtils.isEmpty(nick_name))
            {
                jtv_nick.setRightText(nick_name);
            }
            else
            {
                jtv_nick.setRightText("");
            }

            // Gender 1 shows the male label. Any other value, including 0, shows the female label.
            if (userInfoData.getGender() == 1)
            {
                jtv_sex.setRightText("男");
            }
            else
            {
                jtv_sex.setRightText("女");
            }
            // setCareer and setMarriage map the stored codes 0 to 4 and 0 to 3 to labels; other
            // codes leave the row text unchanged.
            setCareer(userInfoData.getProfession());
            setMarriage(userInfoData.getMarriage());
            // Sets the same "please select" text for profession 0 that setCareer already set.
            if (userInfoData.getProfession() == 0) {
                jtv_career.setRightText("请选择");
            }
            // The birthday string is shown as stored, in whatever format the server or updateInfo
            // saved it.
            jtv_birthday.setRightText(userInfoData.getBirthday());

        }

    }

    /**
     * Dispatches by view id. Each branch either opens a picker whose choice ends in updateInfo, or
     * starts another activity whose result onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头像
            case R.id.persion_head_rel:
                // RxPermissions emits true only when both camera and storage permission are
                // granted; otherwise only a long toast is shown and no chooser opens.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // A local list that shadows the unused field of the same name; index 0 is
                        // the album and index 1 the camera, matching the switch below.
                        List<String> name = new ArrayList<>();
                        name.add("相册");
                        name.add("拍照");
                        ListNoCancelDialog.Builder builders = new ListNoCancelDialog.Builder(this, name, 0);
                        builders.SetOnItemClickLister(new ListNoCancelDialog.Builder.OnItemClickLister() {

                            @Override
                            public void onItemLongClick(Dialog dialog, View view, int position) {

                            }

                            @Override
                            public void onItemClick(Dialog dialog, View view, int position) {
                                // Clears old avatar files before a new pick. The folder is only
                                // recreated here if it already existed; showCameraAction and
                                // FileUtils.isFilleExit create it on their own paths.
                                File file_dir = new File(head_dir);
                                if (file_dir.exists()) {
                                    fileUtils.deleteAllFiles(file_dir);
                                    file_dir.mkdirs();
                                }
                                switch (position) {
                                    //相册
                                    case 0:
                                        // ACTION_PICK over external images; the picked URI comes
                                        // back in the 21001 result.
                                        Intent getAlbum = new Intent(Intent.ACTION_PICK,
                                                null);
                                        getAlbum.setDataAndType(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                "image/*");
                                        // 21001 is the album code; onActivityResult stores the
                                        // returned URI in imgUri, which routes startPhotoZoom into
                                        // its album branch.
                                        startActivityForResult(getAlbum, 21001);
                                        dialog.dismiss();
                                        break;
                                    //拍照
                                    case 1:
                                        // The timestamp gives each capture a new name. head_path
                                        // is reused later as the crop output for camera images.
                                        head_path = head_dir + System.currentTimeMillis() + "hand_carmer.jpg";
                                        showCameraAction(21002, head_path);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                        builders.create().show();

                    } else {
                        ToastUtil.toastLong(this, "缺少使用相机和读取存储权限，无法获取图片");
                    }
                });
                break;
            case R.id.jtv_nick:
                Intent intent = new Intent(this, SetInfoActivity.class);
                // The REQUEST_NAME result sends the edited nickname through
                // updateInfo("nickName", ...).
                intent.putExtra("mOldString", jtv_nick.getRightText());
                intent.putExtra("mTitle", "修改昵称");
                startActivityForResult(intent, REQUEST_NAME);
                break;
            case R.id.jtv_sex:
                List<String> sexs = new ArrayList<>();
                sexs.add("男");
                sexs.add("女");
                ListNoCancelDialog.Builder builder1 = new ListNoCancelDialog.Builder(this, sexs, 0);
                builder1.SetOnItemClickLister(new ListNoCancelDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                                // Sends the request only when the choice differs from the cached
                                // gender, so choosing the current value just closes the dialog.
                                // With no cached user it always sends.
                                if (userInfoData == null|| userInfoData.getGender() != 1)
                                {
                                    updateInfo("gender", "1");
                                }
                                dialog.dismiss();
                                break;
                            case 1:
                                // Same rule as the first option, but for gender code 2.
                                if (userInfoData == null || userInfoData.getGender() != 2)
                                {
                                    updateInfo("gender", "2");
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder1.create().show();
                break;
            case R.id.jtv_birthday:
                // Uses the framework fragment manager, tagging the fragment with its class name.
                datePickerDialogFragment.show(getFragmentManager(), datePickerDialogFragment.getClass().getName());
                break;
            case R.id.jtv_marriage_state:
                List<String> marriages = new ArrayList<>();
                marriages.add("单身");
                marriages.add("恋爱中");
                marriages.add("已婚");
                // List position maps to the stored marriage code by adding 1, the same order
                // setMarriage uses for its labels.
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
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                                // For example, position 1 sends "2", and setMarriage(2) then shows
                                // the second label.
                                updateInfo("marriage", String.valueOf(position + 1));
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builderm.create().show();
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
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }

                    @Override
                    public void onItemClick(Dialog dialog, View view, int position) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // Positions 0 to 3 send "1" to "4"; code 0 is kept for "not
                                // chosen" in setCareer.
                                updateInfo("profession", String.valueOf((position + 1)));
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builderj.create().show();
                break;
            case R.id.jtv_jianjie:
                // Started without a request code, so any description change made there does not
                // pass through onActivityResult here.
                Intent intent1 = new Intent(this, PersonalDesActivity.class);
                startActivity(intent1);
                break;

        }
    }

    /**
     * Created in init and used for folders, content URIs, path lookup, scaling and saving in the
     * avatar chain.
     */
    FileUtils fileUtils;
    /**
     * The camera output file; set in showCameraAction and checked again in the 21002 result.
     */
    File head_filec;
    /**
     * Storage root plus "/img/head_img/", set in init.
     */
    private String head_dir;
    /**
     * Set only in the camera branch and read by startPhotoZoom when imgUri is null.
     */
    private String head_path;

    /**
     * Empties and recreates head_dir, then starts an ACTION_IMAGE_CAPTURE intent that writes the
     * photo to path. The result arrives under requestCode, 21002 here.
     */
    private void showCameraAction(int requestCode, String path) {
        File file_dir = new File(head_dir);
        if (file_dir.exists()) {
            fileUtils.deleteAllFiles(file_dir);
        }
        // Runs whether or not the folder existed, so the capture target's parent always exists.
        file_dir.mkdirs();
        head_filec = new File(path);
        Intent intent = new Intent();
        // 启动系统相机
        Intent intent_camera = getPackageManager()
                .getLaunchIntentForPackage("com.android.camera");
        // If a launch intent exists for the "com.android.camera" package, the capture intent is
        // pinned to it; otherwise the system resolves any camera app.
        if (intent_camera != null) {
            intent.setPackage("com.android.camera");
        }
        // The extras below ask for the front camera, autofocus and JPEG output. Camera apps may
        // ignore the extras other than EXTRA_OUTPUT.
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("autofocus", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, requestCode);
        } else {
            // The empty file is created first, presumably so getImageContentUri can resolve it. A
            // failure is only logged, and the intent is still sent.
            try {
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri uri = fileUtils.getImageContentUri(this, new File(path));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true);
            startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Only successful results are handled. A cancel at any step ends the avatar chain and leaves
     * imgUri as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME:
                    updateInfo("nickName", SetInfoActivity.getInput(data));
                    break;
                //相册
                case 21001:
                    // The album branch keeps the picked URI in imgUri; since it is non-null,
                    // startPhotoZoom takes the album branch.
                    if (data != null) {
                        imgUri = data.getData();
                        startPhotoZoom(data.getData());
                    }
                    break;
                //拍照
                case 21002:
                    // Clearing imgUri sends startPhotoZoom into its camera branch, which crops
                    // into head_path.
                    imgUri = null;
                    Uri uri = null;
                    // Mirrors showCameraAction: a file URI below N, a content URI looked up from
                    // head_filec from N on. If the file or URI is missing, the chain stops without
                    // a message.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // 如果拍摄成功，那么就进行裁切工作
                        if (head_filec.exists()) {
                            startPhotoZoom(Uri.fromFile(head_filec));
                        }
                    } else {
                        uri = fileUtils.getImageContentUri(this, head_filec);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                // Crop result: imgUri now points at the crop output file set in startPhotoZoom.
                case 21003:
                    if (imgUri != null) {
                        // Turns the file URI into a path for BitmapFactory; the decoded bitmap is
                        // then scaled by getZoomImage with 200 before saving.
                        String path = fileUtils.getPathByUri4kitkat(this,
                                imgUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        bitmap = fileUtils.getZoomImage(bitmap, 200);
                        try {
                            File out_file = fileUtils.SaveBitmap(bitmap, path);
                            // The saved file is uploaded. The 1001 argument is not read by
                            // uploadImage.
                            uploadImage(out_file.getAbsolutePath(), 1001);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reset so a later result cannot reuse this crop file.
                        imgUri = null;
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Sends the image to a crop activity for a square crop of 200x200 pixels. The output file
        // depends on imgUri: set means album, so a new timestamped file in head_dir is used; null
        // means camera, so the capture file at head_path is overwritten. The result comes back as
        // 21003.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //可以选择图片类型，如果是*表示所有类型的图片
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Album branch: the picked image lives outside head_dir, so a new output file is named
        // there (isFilleExit is called on the folder first).
        if (imgUri != null) {
            fileUtils.isFilleExit(head_dir);
            // Overwriting imgUri here is what lets the 21003 handler find the cropped file.
            imgUri = Uri.fromFile(new File(head_dir + System.currentTimeMillis() + "my_head1.jpg"));
            intent.putExtra("output", imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 21003);
        } else {
            // Camera branch: the crop is written back over the captured file at head_path.
            File bigfile = new File(head_path);
            imgUri = Uri.fromFile(bigfile);

            intent.putExtra("output", imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            startActivityForResult(intent, 21003);

        }

    }

    /**
     * Posts one field change (changType) with its value to the server. On success it shows the new
     * value in the row, updates the cached AppIn user and posts userInfoData on EventBus; on
     * failure it shows the server message. The changType strings matched below are the field names
     * sent in UserInfoParam.
     */
    void updateInfo(String changType, String value) {
        // The dialog stays up until the success delay below or the error callback closes it.
        showProgressDialog("保存中...");

        UserHttp userHttp = UserHttpImpl.Companion.getInstance();

        // resultData unwraps the server response; observeOn moves both callbacks onto the main
        // thread so they can touch views.
        userHttp.setUserInfo(new UserInfoParam(changType, value)).compose(RxUtils.resultData()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe((o) -> {
                    // The progress dialog closes and the success toast shows 500 ms after the
                    // response; the row updates below run at once.
                    jtv_sex.postDelayed(() -> {
                        dismissProgressDialog();
                        ToastUtil.toastShort(this, "保存成功");
                    }, 500);
                    // Only used by the gender branch, to turn the sent string into a choice.
                    int data = 0;
                    UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
                    // userInfo comes from AppIn; for a changType not listed below, only the
                    // EventBus post runs.
                    switch (changType) {
                        case "nickName":
                            jtv_nick.setRightText(value);
                            userInfo.setNick_name(value);
                            break;
                        case "gender":
                            // "1" gives 0 (male), "2" gives 1 (female), and anything else gives
                            // -1, which changes nothing in the row or cache.
                            switch (value) {
                                case "1":
                                    data = 0;
                                    break;
                                case "2":
                                    data = 1;
                                    break;
                                default:
                                    data = -1;
                                    break;
                            }
                            // Each case posts and then returns, so the shared post after the outer
                            // switch runs once per path and not twice.
                            switch (data) {
                                case 0:
                                    jtv_sex.setRightText(("男"));
                                    userInfo.setGender(1);
                                    EventBus.getDefault().post(userInfoData);
                                    return;
                                case 1:
                                    jtv_sex.setRightText(("女"));
                                    userInfo.setGender(2);
                                    EventBus.getDefault().post(userInfoData);
                                    return;
                                default:
                                    EventBus.getDefault().post(userInfoData);
                                    return;
                            }
                        case "profession":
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
                        case "homeBg":
                            userInfo.setHome_bg(value);
                            break;
                        case "home_desc":
                            userInfo.setDescription(value);
                            break;
                    }
                    // Runs for every changType except gender, which posted and returned inside its
                    // own switch.
                    EventBus.getDefault().post(userInfoData);
                },new ThrowableConsumer(){

                    @Override
                    public void accept(@NotNull String message) {
                        ToastHelper.Companion.show(message);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Uploads the file at filePath as the new avatar and, on success, updates userInfoData, the IM
     * user head and the AppIn cache, then posts both events and reloads the avatar view.
     */
    void uploadImage(String filePath, int code) {
        // runOnUiThread makes the progress dialog safe to show whatever thread this is called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("保存中...");
            }
        });


        UserHttp userHttp = UserHttpImpl.Companion.getInstance();
        // The response is treated as a Map whose "url" entry is the new avatar address.
        userHttp.uploadHead(new HeadParam(new File(filePath))).compose(RxUtils.resultData()).observeOn(AndroidSchedulers.mainThread()).
                subscribe((o) -> {
                    dismissProgressDialog();
                    // A missing "url" key gives null here, which is handled below by showing the
                    // placeholder.
                    String head_url = (String) ((Map) o).get("url");
                    // userInfoData is used here without a null check, so the upload assumes a
                    // cached user existed when the screen opened.
                    userInfoData.setHead(head_url);
                    ImIn.INSTANCE.updateUserHead(userInfoData.getHead());
                    UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
                    if(userInfo != null){
                        userInfo.setHead(head_url);
                    }

                    UserChangeEvent changeEvent = new UserChangeEvent(true);
                    EventBus.getDefault().post(changeEvent);
                    EventBus.getDefault().post(userInfoData);
                    // A null or empty URL shows the placeholder in a circle; otherwise the new URL
                    // loads at 100x100, as in setData.
                    if (head_url == null || "".equals(head_url)) {
                        GlideApp.with(PersonalInfoActivity.this)
                                .load(R.drawable.head_place_hold_pic)
                                .transform(new GlideCircleTransform(PersonalInfoActivity.this))
                                .into(persion_head_iv);
                    }else {
                        GlideApp.with(PersonalInfoActivity.this)
                                .load(userInfoData.getHead())
                                .override(100, 100)
                                .transform(new GlideCircleTransform(PersonalInfoActivity.this))
                                .error(R.drawable.head_place_hold_pic)
                                .into(persion_head_iv);
                    }

                },new ThrowableConsumer(){

                    @Override
                    public void accept(@NotNull String message) {
                        ToastHelper.Companion.show(message);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * 设置职业
     */
    private void setCareer(int profession) {
        // Codes 0 to 4 match the career dialog, whose positions 0 to 3 are sent as codes 1 to 4.
        switch (profession) {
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
        }
    }

    /**
     * 设置婚姻状况
     */
    private void setMarriage(int marriage) {
        // Codes 0 to 3 match the marriage dialog; code 0 shows the "please select" text.
        switch (marriage) {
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
        }
    }
}
