/*
 * Shows a red packet as a dialog whose content depends on a status stored in the fragment
 * arguments. For FIRST_REGISTER it hides the packet image, shows a progress bar and fetches a
 * coupon code, then shows the code or a toast. Any other status shows a packet image chosen by
 * status. Taps open phone registration, the phone call screen or the course screen, or simply
 * close the dialog. onDestroyView cancels the fetch and releases the ButterKnife bindings.
 */
package com.jalvitra.welreno.common.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.redpacket.CouponCode;
import com.jalvitra.welreno.redpacket.RedPacketActivity;
import com.welreno.course.CourseActivity;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The red packet of RedPacketActivity as a dialog over the current screen: by its status
 * (RedPacketActivity.REGISTER, USER, FIRST_REGISTER) it shows the packet or fetches the coupon
 * code; close and taps outside the packet dismiss it.
 */
public class RedPacketDialogFragment extends DialogFragment {
    /**
     * The arguments key under which newInstance stores the status and status() reads it back.
     */
    private static final String STATUS = "status";

    @BindView(R.id.iv_red_packet)
    ImageView iv_red_packet;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.rl_content)
    LinearLayout rl_content;
    @BindView(R.id.tv_tiyan)
    TextView mTvTiyan;
    @BindView(R.id.btn_use_tiyan)
    Button mBtnUseTiyan;
    @BindView(R.id.tv_reduction_code)
    TextView mTvReductionCode;
    @BindView(R.id.btn_use_course_code)
    Button mBtnUseCourseCode;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.packet_detail)
    LinearLayout mPacketDetail;
    @BindView(R.id.tv_coupon_code)
    TextView tvCouponCode;
    @BindView(R.id.prb)
    ProgressBar mBar;

    private Unbinder unbinder;
    private Disposable fetch;

    /**
     * The status goes into the arguments rather than a field, so the framework restores it when
     * the fragment is recreated.
     */
    public static RedPacketDialogFragment newInstance(int status) {
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        Bundle args = new Bundle();
        args.putInt(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to REGISTER both when there are no arguments and when the key is missing.
     */
    private int status() {
        return getArguments() == null ? RedPacketActivity.Companion.getREGISTER()
                : getArguments().getInt(STATUS, RedPacketActivity.Companion.getREGISTER());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, or the style has no effect.
        setStyle(STYLE_NO_TITLE, R.style.RedPacketTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the view itself.
        return inflater.inflate(R.layout.fragment_red_packet_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, view);
        int status = status();
        if (status == RedPacketActivity.Companion.getFIRST_REGISTER()) {
            iv_red_packet.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
            tvCouponCode.setVisibility(View.GONE);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so both callbacks can touch views; the compose step yields CouponCode values.
            fetch = AppDataManager.INSTANCE.getHttp().fetchCouponCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxUtils.<CouponCode>resultData())
                    .subscribe(code -> {
                        mBar.setVisibility(View.GONE);
                        mPacketDetail.setVisibility(View.VISIBLE);
                        tvCouponCode.setVisibility(View.VISIBLE);
                        tvCouponCode.setText("优惠码：" + code.getCode() + "（仅限课程使用）");
                    }, new ThrowableConsumer() {
                        @Override
                        public void accept(@NonNull String msg) {
                            // On an error the bar is hidden and a toast shows the message, while
                            // mPacketDetail stays hidden.
                            mBar.setVisibility(View.GONE);
                            ToastHelper.Companion.show(msg);
                        }
                    });
        } else {
            iv_red_packet.setVisibility(View.VISIBLE);
            mPacketDetail.setVisibility(View.GONE);
            // USER gets hb2; REGISTER and any other non-first status get img_hb.
            iv_red_packet.setImageResource(status == RedPacketActivity.Companion.getUSER() ? R.drawable.hb2 : R.drawable.img_hb);
        }
    }

    @OnClick({R.id.iv_red_packet, R.id.iv_close, R.id.rl_content, R.id.btn_use_tiyan, R.id.btn_use_course_code})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_red_packet:
                // Only REGISTER leads to the phone input screen, with smsAction "register"; every
                // other status opens the phone call screen.
                if (status() == RedPacketActivity.Companion.getREGISTER()) {
                    Intent intent = new Intent(getActivity(), InputPhoneActivity.class);
                    intent.putExtra("smsAction", "register");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), PhoneCallActivity.class));
                }
                dismiss();
                break;
            case R.id.btn_use_tiyan:
                startActivity(new Intent(getActivity(), PhoneCallActivity.class));
                dismiss();
                break;
            case R.id.btn_use_course_code:
                Intent course = new Intent(getActivity(), CourseActivity.class);
                // The course screen receives an empty Bundle under the "bundle" extra.
                course.putExtra("bundle", new Bundle());
                startActivity(course);
                dismiss();
                break;
            default: // iv_close, rl_content (outside the packet)
                // Both the close icon and the area around the packet only dismiss the dialog.
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (fetch != null) {
            // The fetch is disposed before the views are unbound, so a late reply cannot call
            // setVisibility on views that are no longer bound.
            fetch.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
