/*
 * Shows a vertical ticker of SaleData entries inside a frame that holds two copies of one inflated
 * item layout, each with its own four text fields. Each round fills one copy with the next entry,
 * slides the visible copy up and out, and slides the filled copy up into place. Once the entry
 * animation ends, the copy that left is hidden. The parity of curTipIndex decides which copy moves
 * in. setTipList starts the cycle, and a Handler repeats it every four seconds while the view is
 * attached.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.tool.BuryPointUtils;

import java.util.List;

/**
 * 滚动消息UI处理类
 */

public class LooperTextView extends FrameLayout{

    private static final String DEFAULT_TEXT_COLOR = "#2F4F4F";
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int ANIM_DURATION = 1000;
    /**
     * Pause between rounds in milliseconds (4000), so each entry rests about three seconds after
     * its one-second slide.
     */
    private static final int ANIM_DELAYED_MILLIONS = 1000 * 4;

    /**UI*/
    private View view_in;
    /**
     * Text fields of the copy bound with STATUS_IN; the _out fields below mirror them for the
     * other copy.
     */
    private TextView content_before_in;
    private TextView nick_name_in;
    private TextView doctor_name_in;
    private TextView content_after_in;

    private View view_out;
    private TextView content_before_out;
    private TextView nick_name_out;
    private TextView doctor_name_out;
    private TextView content_after_out;


    /**
     * Select which set of fields newTextView binds and which copy updateTip fills.
     */
    private static final int STATUS_IN = 0;
    private static final int STATUS_OUT = 1;

    /**动画*/
    private Animation anim_in;
    private Animation anim_out;
    private List<SaleData> tipList;
    /**
     * Counts entries taken so far: its value modulo the list size picks the next entry, and its
     * parity picks which copy enters next.
     */
    private int curTipIndex = 0;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private Handler handler = new Handler();

    public LooperTextView(Context context) {
        super(context);
        initTipFrame();
        initAnimation();
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTipFrame();
        initAnimation();
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initTipFrame();
        initAnimation();
    }


    /**
     * 布局列表
     */
    private void initTipFrame() {
        // view_in is added first and view_out second, so view_out starts drawn on top until
        // bringChildToFront reorders them.
        view_out = newTextView(STATUS_OUT);
        view_in = newTextView(STATUS_IN);
        this.addView(view_in);
        this.addView(view_out);
    }

    /**
     * 创建列表UI
     * @param status 入场or出场
     */
    private View newTextView(int status)
    {
        View view = null;
        // Inflated with no parent, so the frame's default layout params apply when addView
        // attaches it.
        view = LayoutInflater.from(this.getContext()).inflate(R.layout.home_looper_item, null, false);
        if(status == STATUS_IN)
        {
            content_before_in = (TextView) view.findViewById(R.id.loop_content_before);
            nick_name_in = (TextView) view.findViewById(R.id.loop_nick_name);
            doctor_name_in = (TextView) view.findViewById(R.id.loop_doctor_name);
            content_after_in = (TextView) view.findViewById(R.id.loop_content_after);
        }else if(status == STATUS_OUT)
        {
            content_before_out = (TextView) view.findViewById(R.id.loop_content_before);
            nick_name_out = (TextView) view.findViewById(R.id.loop_nick_name);
            doctor_name_out = (TextView) view.findViewById(R.id.loop_doctor_name);
            content_after_out = (TextView) view.findViewById(R.id.loop_content_after);
        }
        return view;
    }

    /**
     * 加载并设置图标资源（暂时用不上）
     */
    private Drawable loadDrawable(int drawableId) {
        Drawable d = getResources().getDrawable(drawableId);
        // Bounds are the drawable's minimum size less 10 pixels on each axis.
        d.setBounds(0, 0, d.getMinimumWidth() - 10, d.getMinimumHeight() - 10);
        return d;
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Y offsets are fractions of the view's own height: anim_out moves from 0 to -1 (slides up
        // and out), and anim_in moves from 1 to 0 (rises from one height below).
        anim_out = newAnimation(0f, -1f);
        anim_in = newAnimation(1f, 0f);
        // Only the entry animation reports its end; both animations start together with the same
        // duration, so its end also marks the exit's end.
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateViewVisibility();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private Animation newAnimation(float f, float t) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, f,
                Animation.RELATIVE_TO_SELF, t);
        animation.setDuration(ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }


    private long lastTimeMillis;

    private void updateTipAndPlayAnimationWithCheck() {
        // Runs only if at least ANIM_DURATION ms have passed since the last accepted call; for
        // example, a call 400 ms after an accepted one is dropped.
        if(System.currentTimeMillis() - lastTimeMillis >= ANIM_DURATION) {
            lastTimeMillis = System.currentTimeMillis();
            updateTipAndPlayAnimation();
        }
    }

    // 在动画结束后，隐藏被动画完全移走的View
    private void updateViewVisibility() {
        // By now updateTip has already advanced curTipIndex, so an even value means view_out just
        // left: a round started at index 1 leaves the index at 2, and view_out is hidden.
        if(curTipIndex % 2 == 0) {
            view_out.setVisibility(View.INVISIBLE);
        } else {
            view_in.setVisibility(View.INVISIBLE);
        }
    }

    // 切换View位置并开始播放动画
    private void updateTipAndPlayAnimation() {
        // Both copies must be visible to animate, because the previous round left one invisible.
        view_in.setVisibility(View.VISIBLE);
        view_out.setVisibility(View.VISIBLE);

        // With an even index, view_out is filled and slides in while view_in slides out; an odd
        // index does the reverse. The outgoing copy is raised to the front, so it is drawn over
        // the incoming one while leaving.
        if(curTipIndex % 2 == 0) {
            updateTip(STATUS_OUT);
            view_in.startAnimation(anim_out);
            view_out.startAnimation(anim_in);
            this.bringChildToFront(view_in);
        } else {
            updateTip(STATUS_IN);
            view_out.startAnimation(anim_out);
            view_in.startAnimation(anim_in);
            this.bringChildToFront(view_out);
        }
    }

    //更新数据
    private void updateTip(int status) {
        // On a null or empty list, the texts and click listener stay unchanged and the index does
        // not advance, so the next round moves the same copy in again.
        SaleData tip = getNextTip();
        if(tip == null) {
            return;
        }

        if(status == STATUS_IN)
        {
            content_before_in.setText(tip.content_before);
            nick_name_in.setText(tip.nick_name);
            doctor_name_in.setText(tip.doctor_name);
            content_after_in.setText(tip.content_after);
            // Replaces any earlier listener. A click logs the shown sentence, records it as an
            // Article_shuffling event, then opens NewH5Activity with a page and share data built
            // from this entry's doctor fields.
            view_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("click sale banner content: " + tip.content_before + tip.nick_name + "预约了" + tip.doctor_name + tip.content_after);
                    BuryPointUtils.getInstance().createMap()
                            .put("show_name",tip.content_before + tip.nick_name + "预约了" + tip.doctor_name + tip.content_after)
                            .burryPoint("Article_shuffling");

                    // 跳转咨询工作室
                    H5Params h5Params = new H5Params("https://h2.app.example/experts/" + tip.doctor_id,null);
                    if (!TextUtils.isEmpty("http://m.app.example/experts/" + tip.doctor_id)) {
                        ShareData shareData = new ShareData("http://m.app.example/experts/" + tip.doctor_id,
                                tip.doctor_name + "咨询工作室", tip.doctor_head, tip.doctor_desc);
                        h5Params.setShareData(shareData);
                    }
                    NewH5Activity.start(LooperTextView.this.getContext(),h5Params);
                }
            });
        }else if(status == STATUS_OUT)
        {
            content_before_out.setText(tip.content_before);
            nick_name_out.setText(tip.nick_name);
            doctor_name_out.setText(tip.doctor_name);
            content_after_out.setText(tip.content_after);
            // Opens the same page with the same share data as the view_in listener, but without
            // the log and the event.
            view_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5Params h5Params = new H5Params("https://h2.app.example/experts/" + tip.doctor_id,null);
                    if (!TextUtils.isEmpty("http://m.app.example/experts/" + tip.doctor_id)) {
                        ShareData shareData = new ShareData("http://m.app.example/experts/" + tip.doctor_id,
                                tip.doctor_name + "咨询工作室", tip.doctor_head, tip.doctor_desc);
                        h5Params.setShareData(shareData);
                    }
                    NewH5Activity.start(LooperTextView.this.getContext(),h5Params);
                }
            });
        }
    }

    private SaleData getNextTip() {
        // Post-increment reads the entry at the old index, then advances; with 3 entries, indexes
        // 0, 1, 2, 3 give entries 0, 1, 2, 0.
        return isListEmpty(tipList) ? null : tipList.get(curTipIndex++ % tipList.size());
    }

    public static boolean isListEmpty(List list) {
        // Treats null and empty alike.
        return list == null || list.isEmpty();
    }

    public void setTipList(List<SaleData> tipList) {
        // Cancels any pending round first, so two repeat chains never run at once.
        handler.removeCallbacks(repeatCode);

        this.tipList = tipList;
        curTipIndex = 0;
        // Fills view_out with entry 0 and takes the index to 1, so the immediate round below
        // slides view_in in with entry 1 while view_out leaves; a one-entry list shows entry 0 in
        // both.
        updateTip(STATUS_OUT);
        updateTipAndPlayAnimation();

        // 再次开始任务
        handler.postDelayed(repeatCode, ANIM_DELAYED_MILLIONS);
    }


    /**
     * Plays one round and reschedules itself, giving one round every ANIM_DELAYED_MILLIONS ms
     * until it is removed.
     */
    private Runnable repeatCode = new Runnable() {

        @Override
        public void run() {
            updateTipAndPlayAnimation();
            handler.postDelayed(repeatCode, ANIM_DELAYED_MILLIONS);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the chain only after a list has been set; removing first keeps a single round
        // pending.
        if (tipList != null) {
            handler.removeCallbacks(repeatCode);
            handler.postDelayed(repeatCode, ANIM_DELAYED_MILLIONS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no round runs on a detached view.
        handler.removeCallbacks(repeatCode);
        super.onDetachedFromWindow();
    }
}
