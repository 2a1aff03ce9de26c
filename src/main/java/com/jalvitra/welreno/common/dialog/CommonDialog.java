/*
 * Builds a reusable Android confirm dialog from one inflated layout holding a title, an optional
 * centre image, a message, and left and right buttons with a vertical divider between them.
 * Callers get it from create or the one-argument constructor, chain the setters (each returns the
 * same instance), and then show it. Both button setters wrap the caller's listener so that the
 * dialog dismisses itself before the listener runs. Each setter that changes a button's visibility
 * recomputes the divider, which is shown only when neither button is GONE. Every method first asks
 * the Robust PatchProxy whether the call is redirected; if so, it returns the patched result
 * instead of running its own body.
 */
package com.jalvitra.welreno.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDialog extends Dialog {
    /**
     * Static hook that PatchProxy.isSupport reads in each method of this class to decide whether
     * to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These view fields are assigned only in the one-argument constructor, from the inflated
     * dialog_common_layout.
     */
    private TextView title_tv,message_tv;
    private Button right_btn,left_btn;
    private ImageView imageCenter;
    private View view_vertical_line;

    /**
     * Held while the dialog is alive and set to null by the wrapper installed in setOnDismiss; the
     * setters read colors and animations through getContext() instead.
     */
    private Context context;

    public CommonDialog(Context context) {
        // The layout is inflated with a null parent, so the width and height come from the
        // LayoutParams passed to setContentView below.
        super(context, R.style.normaldialog_style);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        title_tv = (TextView) view.findViewById(R.id.title);
        imageCenter = (ImageView) view.findViewById(R.id.img_tip);
        message_tv = (TextView) view.findViewById(R.id.message);
        left_btn = (Button) view.findViewById(R.id.cancel_btn);
        view_vertical_line = view.findViewById(R.id.view_vertical_line);
        right_btn = (Button) view.findViewById(R.id.confirm_btn);
        // Full parent width and content height, so the dialog grows with the length of the
        // message.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Static factory that builds the same dialog as the one-argument constructor unless a patch
     * diverts the call.
     */
    public static CommonDialog create(Context context) {
        // Static variant of the guard: there is no receiver and the static flag is true; instance
        // methods pass this and false.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 644, new Class[]{Context.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 644, new Class[]{Context.class}, CommonDialog.class);
        } else {
            return new CommonDialog(context);
        }
    }

    /**
     * Applies a caller-chosen theme and stores the context only; it inflates no layout and assigns
     * none of the view fields.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Takes any View visibility constant for the left button. The divider hides when either button
     * is GONE. For example, passing View.GONE while the right button is visible hides the divider,
     * but View.INVISIBLE keeps it.
     */
    public CommonDialog setCancleIsVisibility(int visibility){
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 645, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 645, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Only left_btn is null-checked; right_btn and the divider are read directly.
            if (!(this.left_btn == null)) {
                this.left_btn.setVisibility(visibility);
                //刷新竖线
                if (visibility == View.GONE || right_btn.getVisibility() == View.GONE) {
                    view_vertical_line.setVisibility(View.GONE);
                } else {
                    view_vertical_line.setVisibility(View.VISIBLE);
                }
            }
            return this;
        }
    }

    public CommonDialog setMessage (String message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 646, new Class[]{String.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 646, new Class[]{String.class}, CommonDialog.class);
        } else {
            // A null message keeps whatever text the view already shows.
            if (!(message == null)) {
                message_tv.setText(message);
            }
            return this;
        }
    }

    /**
     * 设置内容抖动
     */
    public CommonDialog setMessageShake(boolean isShake) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShake ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 647, new Class[]{Boolean.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Byte(isShake ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 647, new Class[]{Boolean.TYPE}, CommonDialog.class);
        } else {
            // Only true plays the shake_smail animation on the message, once per call; false
            // neither plays nor stops an animation.
            if (isShake) {
                message_tv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_smail));
            }
            return this;
        }
    }

    /**
     * 设置内容颜色
     */
    public CommonDialog setMessageColor (int idColor){
        if (PatchProxy.isSupport(new Object[]{new Integer(idColor)}, this, changeQuickRedirect, false, 648, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(idColor)}, this, changeQuickRedirect, false, 648, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // idColor must be a color resource id such as R.color.x, not an ARGB value like
            // 0xFFFF0000, because it is resolved through the dialog's resources.
            message_tv.setTextColor(getContext().getResources().getColor(idColor));
            return this;
        }
    }

    /**
     * Shows a non-empty title in bold; null or an empty string sets the title view to GONE so it
     * takes no space.
     */
    public CommonDialog setTitle (String title){
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 649, new Class[]{String.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 649, new Class[]{String.class}, CommonDialog.class);
        } else {
            // The empty-string test runs first and is false for null, so null reaches the null
            // test and falls into the else branch.
            if (!"".equals(title) && title != null) {
                this.title_tv.setVisibility(View.VISIBLE);
                this.title_tv.setText(title);
                // Bolds by flagging the text paint rather than by changing the typeface.
                this.title_tv.getPaint().setFakeBoldText(true);//加粗
            } else {
                //不显示
                this.title_tv.setVisibility(View.GONE);
            }
            return this;
        }
    }

    public CommonDialog setTitle_color(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Expects a color resource id, resolved the same way as in setMessageColor.
            title_tv.setTextColor(getContext().getResources().getColor(color));
            return this;
        }
    }

    public CommonDialog setContent_color(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 651, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 651, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Has the same effect as setMessageColor on the message view.
            this.message_tv.setTextColor(getContext().getResources().getColor(color));
            return this;
        }
    }

    public CommonDialog setLeftButton_color(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 652, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 652, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Expects a color resource id for the left button text.
            this.left_btn.setTextColor(getContext().getResources().getColor(color));
            return this;
        }
    }

    public CommonDialog setRightButton_color(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Expects a color resource id for the right button text.
            this.right_btn.setTextColor(getContext().getResources().getColor(color));
            return this;
        }
    }

    public CommonDialog setCancelAble(boolean canAble){
        if (PatchProxy.isSupport(new Object[]{new Byte(canAble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 654, new Class[]{Boolean.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Byte(canAble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 654, new Class[]{Boolean.TYPE}, CommonDialog.class);
        } else {
            // One flag drives both back-key cancelling and outside-touch cancelling, so this
            // method cannot set them apart.
            setCancelable(canAble);
            setCanceledOnTouchOutside(canAble);//点击边缘区域是否可关闭
            return this;
        }
    }

    public CommonDialog setImageCenter(int drawableImage){
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableImage)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{new Integer(drawableImage)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, CommonDialog.class);
        } else {
            // Expects a drawable resource id. This is the only place the image view is made
            // visible, and nothing in this class hides it again.
            imageCenter.setImageResource(drawableImage);
            imageCenter.setVisibility(View.VISIBLE);
            return this;
        }
    }

    public CommonDialog setRightClick(String text, final View.OnClickListener listener){
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, 656, new Class[]{String.class, View.OnClickListener.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, 656, new Class[]{String.class, View.OnClickListener.class}, CommonDialog.class);
        } else {
            // The text is set as given, even when it is null.
            right_btn.setText(text);
            // The wrapper calls dismiss before the caller's listener, so a null listener still
            // leaves a working close button.
            right_btn.setOnClickListener(new View.OnClickListener() {
                // Each anonymous class has its own hook field, which its onClick reads.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 641, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 641, new Class[]{View.class}, Void.TYPE);
                    } else {
                        CommonDialog.this.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                }
            });
            // Forces the right button visible, even if it was hidden before.
            right_btn.setVisibility(View.VISIBLE);

            //刷新竖线
            if (left_btn.getVisibility() == View.GONE) {
                view_vertical_line.setVisibility(View.GONE);
            } else {
                view_vertical_line.setVisibility(View.VISIBLE);
            }
            return this;
        }
    }

    //设置监听器
    public CommonDialog setLeftOnclick (String text, final View.OnClickListener listener){
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, 657, new Class[]{String.class, View.OnClickListener.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, 657, new Class[]{String.class, View.OnClickListener.class}, CommonDialog.class);
        } else {
            // Mirrors setRightClick for the left button; calling it after
            // setCancleIsVisibility(View.GONE) makes the left button visible again.
            left_btn.setText(text);
            left_btn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 642, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 642, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Dismisses before calling the caller's listener, as the right button
                        // does.
                        CommonDialog.this.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                }
            });
            left_btn.setVisibility(View.VISIBLE);

            //刷新竖线
            if (right_btn.getVisibility() == View.GONE) {
                view_vertical_line.setVisibility(View.GONE);
            } else {
                view_vertical_line.setVisibility(View.VISIBLE);
            }
            return this;
        }
    }

    /**
     * 设置关闭监听器
     */
    public CommonDialog setOnDismiss (final DialogInterface.OnDismissListener listener){
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 658, new Class[]{DialogInterface.OnDismissListener.class}, CommonDialog.class)) {
            return (CommonDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 658, new Class[]{DialogInterface.OnDismissListener.class}, CommonDialog.class);
        } else {
            // Dialog keeps one dismiss listener, so this replaces any set earlier through
            // setOnDismissListener. The listener is called without a null check, so the caller
            // must pass a non-null one.
            setOnDismissListener(new OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 643, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 643, new Class[]{DialogInterface.class}, Void.TYPE);
                    } else {
                        // Drops the stored context when the dialog closes, before the caller's
                        // listener runs.
                        context = null;
                        listener.onDismiss(dialog);
                    }
                }
            });
            return this;
        }
    }
}
