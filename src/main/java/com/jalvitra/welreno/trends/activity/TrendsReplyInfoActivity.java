/*
 * Shows one reply to a trend post: the post's author, text, like count and up to seven liker
 * avatars above, and the reply itself with its like, chat and tip actions below. onCreate reads
 * reply_id and aid from the launching Intent, closes the screen when reply_id is empty, hides the
 * reply bar when aid is empty, then calls initView before getData. getData fetches a
 * TrendsReplyBean for both ids, stores it in infoBean and hands it to update. The click handler
 * and zan read infoBean afterwards, and a pull-down calls getData again.
 */
package com.jalvitra.welreno.Trends.activity;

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
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.jalvitra.welreno.IM.session.SessionHelper;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.Members.MembersActivity;
import com.jalvitra.welreno.Trends.model.TrendsInfoBean;
import com.jalvitra.welreno.Trends.model.TrendsReplyBean;
import com.jalvitra.welreno.UserInfoCache;
import com.jalvitra.welreno.activity.ThankActivity;
import com.jalvitra.welreno.common.adapter.BaseRecyclerAdapter;
import com.jalvitra.welreno.common.adapter.BaseViewHolder;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.MoonUtil;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.view.CircleImageView;
import com.jalvitra.welreno.view.FixRequestDisallowTouchEventPtrFrameLayout;
import com.jalvitra.welreno.view.LoadingDialog;
import com.netease.nim.uikit.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 一条回复里面的详情
 * 先判断reply_id是否存在--不存在--finish();
 *                        --存在--根据aid是否存在决定底部的评论框是否显示
 *           --根据aid来判断唯一的入口是否存在--不存在隐藏底部的评论框--存在显示
 */
public class TrendsReplyInfoActivity extends BaseActivity {

    @BindView(R.id.store_house_ptr_frame)
    FixRequestDisallowTouchEventPtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.item_recommend_trend_user_head)
    CircleImageView itemRecommendTrendUserHead;
    @BindView(com.jalvitra.welreno_atk6.R.id.text_userName)
    TextView textUserName;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.item_recommend_trend_user_rel)
    RelativeLayout itemRecommendTrendUserRel;
    @BindView(R.id.item_recommend_trend_zan_rel)
    RelativeLayout itemRecommendTrendZanRel;
    @BindView(R.id.item_recommend_trend_zannum_tv)
    TextView itemRecommendTrendZannumTv;
    @BindView(R.id.recy_ico_list)
    RecyclerView recyIcoList;
    @BindView(R.id.text_talk_num)
    TextView textTalkNum;
    @BindView(R.id.item_trend_user_head)
    RelativeLayout itemTrendUserHead;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.item_recommend_trend_user_head_iv)
    CircleImageView itemRecommendTrendUserHeadIv;
    @BindView(R.id.text_reply_userName)
    TextView textReplyUserName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.text_reply_time)
    TextView textReplyTime;
    @BindView(R.id.text_comment_content)
    TextView textCommentContent;
    @BindView(R.id.img_comment_zan)
    ImageView imgCommentZan;
    @BindView(R.id.img_comment_share)
    ImageView imgCommentShare;
    @BindView(R.id.text_chat)
    TextView textChat;
    @BindView(R.id.lin_comment)
    LinearLayout linComment;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.item_trend_user_head_rel)
    RelativeLayout itemTrendUserHeadRel;
    /**
     * Pull-to-refresh header built in initView; it is both the header view and a UI handler of the
     * ptr frame.
     */
    MaterialHeader header;
    /**
     * Both ids come from the launching Intent and are sent together in every TrendsReplyInfo
     * request. An empty aid hides the reply bar and makes update skip the whole reply section.
     */
    private String aid, reply_id;
    @BindView(R.id.rela_nullTip)
    RelativeLayout relaNullTip;
    @BindView(R.id.text_recver)
    TextView textRecver;
    @BindView(R.id.img_tip)
    ImageView imgTip;
    @BindView(R.id.rela_toolBar)
    RelativeLayout relaToolBar;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.text_zixunshi)
    TextView textZixunshi;
    @BindView(R.id.comment_sex_iv)
    ImageView comment_sex_iv;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.iv_shang)
    ImageView ivShang;

    /**
     * Adapter for the horizontal row of liker avatars; it starts empty and is refilled by update
     * with a list trimmed to seven entries.
     */
    private BaseRecyclerAdapter<TrendsInfoBean.ZanImg> icoAdapter;
    /**
     * Last non-null bean returned by getData, or null until the first one arrives; onclick, zan
     * and the reply part of update all read it.
     */
    private TrendsReplyBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_reply_info);
        ButterKnife.bind(this);
        reply_id = getIntent().getStringExtra("reply_id");
        aid = getIntent().getStringExtra("aid");
        // Null and empty string both count as missing; the Activity finishes without building
        // views or sending a request.
        if (reply_id == null || reply_id.equals("")) {
            ToastUtil.toastShort(mContext, "评论id错误");
            finish();
        } else {
            // The bar is hidden before the first load, so it never flashes for a missing aid;
            // update makes the same aid check before filling it.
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and is as
        // tall as its content plus the padding below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int dis = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, dis, 0, dis);
        header.setPtrFrameLayout(storeHousePtrFrame);
        storeHousePtrFrame.setHeaderView(header);
        // Without this registration the header view would be shown but would not animate with the
        // pull.
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is scheduled 1500 ms after the pull whether or not getData has
                // answered, so the header retracts on that timer while the loading dialog tracks
                // the request itself.
                storeHousePtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storeHousePtrFrame.refreshComplete();
                    }
                }, 1500);
                getData();
            }
        });
        // Horizontal, non-reversed layout, so avatars run left to right in list order.
        recyIcoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        icoAdapter = new BaseRecyclerAdapter<TrendsInfoBean.ZanImg>(mContext, new ArrayList<>(), R.layout.item_circleimg) {
            @Override
            protected void convert(Context mContext, BaseViewHolder holder, TrendsInfoBean.ZanImg bean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img_ico);
                // Position 7 would show the 'more' icon instead of an avatar and positions 0 to 6
                // load the liker's head with a placeholder on error; since update trims the list
                // to seven entries, positions here reach only 6.
                if (position == 7) {
                    Glide.with(mContext).load(R.mipmap.newsfeed_zan_more).into(img);
                } else if (position <= 7) {
                    Glide.with(mContext).load(bean.head).error(getResources().getDrawable(R.drawable.head_place_hold_pic)).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 7 and up show a toast; lower positions open MembersActivity
                        // with the liker's uid passed as a String.
                        if (position >= 7) {
                            ToastUtil.toastShort(mContext, "全部列表");
                        } else {
                            Intent intent = new Intent(TrendsReplyInfoActivity.this, MembersActivity.class);
                            intent.putExtra("user_id", bean.uid + "");
                            startActivity(intent);
                        }

                    }
                });

            }
        };
        recyIcoList.setAdapter(icoAdapter);
    }

    /**
     * Every case except image_back reads infoBean, so these clicks rely on getData having already
     * stored a bean.
     */
    @OnClick({R.id.image_back, R.id.item_trend_user_head, R.id.item_trend_user_head_rel, R.id.text_chat, R.id.iv_shang, R.id.img_comment_zan, R.id.img_comment_share, R.id.text_recver})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.item_trend_user_head:
                Intent mIntent = new Intent(this, MembersActivity.class);
                // This header opens the post author's profile; the next case opens the reply
                // author's profile from the comment part of the bean.
                mIntent.putExtra("user_id", infoBean.getInfo().getUid() + "");
                startActivity(mIntent);
                break;
            case R.id.item_trend_user_head_rel:
                Intent mIntent1 = new Intent(this, MembersActivity.class);
                mIntent1.putExtra("user_id", infoBean.getComment().getUid() + "");
                startActivity(mIntent1);
                break;
            case R.id.text_chat:
                // The reply author's uid is turned into a String and parsed back to an int for
                // GetExpert, with 0 as the second argument.
                Command.GetExpert expert = new Command.GetExpert(Integer.parseInt(infoBean.getComment().getUid() + ""), 0);
                RetrofitUtils.getExpert(expert)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponse<ResponseStruct.ExpertBuild>>() {
                            @Override
                            public void call(BaseResponse<ResponseStruct.ExpertBuild> expertBuildBaseResponse) {
                                // Only code 0 acts: the expert's name and cover are saved under
                                // toUid before the one-to-one session with toUid is started; any
                                // other code does nothing visible.
                                if (expertBuildBaseResponse.code == 0) {
                                    ResponseStruct.ExpertBuild expertBuild = expertBuildBaseResponse.data;
                                    UserInfoCache.getInstance().saveYDLUser(expertBuild.shareData.toUid, expertBuild.shareData.name, expertBuild.shareData.cover);
                                    SessionHelper.startP2PSession(TrendsReplyInfoActivity.this, expertBuild.shareData.user_type, expertBuild.shareData.toUid, null, new MyP2PMoreListener(expertBuild.shareData.toUid,expertBuild));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a network or parse error the toast shows the uid that was
                                // asked for.
                                ToastUtil.toastShort(TrendsReplyInfoActivity.this, "失敗id：" + infoBean.getComment().getUid());
                            }
                        });
                break;
            case R.id.iv_shang:
                Intent intent = new Intent(mContext, ThankActivity.class);
                // Unlike the profile intents, the uid is put under answerId as returned by getUid,
                // without turning it into a String.
                intent.putExtra("answerId", infoBean.getComment().getUid());
                startActivity(intent);
                break;
            case R.id.img_comment_zan:
                // Type "3" is the only type for which zan changes local state; the id is the
                // reply's own comment id.
                zan("3", infoBean.getComment().getId() + "");
                break;
            case R.id.img_comment_share:
                // Opens the post in TrendsInfoActivity with type 2, the reply id and the reply
                // author's name as the reply hint, then finishes this screen so Back skips it.
                Intent commentIntent = new Intent(this, TrendsInfoActivity.class);
                commentIntent.putExtra("trend_id", infoBean.getInfo().getActive_id() + "");
                commentIntent.putExtra("type", 2);
                commentIntent.putExtra("id", infoBean.getComment().getId() + "");
                commentIntent.putExtra("replyHint", infoBean.getComment().getName());
                startActivity(commentIntent);
                finish();

                break;
            case R.id.text_recver:
                // Opens the same post without extra reply data and keeps this screen on the back
                // stack.
                Intent topInfoIntent = new Intent(this, TrendsInfoActivity.class);
                topInfoIntent.putExtra("trend_id", infoBean.getInfo().getActive_id() + "");
                startActivity(topInfoIntent);
                break;
        }
    }

    //更新视图
    public void update(TrendsReplyBean bean) {
        if (bean != null) {
            // The content block becomes visible once the first bean arrives and stays visible
            // after that.
            if (linContent.getVisibility() == View.GONE) {
                linContent.setVisibility(View.VISIBLE);
            }
            // is_delete equal to 1 hides the like row; any other value shows it.
            if (bean.getComment().getIs_delete() == 1) {
                itemRecommendTrendZanRel.setVisibility(View.GONE);
            } else {
                itemRecommendTrendZanRel.setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(bean.getInfo().getHeader()).error(R.drawable.head_place_hold_pic).into(itemRecommendTrendUserHead);
            textUserName.setText(bean.getInfo().getName());
            textTime.setText(bean.getInfo().getTime_str());
            MoonUtil.identifyFaceExpression(this, textContent, bean.getInfo().getContent(), 0);

            itemRecommendTrendZannumTv.setText("赞 " + bean.getInfo().getZan_count());
            // A like count of zero or less hides the avatar row. Otherwise members beyond the
            // seventh are dropped: with 10 members the loop removes indices 9, 8 and 7 and leaves
            // 0 to 6.
            if (bean.getInfo().getZan_count() <= 0) {
                recyIcoList.setVisibility(View.GONE);
            } else {
                recyIcoList.setVisibility(View.VISIBLE);
                List<TrendsInfoBean.ZanImg> list = bean.getMembers();
                if (list.size() > 7) {
                    // This loop removes by index from the end of the same list it is counting, so
                    // no removal shifts a member still to be visited.
                    for (int i = bean.getMembers().size() - 1; i >= 0; i--) {
                        if (i > 6) {
                            list.remove(i);
                        }
                    }
                }

                // The trimmed list is the bean's own member list, so infoBean keeps the shortened
                // list too.
                icoAdapter.updateData(list);
            }
            textTalkNum.setText(bean.getInfo().getTotal_comments() + "个评论");
            //以下执行的是评论视图的更新
            if (aid != null && !aid.equals("")) {
                //执行判断，如果是专家就显示相关的按钮
                if (infoBean.getComment().getUser_type()==2){
                    textZixunshi.setVisibility(View.VISIBLE);
                    textChat.setVisibility(View.VISIBLE);
                    ivShang.setVisibility(View.VISIBLE);
                }else {
                    textZixunshi.setVisibility(View.GONE);
                    textChat.setVisibility(View.GONE);
                    ivShang.setVisibility(View.GONE);
                }
                Glide.with(this)
                        .load(infoBean.getComment().getHeader())
                        .into(itemRecommendTrendUserHeadIv);
                textReplyUserName.setText(infoBean.getComment().getName());
                // Gender 1 selects the male icon; any other value, including 0, selects the female
                // icon.
                comment_sex_iv.setImageResource(infoBean.getComment().getGender() ==1?R.mipmap.male:R.mipmap.female);
                textReplyTime.setText(infoBean.getComment().getTime_str());
                MoonUtil.identifyFaceExpression(this, textCommentContent, infoBean.getComment().getContent(), 0);
                // is_zan 1 shows the filled like icon and any other value the outline; zan later
                // toggles this field between 1 and 2.
                if (infoBean.getComment().getIs_zan() == 1) {
                    imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan_sel));
                } else {
                    imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan));
                }

            }
        }

    }


    private void getData() {
        Command.TrendsReplyInfo info = new Command.TrendsReplyInfo(reply_id, aid);
        // The dialog is shown before the request and dismissed in both the success and the error
        // callback.
        LoadingDialog.getInstance(mContext).setMessage("加载中...").show();
        RetrofitUtils.trendsReplyInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TrendsReplyBean>>() {
                               @Override
                               public void call(BaseResponse<TrendsReplyBean> trendsReplyBeanBaseResponse) {
                                   LoadingDialog.getInstance(mContext).dismiss();
                                   storeHousePtrFrame.cancelLongPress();
                                   // A non-zero code shows the empty tip and hides the list, but
                                   // any data in the response is still stored and rendered below.
                                   if (trendsReplyBeanBaseResponse.code != 0) {
                                       relaNullTip.setVisibility(View.VISIBLE);
                                       storeHousePtrFrame.setVisibility(View.GONE);
                                   }
                                   TrendsReplyBean bean = trendsReplyBeanBaseResponse.data;
                                   // A null data field keeps the previous infoBean and leaves the
                                   // views as they were.
                                   if (bean != null) {
                                       infoBean = bean;
                                       update(bean);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request only closes the dialog; the views and infoBean
                                // stay as they were.
                                LoadingDialog.getInstance(mContext).dismiss();
                            }
                        });

    }

    /**
     * Sends a like action of the given type for id. On code 0 with type "3" the reply's is_zan
     * flips between 1 and 2 and the icon follows: 1 becomes 2 with the outline icon, any other
     * value becomes 1 with the filled icon. Types "1" and "2" change nothing here.
     */
    public void zan(String type, String id) {
        Command.ZanAction zan = new Command.ZanAction(type, id);
        RetrofitUtils.zanAction(zan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if (baseResponse.code == 0) {
                        if (type.equals("1")) {

                        } else if (type.equals("2")) {

                        } else if (type.equals("3")) {
                            if (infoBean.getComment().getIs_zan() == 1) {
                                infoBean.getComment().setIs_zan(2);
                                imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan));
                            } else {
                                infoBean.getComment().setIs_zan(1);
                                imgCommentZan.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan_sel));
                            }
                        }

                    } else {
                        // A non-zero code shows the server's message; errors in the stream are
                        // ignored, so the icon stays unchanged.
                        ToastUtil.toastShort(mContext, baseResponse.msg);
                    }

                }, throwable -> {
                });
    }


}
