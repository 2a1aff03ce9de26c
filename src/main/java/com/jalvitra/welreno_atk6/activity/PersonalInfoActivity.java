/*
 * Lets the user view and edit their own profile: avatar, nickname, gender, birthday, marriage
 * state and career. `init` wires the listeners, and `setData` fills each row from the
 * `userInfoData` extra. Each edit ends in `updateInfo`, which sends one field key and its value to
 * the server. On a reply with code 0 it updates the row, `userInfoData` and the user info held by
 * `LoginHelper`, then posts `userInfoData` on the default EventBus. The avatar follows a separate
 * path: `getHeadPicture` opens the image selector, `onActivityResult` receives the chosen path,
 * and `uploadImage` sends the file.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.UserInfoCache;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ChooseSexDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ChooseSexDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.DatePickerDialogFragment;
import com.jalvitra.welreno_atk6.fragment.DatePickerDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.jalvitra.welreno_atk6.tool.PopUtils;
import com.jalvitra.welreno_atk6.view.JumpDraweeView;
import com.jalvitra.welreno_atk6.view.JumpTextView;
import com.jalvitra.welreno_atk6.view.TitleBar;
import com.netease.nim.uikit.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity implements ChooseSexDialogFragment.SelectListener {
    /**
     * Request codes that `onActivityResult` switches on: image selection for the avatar, and the
     * nickname editor.
     */
    private static final int REQUEST_IMAGE = 2;
    public static final int REQUEST_NAME = 1;
    @ViewById
    TitleBar tb_title;
    @ViewById(R.id.jdv_head)
    JumpDraweeView jdv_head;
    @ViewById(R.id.jtv_nick)
    JumpTextView jtv_nick;
    @ViewById(R.id.jtv_sex)
    JumpTextView jtv_sex;
    @ViewById(R.id.jtv_birthday)
    JumpTextView jtv_birthday;
    @ViewById(R.id.jtv_marriage_state)
    JumpTextView jtv_marriage_state;
    @ViewById(R.id.jtv_career)
    JumpTextView jtv_career;
    @Extra("userInfoData")
    ResponseStruct.UserInfo userInfoData;
    /**
     * Paths returned by the image selector. They are handed back as `default_list` on the next
     * launch so the previous pick shows as preselected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Shared label list. Each menu clears and refills it before calling `setNames`, so its
     * contents always belong to the menu opened last.
     */
    List<String> name = new ArrayList<String>();
    /**
     * One list dialog is reused for the avatar, marriage and career menus. The listener set most
     * recently decides what a chosen index means.
     */
    ChooseListDialogFragment chooseListDialogFragment = ChooseListDialogFragment_.builder().title("选择拍照").build();
    ChooseSexDialogFragment mChooseSexDialog = ChooseSexDialogFragment_.builder().title("选择性别").build();
    ProgressDialogFragment progressDialog = ProgressDialogFragment_.builder().content("保存中").build();
    DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment_.builder().build();
    private PopupWindow popupWindow;

    @AfterViews
    void init() {
        // The title bar's right image opens a popup menu anchored on the root view. The window is
        // kept in `popupWindow`.
        tb_title.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = PopUtils.showMoreItem(mContext, tb_title.getRootView(), 0, 0);
            }
        });
        tb_title.setRightImageIfShouldSee();
        // The avatar gets this drawee click listener and is also listed in `click`; both paths
        // build the same two-entry menu.
        jdv_head.setOnDraweeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.clear();
                name.add("相册");
                name.add("拍照");
                chooseListDialogFragment.setNames(name);
                // The dialog is shown first and then its listener is replaced. Index 0 picks from
                // the gallery and index 1 opens the camera.
                chooseListDialogFragment.show(getFragmentManager(), chooseListDialogFragment.getClass().getName());
                chooseListDialogFragment.setListener(new ChooseListDialogFragment.SelectListener() {
                    @Override
                    public void select(int select) {
                        switch (select) {
                            case 0:
                                getHeadPicture(false);
                                break;
                            case 1:
                                getHeadPicture(true);
                                break;
                        }
                    }
                });
            }
        });
        // Rows are filled from the passed-in user info before the sex and date listeners are
        // attached.
        setData();
        mChooseSexDialog.setListener(this);
        datePickerDialogFragment.setDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // `monthOfYear` is zero-based, hence the +1. Parts are not zero-padded, so year
                // 2020, month 0, day 5 is sent as "2020-1-5".
                updateInfo("birthday", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });
    }

    /**
     * Fills every row from `userInfoData` and does nothing when the extra is null. A null head
     * leaves the avatar untouched, and a null birthday is passed straight to the row.
     */
    private void setData() {
        if (userInfoData != null) {
            if (userInfoData != null) {
                if (userInfoData.head != null) {
                    // A head containing "http" is treated as a remote URL. Anything else is
                    // treated as a local file path, which is the form `uploadImage` stores after a
                    // successful upload.
                    if (userInfoData.head.contains("http")) {
                        jdv_head.setImageUri(Uri.parse(userInfoData.head));
                    } else {
                        jdv_head.setImageUri(Uri.fromFile(new File(userInfoData.head)));
                    }
                }
                if (!TextUtils.isEmpty(userInfoData.nick_name)) {
                    jtv_nick.setRightText(userInfoData.nick_name + "");
                } else {
                    jtv_nick.setRightText("");
                }
                // Only gender 1 gets the first label. Any other value, including 0 and 2, shows
                // the second label.
                if ((userInfoData.gender == 1)) {
                    jtv_sex.setRightText("男");
                } else {
                    jtv_sex.setRightText("女");
                }
                setCareer(userInfoData.profession);

                setMarriage(userInfoData.marriage);
                // Profession 0 is already mapped to this placeholder by `setCareer`, so this sets
                // the same text again.
                if (userInfoData.profession == 0) {
                    jtv_career.setRightText("请选择");
                }
                jtv_birthday.setRightText(userInfoData.birthday);
            }
        }
    }

    /**
     * Dispatches row taps by view id. The list-based menus each set a listener that maps the
     * picked index to the server's numeric code.
     */
    @Click({R.id.jdv_head, R.id.jtv_nick, R.id.jtv_sex, R.id.jtv_birthday, R.id.jtv_career, R.id.jtv_marriage_state})
    void click(View view) {
        switch (view.getId()) {
            case R.id.jdv_head:

                name.clear();
                name.add("相册");
                name.add("拍照");
                chooseListDialogFragment.setNames(name);
                chooseListDialogFragment.show(getFragmentManager(), chooseListDialogFragment.getClass().getName());
                chooseListDialogFragment.setListener(new ChooseListDialogFragment.SelectListener() {
                    @Override
                    public void select(int select) {
                        switch (select) {
                            case 0:
                                getHeadPicture(false);
                                break;
                            case 1:
                                getHeadPicture(true);
                                break;
                        }
                    }
                });

                break;
            case R.id.jtv_nick:
                // Opens the text editor prefilled with the current nickname. The edited text comes
                // back through `onActivityResult` under `REQUEST_NAME`.
                SetInfoActivity_
                        .intent(this)
                        .mOldString(jtv_nick.getRightText())
                        .mTitle("修改昵称")
                        .startForResult(REQUEST_NAME);

                break;
            case R.id.jtv_sex:
                mChooseSexDialog.show(getFragmentManager(), mChooseSexDialog.getClass().getName());
                break;
            case R.id.jtv_birthday:
                datePickerDialogFragment.show(getFragmentManager(), datePickerDialogFragment.getClass().getName());
                break;

            // Three states plus a trailing cancel entry. Indexes 0–2 are sent as codes 1–3,
            // matching `setMarriage`. Index 3 falls through the switch, so no request is made.
            case R.id.jtv_marriage_state:
                name.clear();
                name.add("单身");
                name.add("恋爱中");
                name.add("已婚");
                name.add("取消");
                chooseListDialogFragment.setNames(name);
                chooseListDialogFragment.show(getFragmentManager(), chooseListDialogFragment.getClass().getName());
                chooseListDialogFragment.setListener(new ChooseListDialogFragment.SelectListener() {
                    @Override
                    public void select(int select) {
                        switch (select) {
                            case 0:
                            case 1:
                            case 2:
                                updateInfo("marriage", String.valueOf(select + 1));
                                break;
                        }
                    }
                });
                break;
            // Indexes 0–3 are sent as profession codes 1–4, matching `setCareer`. The last entry,
            // index 4, sends nothing.
            case R.id.jtv_career:
                name.clear();
                name.add("学生党");
                name.add("上班族");
                name.add("全职父母");
                name.add("商人");
                name.add("取消");
                chooseListDialogFragment.setNames(name);
                chooseListDialogFragment.show(getFragmentManager(), chooseListDialogFragment.getClass().getName());
                chooseListDialogFragment.setListener(new ChooseListDialogFragment.SelectListener() {
                    @Override
                    public void select(int select) {
                        switch (select) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                updateInfo("profession", String.valueOf(select + 1));
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Results are handled only when `resultCode` is RESULT_OK, so a cancelled picker or editor
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The list is cleared before the new result is added, so index 0 is always the
                    // latest pick. Only that first path is uploaded, since the selector was
                    // limited to one image.
                    mSelectPath.clear();
                    mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        uploadImage(mSelectPath.get(0), 1001);
                    }
                    break;
                case REQUEST_NAME:
                    // The editor's text is sent under the key "nickName"; `updateInfo` then also
                    // copies it into the cached `user_name`.
                    updateInfo("nickName", SetInfoActivity.getInput(data));
                    break;
            }
        }
    }

    /**
     * Called by the sex dialog. Its 1 maps to gender 1 and its 0 maps to gender 2. No request is
     * made when the gender already matches, and any other value is ignored.
     */
    @Override
    public void select(int sex) {
        if (sex == 1) {//男
            if (userInfoData.gender != 1) {
                updateInfo("gender", 1 + "");
            }
        } else if (sex == 0) {
            if (userInfoData.gender != 2) {
                updateInfo("gender", 2 + "");
            }
        }
    }

    /**
     * Sends a single-field update with the logged-in uid as a string. `changType` must be one of
     * the keys handled in `onResponse` for the screen and caches to be updated on success.
     */
    void updateInfo(final String changType, final String value) {
        progressDialog.show(getFragmentManager(), progressDialog.getClass().getName());
        Command.SetUserInfo cmd =
                new Command.SetUserInfo(LoginHelper.getInstance().getUid() + "", changType, value);
        // An anonymous subclass keeps `BaseResponse<Object>` as its generic superclass, so `type`
        // carries the parameterized type the request manager parses the reply into.
        Type type = new BaseResponse<Object>() {
        }.getClass().getGenericSuperclass();
        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                disPro();
            }

            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // The dismiss and the success toast are scheduled 500 ms later on `jtv_sex`'s
                // handler. This happens before `resp.code` is checked, so they run for every
                // response that reaches here.
                jtv_sex.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        disPro();
                        ToastUtil.toastShort(PersonalInfoActivity.this, "保存成功");
                    }
                }, 500);
                try {

                    // Code 0 marks success. Each case updates the row, the local `userInfoData`
                    // and the `LoginHelper` copy so all three agree.
                    if (resp.code == 0) {
                        switch (changType) {
                            case "gender":
                                switch (value) {
                                    case "1":
                                        jtv_sex.setRightText("男");
                                        userInfoData.gender = 1;
                                        LoginHelper.getInstance().getUserInfo().gender = 1;
                                        break;
                                    case "2":
                                        jtv_sex.setRightText("女");
                                        userInfoData.gender = 2;
                                        LoginHelper.getInstance().getUserInfo().gender = 2;
                                        break;
                                }
                                break;
                            case "profession":
                                // `Integer.valueOf` throws on non-numeric text. Any such exception
                                // is caught below and only logged, which skips the remaining
                                // updates and the event.
                                setCareer(Integer.valueOf(value));
                                userInfoData.profession = Integer.valueOf(value);
                                LoginHelper.getInstance().getUserInfo().profession = Integer.valueOf(value);
                                break;
                            case "nickName":
                                userInfoData.nick_name = value;
                                jtv_nick.setRightText(value);
                                LoginHelper.getInstance().getUserInfo().user_name = value;
                                break;
                            case "marriage":
                                setMarriage(Integer.valueOf(value));
                                userInfoData.marriage = Integer.valueOf(value);
                                LoginHelper.getInstance().getUserInfo().marriage = Integer.valueOf(value);
                                break;
                            case "birthday":
                                jtv_birthday.setRightText(value);
                                userInfoData.birthday = value;
                                LoginHelper.getInstance().getUserInfo().birthday = value;
                                break;
                        }

                        // Posting the shared object lets EventBus subscribers refresh from the
                        // same updated instance.
                        EventBus.getDefault().post(userInfoData);
                    }
                } catch (Exception e) {
                    LogUtil.D(e.getMessage());
                }


                return false;
            }
        });
    }

    /**
     * Opens the multi-image selector for exactly one image with the camera tile shown.
     * `open_camera` true starts directly in the camera for the second menu entry.
     */
    public void getHeadPicture(boolean isTakePhoto) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("open_camera", isTakePhoto);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Runs the body on the main thread, so it can show the dialog even when called from elsewhere.
     */
    @UiThread // runs on the UI thread
    void uploadImage(final String path, final int requestCode) {
        progressDialog.show(getFragmentManager(), progressDialog.getClass().getName());
        Command.UpLoadImgCmd cmd = new Command.UpLoadImgCmd(path);
        RequestManager.getInstance().requestUpLoadImg(cmd, new RequestManager.NetCallback() {
            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                disPro();
            }

            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {

                // Unlike `updateInfo`, the progress dialog is dismissed immediately, before the
                // result code is checked.
                disPro();
                try {
                    if (resp.code == 0) {
                        // On success the local file path is stored as the head. It is shown with
                        // `Uri.fromFile`, and the uid, nickname and head are saved in
                        // `UserInfoCache`.
                        userInfoData.head = path;
                        EventBus.getDefault().post(userInfoData);
                        jdv_head.setImageUri(Uri.fromFile(new File(path)));

                        UserInfoCache.getInstance().saveYDLUser(userInfoData.uid, userInfoData.nick_name, userInfoData.head);
                    } else {
                        ToastUtil.toastShort(PersonalInfoActivity.this, "上传失败");
                    }
                } catch (Exception e) {
                    LogUtil.D(e.getMessage());
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the dialog makes `disPro` skip the dismiss when a network callback arrives
        // after the activity is destroyed.
        progressDialog = null;
    }

    private void disPro() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps profession codes 0–4 to labels, with 0 as the placeholder. Any other code leaves the
     * row text unchanged.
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
        }
    }

    /**
     * Maps marriage codes 0–3 to labels, with 0 as the placeholder. Codes outside that range leave
     * the row text as it was.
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
        }
    }

}
