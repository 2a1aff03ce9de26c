/*
 * Collects a newly registered user's avatar, gender and nickname and sends them to the server.
 * Intent extras prefill the fields. Tapping the avatar offers album or camera and launches the
 * image picker; the picked image is uploaded at once and shown only if the upload succeeds. Submit
 * validates the form, then sends two user-info updates in parallel that share finishNum and
 * failedResp, and once both have answered it either opens the main screen or shows the failure
 * message. Backing out asks for confirmation first and then returns to the login-method screen.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ChooseSexDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ChooseSexDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ConfirmDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ConfirmDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.jalvitra.welreno_atk6.view.RoundCornerButton;
import com.jalvitra.welreno_atk6.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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

/**
 * Views are bound to fields whose names match the layout ids, and extras are injected before init
 * runs.
 */
@EActivity(R.layout.activity_fill_info)
public class FillInfoActivity extends BaseActivity implements ChooseSexDialogFragment.SelectListener {
    @ViewById
    TitleBar tb_title;
    @ViewById
    SimpleDraweeView sdv_head;
    @ViewById
    TextView tv_sex;
    @ViewById
    RoundCornerButton rcb_submit;
    @ViewById
    EditText et_nick;

    @Extra
    int type = 0;
    @Extra
    String icon;
    @Extra
    String name;
    @Extra
    String sex;

    String path;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Holds the picked image path; the picker allows only one. judge reads its size, so an empty
     * list means no avatar has been picked.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    private List<String> namelist = new ArrayList<>();
    /**
     * Each dialog is built once and reused for every show while this activity lives.
     */
    private ChooseListDialogFragment chooseListDialogFragment = ChooseListDialogFragment_.builder().title("选择头像").build();
    private ChooseSexDialogFragment mChooseSexDialog = ChooseSexDialogFragment_.builder().title("选择性别").build();
    private ProgressDialogFragment progressDialog = ProgressDialogFragment_.builder().build();
    private ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment_.builder().title("确定退出注册？").leftString("退出").rightString("继续").build();
    /**
     * Counts update replies for the current submit, so a value of 2 means both have answered.
     */
    private int finishNum = 0;
    /**
     * Keeps a reply with a non-zero code; if both fail, the later one wins.
     */
    private BaseResponse failedResp;
    /**
     * A value of -1 means no gender is chosen, 1 is male and 2 is female, and it is sent to the
     * server as text.
     */
    private int gender = -1;

    @AfterViews
    void init() {
        if (!TextUtils.isEmpty(icon)) {
            sdv_head.setImageURI(Uri.parse(icon));
        }
        if (!TextUtils.isEmpty(name)) {
            et_nick.setText(name);
        }
        // A sex extra of "1" maps to gender 1; any other non-empty value, such as "0" or "2", maps
        // to gender 2.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                tv_sex.setText("男");
                gender = 1;
            } else {
                tv_sex.setText("女");
                gender = 2;
            }
        }
        tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View v, boolean isRightIcon) {
                // The left title text does not leave directly; it asks for confirmation first.
                confirmDialogFragment.show(getFragmentManager(), confirmDialogFragment.getClass().getName());
            }
        });
        mChooseSexDialog.setListener(this);
        confirmDialogFragment.setListener(new ConfirmDialogFragment.SelectListener() {
            @Override
            public void select(int select) {
                // Choice 0 closes this screen and opens the login-method screen; any other choice
                // keeps the user here.
                if (0 == select) {
                    finish();
                    ChooseLoginWayActivity_.intent(mContext).start();
                }
            }
        });
    }

    @Click({R.id.sdv_head, R.id.tv_sex, R.id.rcb_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.sdv_head:
                // The list is rebuilt on each tap so it always holds exactly two entries, with
                // index 0 for the album and 1 for the camera, matching the switch below.
                namelist.clear();
                namelist.add("相册");
                namelist.add("拍照");
                chooseListDialogFragment.setNames(namelist);
                chooseListDialogFragment.show(getFragmentManager(), chooseListDialogFragment.getClass().getName());
                // The listener is replaced on every tap; because the dialog is reused, the most
                // recent listener handles the choice.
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
            case R.id.tv_sex:
                mChooseSexDialog.show(getFragmentManager(), mChooseSexDialog.getClass().getName());
                break;
            case R.id.rcb_submit:
                if (judge()) {
                    setInfo();
                }
                break;
        }
    }

    /**
     * Both choices open the same picker, limited to one image; istakepicture goes in as
     * open_camera to start on the camera instead of the gallery.
     */
    public void getHeadPicture(boolean istakepicture) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // 以上为参数配置
        intent.putExtra("open_camera", istakepicture);
        // Passes the earlier pick back to the picker so it starts with that image selected.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void setInfo() {
        // both updates must answer before moving on; count again on each submit
        finishNum = 0;
        failedResp = null;
        progressDialog.show(getFragmentManager(), progressDialog.getClass().getName());
        // The two updates are sent in order but answer in any order; for example, gender 2 is sent
        // as the string "2".
        updateInfo("gender", "" + gender);
        updateInfo("nickName", et_nick.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a registered user sees this screen, the NIM message service's chatting account is
        // set to "all"; onPause clears it back to none.
        if (LoginHelper.getInstance().isRegister) {
            NIMClient.getService(MsgService.class)
                    .setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LoginHelper.getInstance().isRegister) {
            NIMClient.getService(MsgService.class)
                    .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
    }

    private void updateInfo(String changType, String value) {
        // The user id is turned into a string by concatenating it with an empty string.
        Command.SetUserInfo cmd = new Command.SetUserInfo("" + LoginHelper.getInstance().getUid(), changType, value);
        // The anonymous subclass captures BaseResponse<Object> as a generic Type, which
        // RequestManager receives to parse the reply.
        Type type = new BaseResponse<Object>() {
        }.getClass().getGenericSuperclass();
        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // Every reply dismisses the progress dialog, so the first reply already hides it.
                disPro();
                finishNum++;
                if (0 != resp.code) failedResp = resp;
                // Only the second reply decides the outcome, and a failure in either reply stops
                // it. Both requests are in flight together, so either one may arrive second.
                if (finishNum == 2) {
                    try {
                        // Example: the gender reply has code 0 and the nickname reply has code 5,
                        // so failedResp is the nickname reply; its msg is shown and the screen
                        // stays open for another submit, which resets the count.
                        if (failedResp == null) {
                            if (finishNum == 2) MainActivity_.intent(FillInfoActivity.this).start();
                            finish();
                        } else {
                            ToastUtil.toastShort(FillInfoActivity.this, failedResp.msg);
                        }
                    } catch (Exception e) {
                        LogUtil.D(e.getMessage());
                    }
                }
                return false;
            }

            @Override
            protected void onError(VolleyError cmd) {
                // A network error shows a toast and hides the dialog but does not add to
                // finishNum, so this submit never reaches 2.
                super.onError(cmd);
                ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                disPro();
            }
        });
    }

    private boolean judge() {
        boolean judged = false;
        // An avatar counts as present if one was picked here or an icon extra was given; a failed
        // upload clears the pick, so this check blocks again.
        if (mSelectPath.size() == 0 && TextUtils.isEmpty(icon)) {
            ToastUtil.toastShort(this, "选个头像吧");
        } else if (gender == -1) {
            ToastUtil.toastShort(this, "设置下性别哦");
        } else if (TextUtils.isEmpty(et_nick.getText().toString())) {
            ToastUtil.toastShort(this, "大侠，请留个名");
        } else if (et_nick.getText().toString().length() > 5) {
            ToastUtil.toastShort(this, "昵称最多5个字哦");
        } else {
            judged = true;
        }
        return judged;
    }

    @Override
    public void select(int sex) {
        // The dialog sends 1 for male and 0 for female, which are stored as 1 and 2; any other
        // value leaves the gender unchanged.
        if (sex == 1) {
            tv_sex.setText("男");
            gender = 1;//男
        } else if (sex == 0) {
            tv_sex.setText("女");
            gender = 2;//女
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // 获取返回的图片列表
                    mSelectPath.clear();
                    // The new result replaces any earlier pick rather than adding to it.
                    mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        // Uploading starts as soon as an image is picked, not at submit.
                        uploadImage(mSelectPath.get(0), 1002);
                    }
                    break;
            }
        }
    }

    @UiThread
    void uploadImage(final String path, int requestCode) {
        // The progress dialog is shown through runOnUiThread before the upload request is queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show(getFragmentManager(), progressDialog.getClass().getSimpleName());
            }
        });
        Command.UpLoadImgCmd cmd = new Command.UpLoadImgCmd(path);
        RequestManager.getInstance().requestUpLoadImg(cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(final BaseCommand cmd, final BaseResponse resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disPro();
                    }
                });
                try {
                    if (0 == resp.code) {
                        // The avatar preview switches to the local file only after the server
                        // accepts the upload, so a failure leaves the old image showing.
                        sdv_head.setImageURI(Uri.fromFile(new File(path)));
                    } else {
                        // Clearing the pick makes judge reject submit until a new avatar uploads,
                        // unless an icon extra exists.
                        mSelectPath.clear();
                        ToastUtil.toastShort(FillInfoActivity.this, "上传失败");
                    }
                } catch (Exception e) {
                    LogUtil.D(e.getMessage());
                }
                return false;
            }

            @Override
            protected void onError(VolleyError cmd) {
                // A network failure also drops the pick, in the same way as a rejected upload.
                mSelectPath.clear();
                ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                disPro();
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
        // Nulling the dialog makes disPro skip dismissing it when a reply arrives after destroy.
        progressDialog = null;
    }

    private void disPro() {
        // The null check covers replies that arrive after onDestroy has cleared the dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
