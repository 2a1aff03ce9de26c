/*
 * Binds the reply-detail activity's views. It looks up each id under a root view, checks the
 * view's type and stores it in a field of the activity. Clicks on eight of those views go to the
 * activity's single onclick method. Either constructor must run after the layout is in place,
 * because every lookup is required and fails when the id is absent. The view references kept in
 * this class let unbind detach those click listeners later; unbind clears both the activity fields
 * and these references and may run only once per binding.
 */
package com.welreno.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;

public class TrendsReplyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets this to null, which is how a second unbind is detected.
     */
    private TrendsReplyInfoActivity target;
    /**
     * Kept only so unbind can remove the click listener installed on this view; the same holds for
     * the seven view fields below it.
     */
    private View imageBackView;
    private View itemTrendUserHeadView;
    private View itemTrendUserHeadRelView;
    private View textChatView;
    private View ivShangView;
    private View imgCommentZanView;
    private View imgCommentShareView;
    private View textRecverView;

    @UiThread
    public TrendsReplyInfoActivity_ViewBinding(TrendsReplyInfoActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found; the activity must already have its content view set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds in layout-field order. Each required lookup throws an IllegalStateException carrying
     * the given description if the id is not under source, so a layout that drops one of these ids
     * fails here at binding time rather than later on first use.
     */
    @UiThread
    public TrendsReplyInfoActivity_ViewBinding(final TrendsReplyInfoActivity target, View source) {
        this.target = target;

        // Found first as a plain View because this view both fills a field and receives a click
        // listener; the description names both uses, so a missing id reports each of them.
        View view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onclick'");
        target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
        imageBackView = view;
        // The debouncing listener passes one click and ignores further clicks until the main
        // thread has handled it, so a quick double tap calls onclick once. Every clickable view
        // here calls the same target.onclick, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Views that take no clicks are found and type-checked in one step; a view of the wrong
        // class in the layout raises an IllegalStateException naming the field.
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
        target.relaToolBar = Utils.findRequiredViewAsType(source, R.id.rela_toolBar, "field 'relaToolBar'", RelativeLayout.class);
        target.itemRecommendTrendUserHead = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_head, "field 'itemRecommendTrendUserHead'", ImageView.class);
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_trend_user_head, "field 'itemTrendUserHead' and method 'onclick'");
        target.itemTrendUserHead = Utils.castView(view, R.id.item_trend_user_head, "field 'itemTrendUserHead'", RelativeLayout.class);
        itemTrendUserHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_userName, "field 'textUserName'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.itemRecommendTrendUserRel = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_rel, "field 'itemRecommendTrendUserRel'", RelativeLayout.class);
        target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.itemRecommendTrendZannumTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_zannum_tv, "field 'itemRecommendTrendZannumTv'", TextView.class);
        target.recyIcoList = Utils.findRequiredViewAsType(source, R.id.recy_ico_list, "field 'recyIcoList'", RecyclerView.class);
        target.textTalkNum = Utils.findRequiredViewAsType(source, R.id.text_talk_num, "field 'textTalkNum'", TextView.class);
        target.itemRecommendTrendUserHeadIv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_head_iv, "field 'itemRecommendTrendUserHeadIv'", ImageView.class);
        target.textZixunshi = Utils.findRequiredViewAsType(source, R.id.text_zixunshi, "field 'textZixunshi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_trend_user_head_rel, "field 'itemTrendUserHeadRel' and method 'onclick'");
        target.itemTrendUserHeadRel = Utils.castView(view, R.id.item_trend_user_head_rel, "field 'itemTrendUserHeadRel'", RelativeLayout.class);
        itemTrendUserHeadRelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.textReplyUserName = Utils.findRequiredViewAsType(source, R.id.text_reply_userName, "field 'textReplyUserName'", TextView.class);
        target.comment_sex_iv = Utils.findRequiredViewAsType(source, R.id.comment_sex_iv, "field 'comment_sex_iv'", ImageView.class);
        target.textReplyTime = Utils.findRequiredViewAsType(source, R.id.text_reply_time, "field 'textReplyTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_chat, "field 'textChat' and method 'onclick'");
        target.textChat = Utils.castView(view, R.id.text_chat, "field 'textChat'", TextView.class);
        textChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.textCommentContent = Utils.findRequiredViewAsType(source, R.id.text_comment_content, "field 'textCommentContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_shang, "field 'ivShang' and method 'onclick'");
        target.ivShang = Utils.castView(view, R.id.iv_shang, "field 'ivShang'", ImageView.class);
        ivShangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_comment_zan, "field 'imgCommentZan' and method 'onclick'");
        target.imgCommentZan = Utils.castView(view, R.id.img_comment_zan, "field 'imgCommentZan'", ImageView.class);
        imgCommentZanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_comment_share, "field 'imgCommentShare' and method 'onclick'");
        target.imgCommentShare = Utils.castView(view, R.id.img_comment_share, "field 'imgCommentShare'", ImageView.class);
        imgCommentShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.itemRecommendTrendZanRel = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_zan_rel, "field 'itemRecommendTrendZanRel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.text_recver, "field 'textRecver' and method 'onclick'");
        target.textRecver = Utils.castView(view, R.id.text_recver, "field 'textRecver'", TextView.class);
        textRecverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
        // The pull-to-refresh container is a project class, so the layout must declare this exact
        // type or a subclass of it for the type check to pass.
        target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", FixRequestDisallowTouchEventPtrFrameLayout.class);
        target.imgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'imgTip'", ImageView.class);
        target.relaNullTip = Utils.findRequiredViewAsType(source, R.id.rela_nullTip, "field 'relaNullTip'", RelativeLayout.class);
        target.linComment = Utils.findRequiredViewAsType(source, R.id.lin_comment, "field 'linComment'", LinearLayout.class);
        target.tvNullTip = Utils.findRequiredViewAsType(source, R.id.tv_null_tip, "field 'tvNullTip'", TextView.class);
    }

    /**
     * CallSuper means a subclass that overrides unbind must still call this version, or the fields
     * and listeners below would stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before clearing so the activity fields can still be nulled after
        // this.target is reset.
        TrendsReplyInfoActivity target = this.target;
        // A second unbind fails here instead of acting on a binding that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the views be collected even while the activity
        // object stays reachable; code that reads these fields after unbind sees null.
        target.imageBack = null;
        target.tvCenterTitle = null;
        target.imageRight = null;
        target.relaToolBar = null;
        target.itemRecommendTrendUserHead = null;
        target.imgSex = null;
        target.itemTrendUserHead = null;
        target.textUserName = null;
        target.textTime = null;
        target.itemRecommendTrendUserRel = null;
        target.textContent = null;
        target.itemRecommendTrendZannumTv = null;
        target.recyIcoList = null;
        target.textTalkNum = null;
        target.itemRecommendTrendUserHeadIv = null;
        target.textZixunshi = null;
        target.itemTrendUserHeadRel = null;
        target.textReplyUserName = null;
        target.comment_sex_iv = null;
        target.textReplyTime = null;
        target.textChat = null;
        target.textCommentContent = null;
        target.ivShang = null;
        target.imgCommentZan = null;
        target.imgCommentShare = null;
        target.itemRecommendTrendZanRel = null;
        target.textRecver = null;
        target.linContent = null;
        target.storeHousePtrFrame = null;
        target.imgTip = null;
        target.relaNullTip = null;
        target.linComment = null;
        target.tvNullTip = null;

        // Removing each listener drops the anonymous listener's captured reference to the
        // activity; the view is then cleared so this binding holds no views either.
        imageBackView.setOnClickListener(null);
        imageBackView = null;
        itemTrendUserHeadView.setOnClickListener(null);
        itemTrendUserHeadView = null;
        itemTrendUserHeadRelView.setOnClickListener(null);
        itemTrendUserHeadRelView = null;
        textChatView.setOnClickListener(null);
        textChatView = null;
        ivShangView.setOnClickListener(null);
        ivShangView = null;
        imgCommentZanView.setOnClickListener(null);
        imgCommentZanView = null;
        imgCommentShareView.setOnClickListener(null);
        imgCommentShareView = null;
        textRecverView.setOnClickListener(null);
        textRecverView = null;
    }
}
