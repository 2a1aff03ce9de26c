/*
 * Shows one comment reply together with the post it belongs to, fetched by a reply id and an
 * optional aid. onCreate reads both ids from the nested "bundle" extra and finishes at once if the
 * reply id is missing. Otherwise it sets up the pull-to-refresh header and the horizontal avatar
 * row in initView, then calls getData. getData fetches a TrendsReplyBean off the main thread,
 * stores it in infoBean and passes it to update, which fills the views. The click handlers and zan
 * read infoBean, so they act on whatever the last successful load returned.
 */
package com.welreno.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.TrendsInfoBean;
import com.welreno.dynamic.model.TrendsReplyBean;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.thank.ThankActivity;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.adapter.BaseRecyclerAdapter;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.welreno.ydlcommon.view.BaseViewHolder;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TrendsReplyInfoActivity extends BaseActivity {

    /**
     * The ids go into a nested Bundle under the key "bundle", and onCreate reads that same key, so
     * both places must change together.
     */
    public static Intent newIntent(Activity activity, String replyId, String aid) {
        Intent intent = new Intent(activity, TrendsReplyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(REPLY_ID, replyId);
        bundle.putString(AID, aid);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    @BindView(R2.id.image_back)
    ImageView imageBack;// 返回
    @BindView(R2.id.tv_center_title)
    TextView tvCenterTitle;// 中间标题
    @BindView(R2.id.image_right)
    ImageView imageRight;// 图片右侧
    @BindView(R2.id.rela_tool_bar)
    RelativeLayout relaToolBar;// toolbar
    /**
     * Hidden when the server answers with a non-zero code; nothing in this class makes it visible
     * again.
     */
    @BindView(R2.id.store_house_ptr_frame) // 下拉刷新
    FixRequestDisallowTouchEventPtrFrameLayout storeHousePtrFrame;
    @BindView(R2.id.item_recommend_trend_user_head)
    ImageView itemRecommendTrendUserHead;// 头像
    @BindView(R2.id.text_user_name)
    TextView textUserName;// 昵称
    @BindView(R2.id.text_time)
    TextView textTime;// 时间
    @BindView(R2.id.text_chat)
    TextView textChat;// 聊天
    @BindView(R2.id.text_content)
    TextView textContent;// 内容
    @BindView(R2.id.item_trend_user_head)
    RelativeLayout itemTrendUserHead;// 头像
    @BindView(R2.id.item_recommend_trend_zan_rel)
    RelativeLayout itemRecommendTrendZanRel;// 点赞
    @BindView(R2.id.item_recommend_trend_userhead_rel)
    RelativeLayout itemRecommendTrendUserRel;// 点赞头像
    @BindView(R2.id.item_recommend_trend_userhead)
    ImageView itemRecommendTrendUserHeadIv;// 评论人头像
    @BindView(R2.id.recy_ico_list)
    RecyclerView recyIcoList;// ico 列表
    @BindView(R2.id.item_recommend_trend_zannum_tv)
    TextView itemRecommendTrendZannumTv;// 点赞个数
    @BindView(R2.id.text_talk_num)
    TextView textTalkNum;// 评论个数
    @BindView(R2.id.item_trend_user_head_rel)
    RelativeLayout itemTrendUserHeadRel;// 评论人
    @BindView(R2.id.text_reply_user_name)
    TextView textReplyUserName;// 评论人昵称
    @BindView(R2.id.text_comment_content)
    TextView textCommentContent;// 评论内容
    @BindView(R2.id.text_reply_time)
    TextView textReplyTime;// 评论时间
    @BindView(R2.id.text_recver)
    TextView textRecver;// 前往动态
    @BindView(R2.id.img_comment_share)
    ImageView imgCommentShare;// 前往动态
    @BindView(R2.id.img_comment_zan)
    ImageView imgCommentZan;// 评论点赞
    @BindView(R2.id.text_zixunshi)
    TextView textZixunshi;// 咨询师
    @BindView(R2.id.iv_shang)
    ImageView ivShang;// 赏
    @BindView(R2.id.img_tip)
    ImageView imgTip;// 空白页图片
    @BindView(R2.id.rela_null_tip)
    RelativeLayout relaNullTip;// 空白页
    @BindView(R2.id.img_sex)
    ImageView imgSex;// 头像性别
    @BindView(R2.id.tv_null_tip)
    TextView tvNullTip;// 空白页文字提示
    /**
     * Set in update to the commenter's gender icon.
     */
    @BindView(R2.id.comment_sex_iv)
    ImageView comment_sex_iv;
    /**
     * Hidden in onCreate when aid is null or empty; update then also skips every commenter field.
     */
    @BindView(R2.id.lin_comment)
    LinearLayout linComment;// 评论内容

    /**
     * Made visible by update as soon as a non-null bean arrives.
     */
    @BindView(R2.id.lin_content)
    LinearLayout linContent;// 动态内容

    /**
     * Keys inside the nested bundle, shared by newIntent and onCreate.
     */
    private static final String REPLY_ID = "reply_id";
    private static final String AID = "aid";

    private String reply_id;
    private String aid;

    MaterialHeader header;
    /**
     * Assigned only in getData's success path when the response data is non-null; onclick, update
     * and zan read its info and comment parts.
     */
    private TrendsReplyBean infoBean;
    /**
     * Created in initView with an empty list; update swaps in the trimmed like list.
     */
    private BaseRecyclerAdapter<TrendsInfoBean.ZanImg> icoAdapter;

    @Override
    protected int layoutResId() {
        // The layout is set directly in onCreate via setContentView instead.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_reply_info);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        reply_id = bundle.getString(REPLY_ID);
        aid = bundle.getString(AID);

        // A null or empty reply id shows a toast and finishes without loading. An empty aid still
        // loads but collapses the comment block.
        if (reply_id == null || reply_id.equals("")) {
            ToastUtil.toastShort(this, "评论id错误");
            finish();
        } else {
            if (aid == null || aid.equals("")) {
                linComment.setVisibility(View.GONE);
            }
            initView();
            getData();
        }
    }

    private void initView() {
        header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the frame width and
        // wraps its height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(storeHousePtrFrame);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);

        // A pull starts a new getData call and schedules closing of the refresh indicator.
        storeHousePtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The indicator closes after a fixed 1500 ms whether or not the request has
                // finished, because getData never calls refreshComplete itself.
                storeHousePtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storeHousePtrFrame.refreshComplete();
                    }
                }, 1500);
                getData();
            }
        });

        recyIcoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        icoAdapter = new BaseRecyclerAdapter<TrendsInfoBean.ZanImg>(TrendsReplyInfoActivity.this, new ArrayList<TrendsInfoBean.ZanImg>(), R.layout.item_circleimg) {
            @Override
            protected void convert(Context mContext, BaseViewHolder holder, TrendsInfoBean.ZanImg bean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img_ico);
                // Position 7 gets the "more" icon, and positions 0 to 6 get the member's head with
                // a placeholder on load error. Positions above 7 load nothing.
                if (position == 7) {
                    Glide.with(mContext).load(R.mipmap.newsfeed_zan_more).into(img);
                } else if (position <= 7) {
                    GlideApp.with(mContext).load(bean.head).error(getResources().getDrawable(R.drawable.head_place_hold_pic)).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps at position 7 or beyond only show a toast. Lower positions open the
                        // member page with the uid converted to a string.
                        if (position >= 7) {
                            ToastUtil.toastShort(mContext, "全部列表");
                        } else {
                            Intent intent = new Intent(TrendsReplyInfoActivity.this, MembersActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", bean.uid + "");
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        };

        recyIcoList.setAdapter(icoAdapter);
    }


    /**
     * 事件处理
     */
    @OnClick({R2.id.image_back, R2.id.item_trend_user_head, R2.id.item_trend_user_head_rel, R2.id.text_chat, R2.id.iv_shang, R2.id.img_comment_zan,  R2.id.img_comment_share,R2.id.text_recver})
    void onclick(View view) {
        // Every branch except back reads infoBean, so these actions use the data from the last
        // successful load.
        if (view.getId() == R.id.image_back) {
            finish();
        } else if (view.getId() == R.id.item_trend_user_head) {
            Intent intent = new Intent(this, MembersActivity.class);
            Bundle bundle = new Bundle();
            // The post author's uid, whereas the item_trend_user_head_rel branch below uses the
            // commenter's uid.
            bundle.putString("user_id", infoBean.getInfo().getUid() + "");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.item_trend_user_head_rel) {
            Intent intent = new Intent(this, MembersActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", infoBean.getComment().getUid() + "");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.text_chat) {
            // Opens a chat with the commenter; update shows this button only when user_type is 2
            // and aid is set.
            DynamicIn.INSTANCE.startChat(this, infoBean.getComment().getUid() + "");
        }  else if (view.getId() == R.id.img_comment_zan) {
            // zan
            zan("3", infoBean.getComment().getId() + "");
        } else if (view.getId() == R.id.iv_shang) {
            Intent intent = new Intent(this, ThankActivity.class);
            // the thanks are for this answer (the comment)
            intent.putExtra("answerId", infoBean.getComment().getId());
            startActivity(intent);
        } else if (view.getId() == R.id.img_comment_share) {
            // 查看该评论动态
            try {
                // Opens the post's detail with this comment's id and name. Any exception is
                // printed, and the activity finishes either way.
                TrendsDetailActivity.start(this, infoBean.getInfo().getActive_id(), 2, infoBean.getComment().getId(), infoBean.getComment().getName(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if (view.getId() == R.id.text_recver) {
            // 查看该评论动态
            TrendsDetailActivity.start(this, infoBean.getInfo().getActive_id(), false, false, false, false,0);
        }
    }

    /**
     * A null bean changes nothing. The post section is always refreshed, but the commenter section
     * only when aid is non-empty.
     */
    public void update(TrendsReplyBean bean) {
        if (bean != null) {
            if (linContent.getVisibility() == View.GONE) linContent.setVisibility(View.VISIBLE);
            // is_delete equal to 1 hides the like area; any other value shows it.
            if (bean.getComment().getIs_delete() == 1) {
                itemRecommendTrendZanRel.setVisibility(View.GONE);
            } else {
                itemRecommendTrendZanRel.setVisibility(View.VISIBLE);
            }
            GlideApp.with(this)
                    .load(bean.getInfo().getHeader())
                    .circleCrop()
                    .error(R.drawable.head_place_hold_pic)
                    .into(itemRecommendTrendUserHead);
            textUserName.setText(bean.getInfo().getName());
            textTime.setText(bean.getInfo().getTime_str());
            MoonUtil.identifyFaceExpression(this, textContent, bean.getInfo().getContent(), 0);
            // For example, a zan_count of 12 reads "赞 12".
            itemRecommendTrendZannumTv.setText("赞 " + bean.getInfo().getZan_count());
            // A count of zero or less hides the avatar row without clearing the adapter, so
            // earlier avatars stay in it.
            if (bean.getInfo().getZan_count() <= 0) {
                recyIcoList.setVisibility(View.GONE);
            } else {
                recyIcoList.setVisibility(View.VISIBLE);
                // This is the bean's own list, so the trimming below changes it in place.
                List<TrendsInfoBean.ZanImg> zanl = bean.getMembers();
                if (zanl.size() > 7) {
                    // Walking from the end keeps removals from shifting the indices still to
                    // visit. Every index above 6 is dropped, so 10 members leave indices 0 to 6,
                    // seven items.
                    for (int i = bean.getMembers().size() - 1; i >= 0; i--) {
                        if (i > 6) zanl.remove(i);
                    }
                }
                icoAdapter.updateData(zanl);
            }
            textTalkNum.setText(bean.getInfo().getTotal_comments() + "个评论");
            if (aid != null && !aid.equals("")) {
                // The comment fields come from infoBean rather than bean. getData assigns infoBean
                // just before calling update, so both refer to the same object.
                if (infoBean.getComment().getUser_type() == 2) {
                    textZixunshi.setVisibility(View.VISIBLE);
                    textChat.setVisibility(View.VISIBLE);
                    ivShang.setVisibility(View.VISIBLE);
                } else {
                    textZixunshi.setVisibility(View.GONE);
                    textChat.setVisibility(View.GONE);
                    ivShang.setVisibility(View.GONE);
                }
                GlideApp.with(this)
                        .load(infoBean.getComment().getHeader())
                        .circleCrop()
                        .into(itemRecommendTrendUserHeadIv);
                textReplyUserName.setText(infoBean.getComment().getName());
                // Gender 1 shows the male icon; any other value shows the female icon.
                comment_sex_iv.setImageResource(infoBean.getComment().getGender() == 1 ? R.mipmap.male : R.mipmap.female);
                textReplyTime.setText(infoBean.getComment().getTime_str());
                MoonUtil.identifyFaceExpression(this, textCommentContent, infoBean.getComment().getContent(), 0);

                // is_zan equal to 1 shows the liked icon; any other value shows the plain one.
                if (infoBean.getComment().getIs_zan() == 1) {
                    imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan_sel));
                } else {
                    imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan));
                }
            }
        }
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. The
     * progress dialog is dismissed on both the success and the error path.
     */
    private void getData() {
        Command.TrendsReplyInfo cmd = new Command.TrendsReplyInfo(reply_id, aid);
        showProgressDialog(null);

        RetrofitUtils.trendsReplyInfo(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    dismissProgressDialog();
                    storeHousePtrFrame.cancelLongPress();
                    // A non-zero code swaps the content for the empty-page tip showing the
                    // server's message. Code 0 with null data leaves the views and infoBean
                    // unchanged.
                    if (resp.code != 0) {
                        relaNullTip.setVisibility(View.VISIBLE);
                        storeHousePtrFrame.setVisibility(View.GONE);
                        tvNullTip.setText(resp.msg);
                    } else {
                        TrendsReplyBean trendsInfoBean = resp.data;
                        if (trendsInfoBean != null) {
                            infoBean = trendsInfoBean;
                            update(trendsInfoBean);
                        }
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    // Errors are passed to RetrofitUtils.handleError, and infoBean keeps its
                    // previous value.
                    RetrofitUtils.handleError(this, throwable);
                });
    }

    /**
     * Sends a like or unlike request. Only type "3", the one onclick sends for the comment,
     * changes anything on success; types "1" and "2" are accepted with no local effect.
     */
    public void zan(final String type, final String id) {
        Command.ZanAction cmd = new Command.ZanAction(type, id);
        RetrofitUtils.zanAction(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Any non-zero code only shows the server message, so the icon and is_zan stay
                    // as they were.
                    if (resp.code == 0) {
                        if (type.equals("1")) {
                        } else if (type.equals("2")) {
                        } else if (type.equals("3")) {
                            // The new state is derived from the old flag, not from the response.
                            // For example, is_zan 1 becomes 2 with the plain icon, and 0 or 2
                            // becomes 1 with the liked icon.
                            if (infoBean.getComment().getIs_zan() == 1) {
                                infoBean.getComment().setIs_zan(2);
                                imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan));
                            } else {
                                infoBean.getComment().setIs_zan(1);
                                imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan_sel));
                            }
                        }
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> RetrofitUtils.handleError(this, throwable));
    }
}
