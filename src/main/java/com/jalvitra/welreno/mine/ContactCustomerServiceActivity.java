/*
 * Offers two ways to reach customer service: a phone call and a copied WeChat account. The phone
 * number, work time and WeChat account are read from the global info when the activity is created,
 * with built-in defaults when it is missing. Tapping the phone item opens a dialog with the number
 * and hours; confirming asks for CALL_PHONE through RxPermissions and dials only if it is granted.
 * Tapping the WeChat item copies the account to the clipboard and shows a short note. init, called
 * at the end of initDataAndEvent, creates the permission helper used by the call button.
 */
package com.jalvitra.welreno.mine;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.dialog.CommonDialog;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.TitleBar;

import io.reactivex.functions.Consumer;

public class ContactCustomerServiceActivity extends BaseActivity {
    TitleBar tb_title;
    JumpTextView jtv_custom_service;
    JumpTextView jtv_wechat;
    TextView tvServiceTime;
    // 工作时间
    String work_time = YdlCommonOut.INSTANCE.getGlobalInfo() == null ? "早8:30-凌晨2:00" : YdlCommonOut.INSTANCE.getGlobalInfo().info.work_time;
    // 客服电话
    final String tel = YdlCommonOut.INSTANCE.getGlobalInfo() == null ? "400-000-0000" : YdlCommonOut.INSTANCE.getGlobalInfo().info.tel;
    /**
     * The default has a leading space; copy trims it, so the clipboard gets the account without
     * it.
     */
    String wechatAccount = YdlCommonOut.INSTANCE.getGlobalInfo() == null ? " example_wechat" : YdlCommonOut.INSTANCE.getGlobalInfo().info.wechatAccount;

    /**
     * Created in init; the call button uses it, so init must run before any click.
     */
    private RxPermissions rxPermissions;

    @Override
    public int layoutResId() {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    public void initDataAndEvent() {
        // This id comes from the R class of the com.welreno.im package, not this app's R.
        tb_title = findViewById(com.welreno.im.R.id.tb_title);
        jtv_custom_service = findViewById(R.id.jtv_custom_service);
        jtv_wechat = findViewById(R.id.jtv_wechat);

        jtv_custom_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text is used only when the global info or its info is null. Otherwise the
                // message is built at click time as tel, a newline, then work_time. The number
                // actually dialed is the tel field read when the activity was created.
                String con = "\n400-000-0000\n(服务时间 早8:30-凌晨2:00)";
                if (YdlCommonOut.INSTANCE.getGlobalInfo() != null && YdlCommonOut.INSTANCE.getGlobalInfo().info != null) {
                    con = YdlCommonOut.INSTANCE.getGlobalInfo().info.tel + "\n" +  YdlCommonOut.INSTANCE.getGlobalInfo().info.work_time;
                }
                new CommonDialog(ContactCustomerServiceActivity.this)
                        .setTitle("欢迎致电示例客服热线")
                        .setMessage(con)
                        .setLeftOnclick("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setRightClick("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rxPermissions
                                        .request(Manifest.permission.CALL_PHONE)
                                        .subscribe(new Consumer() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                // RxPermissions emits one Boolean for the single
                                                // permission requested: true only if it was granted.
                                                Boolean aBoolean = (Boolean) o;

                                                if (aBoolean) {
                                                    // ACTION_CALL places the call right away rather than
                                                    // opening the dialer, which is why CALL_PHONE must
                                                    // be granted first.
                                                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                                    startActivity(phoneIntent);
                                                } else {
                                                    // On denial nothing is dialed and only a long toast
                                                    // explains why.
                                                    ToastUtil.toastLong(ContactCustomerServiceActivity.this, "未授予拨打电话权限，无法拨打电话");
                                                }
                                            }
                                        });
                            }
                        })
                        .show();
            }
        });

        jtv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is copied before the dialog opens, so the dialog's message is
                // already true when it shows.
                copy(wechatAccount, ContactCustomerServiceActivity.this);
                new CommonDialog(ContactCustomerServiceActivity.this)
                        .setMessage("示例微信号已复制到粘贴板，请\n打开微信搜索就能关注我们咯～")
                        .setRightClick("好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });
        // Runs after both listeners are set; clicks cannot arrive before this method returns, so
        // rxPermissions exists by then.
        init();
    }

    void init() {
        rxPermissions = new RxPermissions(this);
        // Shows the number that the call button will dial on the right side of the phone item.
        jtv_custom_service.setRightText(tel);
    }

    /**
     * Trims the content and puts it on the clipboard, replacing whatever text was there.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
}
