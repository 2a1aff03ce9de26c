/*
 * Adapts a list of LastTrend entries into a mixed RecyclerView feed. Each entry's payload picks
 * one of six row layouts: a weekly hot-topic strip, a pinned-items block, a normal trend post, an
 * ad post, a load-more row, or a no-data row. getItemViewType derives the type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder casts the payload and fills the views. Bind
 * also builds the nested adapters for images, comments, topics and pinned items. It then wires
 * clicks through the set* helpers to whichever RecommendTrendAdapter listeners were registered
 * before the row was bound.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.welreno.dynamic.adapter.RecommendTrendImgAdapter;
import com.jalvitra.welreno.Trends.Topic.AllTopicActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.Trends.model.LastTrend;
import com.jalvitra.welreno.Trends.model.RecommendTop;
import com.jalvitra.welreno.Trends.model.RecommendTopic;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;
import com.welreno.ydlcommon.tool.GlideCircleTransform;
import com.welreno.ydlcommon.view.WrapContentLinearLayoutManager;
import com.jalvitra.welreno.Trends.view.WrapGridLayoutManager;
import com.welreno.ydlcommon.adapter.BaseRecyclerAdapter;
import com.welreno.ydlcommon.view.BaseViewHolder;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.common.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no copy of the feed. It keeps the caller's list reference, and the nested adapters are
 * rebuilt on every bind and stored in shared fields, each field holding only the most recently
 * bound row's adapter or list.
 */
public class TrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct from each other and from TYPE_TOPIC (0).
     */
    public static final int TYPE_TREND_NORMAL = 1;
    public static final int TYPE_TREND_AD = 2;
    public static final int TYPE_TREND_MORE = 3;
    public static final int TYPE_TREND_NODATAS = 4;

    public static final int TYPE_TREND_TOP = 5; //置顶布局



    /**
     * Context used for inflation, Glide requests, nested adapters and starting activities; it is
     * also passed to every nested adapter built during bind.
     */
    protected Context mContext;
    /**
     * Backing list for every position lookup; getItemCount dereferences it, so it must not be null
     * when the RecyclerView asks for the count.
     */
    protected List<LastTrend> mDatas;
    protected LayoutInflater mInflater;

    protected List<RecommendedTrend> trends;
    /**
     * Reassigned on each normal-row bind, so it only ever refers to the discussion list of the
     * last normal row bound; the AD rows use recommendedDiscusses2 instead.
     */
    List<RecommendedDiscuss> recommendedDiscusses; //评论
    List<RecommendedDiscuss> recommendedDiscusses2; //评论

    /**
     * Both adapter fields are overwritten per bind; click wiring receives the instance as a
     * parameter, so it does not depend on these fields keeping their value.
     */
    RecommendTrendImgAdapter trendImgAdapter;
    RecommendDicussAdapter dicussAdapter;
    /**
     * Listener fields are read only at bind time by the set*Event helpers; a null listener means
     * that helper installs no click handler for the row.
     */
    private RecommendTrendAdapter.OnItemClickLister mOnItemClickLister;
    private RecommendTrendAdapter.OnZanClickLister mOnZanClickLister;
    private RecommendTrendAdapter.OnDiscussClickLister mOnDiscussClickLister;
    private RecommendTrendAdapter.OnHeadClickLister mOnHeadClickLister;

    private RecommendTrendAdapter.OnAdClickLister mOnAdClickLister;
    private RecommendTrendAdapter.OnImgClickLister mOnImgClickLister;

    /**
     * Topic list of the most recently bound topic row; the topic click callback reads this field
     * when the click happens, not when the row was bound.
     */
    private List<RecommendTopic> topics; //本周热门
    /**
     * Zero is also the initial value in getItemViewType, so an entry that matches neither branch
     * condition still ends up as a topic row.
     */
    public static final int TYPE_TOPIC = 0;
    private RecommendTopicAdapter topicAdapter;
    private BaseRecyclerAdapter<RecommendTop> topAdapter;

    /**
     * Pinned list of the most recently bound pinned row; the inner convert callback compares
     * positions against this field's size.
     */
    private List<RecommendTop> topList;//置顶的数据

    /**
     * Setters only store the reference; rows already bound keep whatever handlers they received,
     * so set listeners before the first bind or call updateDate afterwards.
     */
    public void setOnItemClickLister(RecommendTrendAdapter.OnItemClickLister listener) {
        this.mOnItemClickLister = listener;
    }

    public void setmOnZanClickLister(RecommendTrendAdapter.OnZanClickLister lister){
        this.mOnZanClickLister = lister;
    }

    public void setmDiscussClickLister(RecommendTrendAdapter.OnDiscussClickLister lister){
        this.mOnDiscussClickLister = lister;
    }

    public void setmOnHeadClickLister(RecommendTrendAdapter.OnHeadClickLister lister){
        this.mOnHeadClickLister = lister;
    }


    public void setOnImgClickLister(RecommendTrendAdapter.OnImgClickLister listner){
        mOnImgClickLister = listner;
    }

    public void setOnAdClickLister(RecommendTrendAdapter.OnAdClickLister listner){
        this.mOnAdClickLister = listner;
    }

    /**
     * Keeps the given list reference rather than copying it, and caches a LayoutInflater from the
     * same context for onCreateViewHolder.
     */
    public TrendAdapter(List<LastTrend> datas,Context context) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each type produced by getItemViewType (0 to 5) has a case here, so the holder is non-null
     * for every type that method can return. Inflating with parent and attachToRoot false keeps
     * the layout params of the row root.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_TOPIC:
                view = mInflater.inflate(R.layout.item_trend_latest_topic, parent, false);
                holder = new LastTrendTopicViewHolder(view);
                break;
            case TYPE_TREND_NORMAL:
                view = mInflater.inflate(R.layout.item_recommend_trend, parent, false);
                holder = new LastTrendViewHolder(view);
                break;
            case TYPE_TREND_AD:
                view = mInflater.inflate(R.layout.item_recommend_trend_ad, parent, false);
                holder = new LastTrendADViewHolder(view);
                break;
            case TYPE_TREND_MORE:
                view = mInflater.inflate(R.layout.item_trend_load_more, parent, false);
                holder = new LastTrendMoreViewHolder(view);
                break;
            case TYPE_TREND_NODATAS:
                view = mInflater.inflate(R.layout.item_trend_no_datas, parent, false);
                holder = new LastTrendNoDatasViewHolder(view);
                break;
            case  TYPE_TREND_TOP:
                view = mInflater.inflate(R.layout.item_recommend_top, parent, false);
                holder = new LastTrendTopViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, which equals TYPE_TOPIC.
        int itemType = 0;

        // The payload is an Object: a RecommendedTrend for post-like rows, otherwise a list cast
        // later to List<RecommendTopic> or List<RecommendTop> depending on layout_type.
        Object type = mDatas.get(position).getmDatas();
        if(type  instanceof RecommendedTrend){

            //普通动态或AD广告
            String itemtype = ((RecommendedTrend) mDatas.get(position).getmDatas()).getTrend_type();
            // Example: trend_type "4" gives TYPE_TREND_AD (2), "load_more" gives 3, "no_datas"
            // gives 4, and any other value, null included, falls through to TYPE_TREND_NORMAL (1).
            if ("4".equals(itemtype)) { //广告
                itemType = TYPE_TREND_AD;
            } else if("load_more".equals(itemtype)){ //加载更多
                itemType = TYPE_TREND_MORE;
            } else if("no_datas".equals(itemtype)){
                itemType = TYPE_TREND_NODATAS;
            } else{
                itemType = TYPE_TREND_NORMAL; //普通动态
            }

        }else{
            //恒定数据 (目前包含布局置顶 本周热门等布局)
            String layout_type = mDatas.get(position).getLayout_type();
            // Only the exact string "top" selects the pinned layout; null or any other layout_type
            // becomes the topic strip.
            if("top".equals(layout_type)){ //置顶
                itemType = TYPE_TREND_TOP;
            } else{ //本周热门
                itemType = TYPE_TOPIC;
            }
        }


        return itemType;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LastTrend trend = mDatas.get(position);

        // Recomputes the view type from the current data rather than from the holder, so the cast
        // in each case assumes the data at this position has not changed type since the holder was
        // created.
        switch (getItemViewType(position)) {

            case TYPE_TOPIC:
                LastTrendTopicViewHolder toppic =(LastTrendTopicViewHolder) holder;

                // The empty list is replaced at once by the payload cast on the next line, so
                // topics ends up referring to the entry's own list.
                topics = new ArrayList<>();
                topics.clear();
                topics = (List<RecommendTopic>) mDatas.get(position).getmDatas();
                // A new topic adapter and layout manager are created on every bind of this row,
                // replacing whatever the recycled holder's inner RecyclerView had.
                topicAdapter = new RecommendTopicAdapter(topics,mContext);
                // Horizontal orientation makes the topics scroll sideways inside the vertical
                // feed.
                WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                ((LastTrendTopicViewHolder) holder).recommend_topic_rcv.setLayoutManager(wrapContentLinearLayoutManager);
                toppic.recommend_topic_rcv.setAdapter(topicAdapter);
                //大数据上报 （热门话题）
                topicAdapter.setOnItemClickLister(new RecommendTopicAdapter.OnItemClickLister() {
                    @Override
                    public void onItemClick(View view, int position) {

                        //大数据上报
                        try {
                            // Builds the tracking payload from the clicked topic; a JSONException
                            // is printed and the navigation below still runs.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("topic_id",topics.get(position).getTopic_id());
                            jsonObject.put("topic_category",topics.get(position).getTopic_title());
                            BuryPointUtils.buryPoint("recommendTopicClick",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity context.
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicDetailActivity .class);
                        intent.putExtra("topic_id",topics.get(position).getTopic_id());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

                //话题部分的所有
                ((LastTrendTopicViewHolder) holder).all_topic_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "all topics" link opens AllTopicActivity with no extras.
                        Intent intent = new Intent(mContext, AllTopicActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case TYPE_TREND_NORMAL:
                // Every field below is read once from the payload; the final locals are captured
                // by nothing later, so they just name the values.
                RecommendedTrend recommendedTrend = (RecommendedTrend) mDatas.get(position).getmDatas();
                final String trend_id = recommendedTrend.getTrend_id();
                final String user_name = recommendedTrend.getUser_name(); //用户昵称
                final String up_flag = recommendedTrend.getUp_flag();//是否置顶

                // The leading space counts toward the length check below, so a 140-character post
                // becomes 141 and takes the long-content branch.
                final String trend_content = " " + recommendedTrend.getTrend_content(); //动态内容
                // Wraps the topic in # marks; a null topic renders as "#null#" through string
                // concatenation.
                final String trend_topic = "#" + recommendedTrend.getTrend_topic() + "#"; //话题
                final String user_gender = recommendedTrend.getUser_gender(); //性别
                final String user_head = recommendedTrend.getUser_head(); //头像
                final String souce = recommendedTrend.getSouce();//来源
                final String trend_title = recommendedTrend.getTrend_title(); //标题
                final String time = recommendedTrend.getPublish_time(); //动态发布时间
                // Labels are concatenated here, e.g. a read count of 12 yields "阅读 12" and a like
                // count of 3 yields "温暖 3".
                final String read_num = "阅读 " + recommendedTrend.getRead_num(); //阅读数
                final String zan_num = "温暖 " + recommendedTrend.getZan_num(); //赞支持数
                final String is_zan = recommendedTrend.getIs_zan(); //是否点赞


                //评论的数据处理（数据空了就隐藏）
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
                ((LastTrendViewHolder) holder).trend_discuss_rcv.setLayoutManager(linearLayoutManager);
                // The fresh empty list is discarded on the next assignment; what the comment
                // adapter receives is whatever getTrednDiscuss returns.
                recommendedDiscusses = new ArrayList<>();
                recommendedDiscusses.clear();
                recommendedDiscusses = recommendedTrend.getTrednDiscuss();
                // The displayed comment total comes from getDiscussNum, independent of how many
                // discussion entries the list actually holds.
                final int DiscussNum = recommendedTrend.getDiscussNum();

                // up_flag "2" builds the title through Utils.textValueOf with the pin icon
                // resource; any other value, null included, shows the plain title.
                if ("2".equals(up_flag)) {//置顶显示
                    ((LastTrendViewHolder) holder).trend_title_tv.setText(Utils.textValueOf(R.mipmap.newsfeed_icon_zhiding, trend_title));
                } else {
                    ((LastTrendViewHolder) holder).trend_title_tv.setText(trend_title);
                }
                ((LastTrendViewHolder) holder).user_name_tv.setText(user_name);//用户名
                ((LastTrendViewHolder) holder).trend_souce_tv.setText(" - " + souce);//来源


                // Any exception raised while setting up the Glide request is printed and binding
                // continues with the remaining views.
                try{
                    Glide.with(mContext).load(user_head)
                            .transform(new GlideCircleTransform(mContext))
                            .placeholder(R.drawable.head_place_hold_pic)//用户头像
                            .error(R.drawable.head_place_hold_pic)
                            .into(((LastTrendViewHolder) holder).user_head_iv);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only "1" and "2" set a gender icon. Any other value clears the icon.
                if ("1".equals(user_gender)) {//男
                    ((LastTrendViewHolder) holder).user_gender_iv.setImageResource(R.mipmap.male);
                } else if ("2".equals(user_gender)) {//女
                    ((LastTrendViewHolder) holder).user_gender_iv.setImageResource(R.mipmap.female);
                } else {
                    ((LastTrendViewHolder) holder).user_gender_iv.setImageDrawable(null);
                }

                ((LastTrendViewHolder) holder).time_tv.setText(time);//发布时间

                // Long content goes through StringUtils.CustomEmojiSub, gets "..." appended, and
                // passes "全文" as the extra label; short content is passed unchanged with an empty
                // label.
                if (trend_content.length() > 140) { //文本内容
                    String trendContent = StringUtils.CustomEmojiSub(trend_content);
                    MoonUtil.SetTrendContent(mContext, ((LastTrendViewHolder) holder).trend_content_tv, trendContent + "...", trend_topic, "全文",0);
                } else{
                    MoonUtil.SetTrendContent(mContext, ((LastTrendViewHolder) holder).trend_content_tv, trend_content, trend_topic, "",0);
                }

                ((LastTrendViewHolder) holder).trend_readed_tv.setText(read_num);//阅读数
                ((LastTrendViewHolder) holder).zannum_tv.setText(zan_num);//赞支持数
                // Only is_zan "1" shows the selected like icon; every other value shows the
                // unselected one, which also resets a recycled holder.
                if ("1".equals(is_zan)) {//点赞
                    ((LastTrendViewHolder) holder).trend_zan_iv.setImageResource(R.mipmap.newsfeed_like_sel);
                } else {
                    ((LastTrendViewHolder) holder).trend_zan_iv.setImageResource(R.mipmap.newsfeed_like);
                }

                // The two new lists are replaced by the payload's image lists two lines later, so
                // the size checks below depend on getTrendImages returning a non-null list.
                List<RecommendTrendImage> recommendTrendImages = new ArrayList<RecommendTrendImage>(); //图片小图
                List<RecommendTrendImage> recommendTrendBigImages = new ArrayList<RecommendTrendImage>();//图片大图
                recommendTrendImages.clear();
                recommendTrendBigImages.clear();
                recommendTrendBigImages = recommendedTrend.getTrendBigImages();
                recommendTrendImages = recommendedTrend.getTrendImages();


                // Image layout is chosen by the small-image count: more than 3 shows the "共N张"
                // label (5 images give "共5张") with 3 columns, exactly 3 or 2 use that many
                // columns, 1 uses 2 columns, and 0 hides the block.
                dicussAdapter = new RecommendDicussAdapter(recommendedDiscusses, mContext);
                //处理图片及其他按情况不同进行处理
                if (recommendTrendImages.size() > 3) { //多图
                    ((LastTrendViewHolder) holder).trend_img_rel.setVisibility(View.VISIBLE);
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setVisibility(View.VISIBLE);
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setText("共"+recommendTrendImages.size()+"张");
                    ((LastTrendViewHolder) holder).trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
                } else if (recommendTrendImages.size() == 3) { //三图
                    ((LastTrendViewHolder) holder).trend_img_rel.setVisibility(View.VISIBLE);
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setVisibility(View.GONE);
                    ((LastTrendViewHolder) holder).trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
                } else if (recommendTrendImages.size() == 2) { //两图
                    ((LastTrendViewHolder) holder).trend_img_rel.setVisibility(View.VISIBLE);
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setVisibility(View.GONE);
                    ((LastTrendViewHolder) holder).trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
                } else if (recommendTrendImages.size() == 1) { //一图
                    ((LastTrendViewHolder) holder).trend_img_rel.setVisibility(View.VISIBLE);
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setVisibility(View.GONE);
                    // With one image, an extra entry built with "no" is appended, so the list
                    // passed to the image adapter holds 2 entries for the 2-column grid.
                    RecommendTrendImage trend_image = new RecommendTrendImage("no");
                    recommendTrendImages.add(trend_image);
                    ((LastTrendViewHolder) holder).trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
                } else  {//无图
                    ((LastTrendViewHolder) holder).trend_img_num_tv.setVisibility(View.GONE);
                    ((LastTrendViewHolder) holder).trend_img_rel.setVisibility(View.GONE);
                    ((LastTrendViewHolder) holder).trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 1));
                }


                //处理图片 加载大图进行切换
               trendImgAdapter = new RecommendTrendImgAdapter(recommendTrendImages,recommendTrendBigImages,mContext,trend_id);
               // updateDate is called with the same lists the constructor just received, before
               // the adapter is attached to the inner RecyclerView.
               trendImgAdapter.updateDate(recommendTrendImages,recommendTrendBigImages);
               ((LastTrendViewHolder) holder).trend_img_rcv.setAdapter(trendImgAdapter);


                // Example: a count of 3 shows the comment block without the total label, 7 shows
                // it with "全部7条评论", and 0 or a negative count hides the block entirely, leaving
                // the comment adapter unattached.
                if (DiscussNum > 0) {//评论列表
                    ((LastTrendViewHolder) holder).trend_discuss_rel.setVisibility(View.VISIBLE);
                    // Above 5 the total label is shown; at 5 or fewer it is set GONE so a recycled
                    // holder does not keep an old label.
                    if(DiscussNum > 5){
                        ((LastTrendViewHolder) holder).trend_discuss_num_tv.setVisibility(View.VISIBLE);
                        ((LastTrendViewHolder) holder).trend_discuss_num_tv.setText("全部"+DiscussNum+"条评论");
                    }else {
                        ((LastTrendViewHolder) holder).trend_discuss_num_tv.setVisibility(View.GONE);
                    }
                    ((LastTrendViewHolder) holder).trend_discuss_rcv.setAdapter(dicussAdapter);
                } else {
                    ((LastTrendViewHolder) holder).trend_discuss_rel.setVisibility(View.GONE);
                }

                // Click wiring must follow adapter creation, since setUpItemEvent and setImgEvent
                // register callbacks on the adapters built in this bind.
                setUpItemEvent((LastTrendViewHolder) holder,dicussAdapter);

                // Image clicks are routed through the new image adapter so the callback gets both
                // the row position and the tapped image index.
                setImgEvent((LastTrendViewHolder) holder, trendImgAdapter);

                //交互事件
                setDiscussUpEvent((LastTrendViewHolder) holder);

                // Each of these helpers does nothing when its listener is null, so an unregistered
                // callback leaves the view without a new click handler.
                setZanUpEvent((LastTrendViewHolder) holder);

                setHeadUpEvent((LastTrendViewHolder) holder);




                break;

            case TYPE_TREND_AD:

                // The AD case repeats the normal-row binding on LastTrendADViewHolder fields,
                // adding the ad image and title but without the image grid.
                RecommendedTrend recommendedTrend2 = (RecommendedTrend) mDatas.get(position).getmDatas();
                String trend_id2 = recommendedTrend2.getTrend_id();
                String user_name2 = recommendedTrend2.getUser_name();
                String up_flag2 = recommendedTrend2.getUp_flag();
                String trend_content2 = " " + recommendedTrend2.getTrend_content();
                String trend_topic2 = "#" + recommendedTrend2.getTrend_topic() + "#";
                String user_gender2 = recommendedTrend2.getUser_gender();
                String user_head2 = recommendedTrend2.getUser_head();
                String souce2 = recommendedTrend2.getSouce();
                String trend_title2 = recommendedTrend2.getTrend_title();
                String time2 = recommendedTrend2.getPublish_time();
                String read_num2 = "阅读 " + recommendedTrend2.getRead_num();
                String zan_num2 = "温暖 " + recommendedTrend2.getZan_num();
                String is_zan2 = recommendedTrend2.getIs_zan();

                //评论的数据处理（数据空了就隐藏）
                WrapContentLinearLayoutManager linearLayoutManager2 = new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
                ((LastTrendADViewHolder) holder).trend_discuss_rcv.setLayoutManager(linearLayoutManager2);
                recommendedDiscusses2 = new ArrayList<>();
                recommendedDiscusses2.clear();
                recommendedDiscusses2 = recommendedTrend2.getTrednDiscuss();

                // Shares the dicussAdapter field with normal rows, so after this bind the field
                // refers to this AD row's comment adapter.
                dicussAdapter = new RecommendDicussAdapter(recommendedDiscusses2, mContext);

                int DiscussNum2 = recommendedTrend2.getDiscussNum();

                if ("2".equals(up_flag2)) {
                    ((LastTrendADViewHolder) holder).trend_title_tv.setText(Utils.textValueOf(R.mipmap.newsfeed_icon_zhiding, trend_title2));
                } else {
                    ((LastTrendADViewHolder) holder).trend_title_tv.setText(trend_title2);
                }
                ((LastTrendADViewHolder) holder).user_name_tv.setText(user_name2);
                ((LastTrendADViewHolder) holder).trend_souce_tv.setText(" - " + souce2);

                // Unlike the normal row, this Glide call is not wrapped in try/catch, so an
                // exception here propagates out of onBindViewHolder.
                Glide.with(mContext).load(user_head2)
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.drawable.head_place_hold_pic)
                        .error(R.drawable.head_place_hold_pic)
                        .into(((LastTrendADViewHolder) holder).user_head_iv);
                if ("1".equals(user_gender2)) {
                    ((LastTrendADViewHolder) holder).user_gender_iv.setImageResource(R.mipmap.male);
                } else if ("2".equals(user_gender2)) {
                    ((LastTrendADViewHolder) holder).user_gender_iv.setImageResource(R.mipmap.female);
                } else {
                    ((LastTrendADViewHolder) holder).user_gender_iv.setImageDrawable(null);
                }

                ((LastTrendADViewHolder) holder).time_tv.setText(time2);
                // Same 140 threshold as normal rows, again counting the prepended space.
                if (trend_content2.length() > 140) {
                    String trendContent = StringUtils.CustomEmojiSub(trend_content2);
                    MoonUtil.SetTrendContent(mContext, ((LastTrendADViewHolder) holder).trend_content_tv, trendContent + "...", trend_topic2, "全文",0);
                } else{
                    MoonUtil.SetTrendContent(mContext, ((LastTrendADViewHolder) holder).trend_content_tv, trend_content2, trend_topic2, "",0);
                }

                ((LastTrendADViewHolder) holder).trend_readed_tv.setText(read_num2);
                ((LastTrendADViewHolder) holder).zannum_tv.setText(zan_num2);
                if ("1".equals(is_zan2)) {
                    ((LastTrendADViewHolder) holder).trend_zan_iv.setImageResource(R.mipmap.newsfeed_like_sel);
                } else {
                    ((LastTrendADViewHolder) holder).trend_zan_iv.setImageResource(R.mipmap.newsfeed_like);
                }


                // Same thresholds as normal rows: the block appears above 0 and the total label
                // above 5.
                if (DiscussNum2 > 0) {
                    ((LastTrendADViewHolder) holder).trend_discuss_rel.setVisibility(View.VISIBLE);
                    if(DiscussNum2 > 5){
                        ((LastTrendADViewHolder) holder).trend_discuss_num_tv.setVisibility(View.VISIBLE);
                        ((LastTrendADViewHolder) holder).trend_discuss_num_tv.setText("全部"+DiscussNum2+"条评论");
                    }else {
                        ((LastTrendADViewHolder) holder).trend_discuss_num_tv.setVisibility(View.GONE);
                    }
                    ((LastTrendADViewHolder) holder).trend_discuss_rcv.setAdapter(dicussAdapter);
                } else {
                    ((LastTrendADViewHolder) holder).trend_discuss_rel.setVisibility(View.GONE);
                }

                //广告内容图片
                String ad_img = recommendedTrend2.getAd_img(); //广告图片
                // jump_title is shown as the ad caption; the ad image below falls back to
                // default_img while loading and on error.
                final String jump_title = recommendedTrend2.getJump_title(); //广告标题

                // ad_img is loaded without the circle transform used for avatars, keeping the ad
                // picture's own shape.
                Glide.with(mContext).load(ad_img)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(((LastTrendADViewHolder) holder).trend_ad_iv);

                ((LastTrendADViewHolder) holder).trend_ad_tv.setText(jump_title);

                //处理广告的点击事件
                setAdEvent((LastTrendADViewHolder) holder);

                // Ad rows register the ad, discussion, item, like and head handlers; the
                // image-click helper is not used because these rows have no image grid adapter.
                setDiscussUpEvent((LastTrendADViewHolder) holder);

                setUpItemEvent((LastTrendADViewHolder) holder,dicussAdapter);

                setZanUpEvent((LastTrendADViewHolder) holder);

                setHeadUpEvent((LastTrendADViewHolder) holder);



                break;
            // Both the load-more and no-data rows take their text from getLoadMoreHint on a
            // RecommendedTrend payload.
            case TYPE_TREND_MORE://查看更多
                ((LastTrendMoreViewHolder) holder).
                        load_more_tv
                        .setText(((RecommendedTrend)(mDatas.get(position).getmDatas())).getLoadMoreHint());

                // This overload passes null as the TextView argument to onItemClick, so listeners
                // must handle a null text view for load-more rows.
                setUpItemEvent((LastTrendMoreViewHolder) holder);
                break;

            case TYPE_TREND_NODATAS:
                // The no-data row gets no click handler; it only shows the hint.
                String load_hint = ((RecommendedTrend) (mDatas.get(position).getmDatas())).getLoadMoreHint();
                ((LastTrendNoDatasViewHolder) holder).trend_list_no_datas_tv.setText(load_hint);
                break;

            case TYPE_TREND_TOP:
                //置顶的布局
                LastTrendTopViewHolder viewHolder1 = (LastTrendTopViewHolder)holder;
                // The empty list is immediately replaced by the payload cast, so topList refers to
                // the entry's own list.
                topList = new ArrayList<>();
                topList = (List<RecommendTop>) mDatas.get(position).getmDatas();
                // An empty or null pinned list hides the body and returns from onBindViewHolder,
                // skipping adapter creation for that row.
                if(topList == null || topList.size() <= 0) {
                    viewHolder1.rela_body.setVisibility(View.GONE);
                    return;
                } else{
                    viewHolder1.rela_body.setVisibility(View.VISIBLE);
                }

                // Each pinned item's title opens TrendsInfoActivity with its id passed as
                // "trend_id"; the activity is started from the Context argument of convert.
                topAdapter = new BaseRecyclerAdapter<RecommendTop>(mContext,topList, R.layout.item_last_trend_top) {
                    @Override
                    protected void convert(final Context mContext, BaseViewHolder holder, final RecommendTop recommendTop, int position) {
                        // The title id here comes from the com.jalvitra.welreno_atk6 R class,
                        // while the divider id below uses the imported R.
                        holder.setText(com.jalvitra.welreno_atk6.R.id.text_title, recommendTop.getTitle());
                        holder.setOnClickListener(com.jalvitra.welreno_atk6.R.id.text_title, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, TrendsInfoActivity.class);
                                intent.putExtra("trend_id",recommendTop.getId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });
                        // Hides the divider only on the last item, e.g. with 3 pinned items only
                        // position 2 loses its line. Nothing here sets it visible again for other
                        // positions.
                        if(position == topList.size()-1){
                            holder.setVisible(R.id.line,false);
                        }
                    }
                };
                // Vertical wrap-content manager lets the pinned list size itself to its items
                // inside the feed row.
                viewHolder1.recommend_top.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                viewHolder1.recommend_top.setAdapter(topAdapter);

                break;
        }

    }

    /**
     * Swaps in a new list reference and refreshes every row, which rebuilds all nested adapters on
     * the next binds.
     */
    public void updateDate(List<LastTrend> lastTrends){
        mDatas = lastTrends;
        this.notifyDataSetChanged();
    }

    /**
     * Counts every entry, including the load-more and no-data rows, since they are entries in
     * mDatas.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    //item的点击事件，并且将viewHodler传出去
    protected void setUpItemEvent(final LastTrendMoreViewHolder holder) {
        // getLayoutPosition is read at click time, so the reported position reflects the row's
        // current place in the layout, not where it was when bound.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnItemClickLister.onItemClick(holder.itemView, null,position);
                }
            });

        }
    }



    //图片的点击事件，并且将viewHodler传出去
    protected void setImgEvent(final LastTrendViewHolder holder, RecommendTrendImgAdapter adapter) {
        // Without an image listener the image adapter gets no callback at all. When it is set,
        // position2 is the feed row and position is the index within that row's images.
        if (mOnImgClickLister != null) {
            adapter.setOnItemClickLister(new RecommendTrendImgAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    // The read-count TextView is passed along so the listener can act on it for
                    // the same row.
                    int position2 = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnImgClickLister.onImgClick(view, holder.trend_readed_tv, position2,position);
                }

            });
        }
    }

    //item的点击事件，并且将viewHodler传出去
    protected void setUpItemEvent(final LastTrendViewHolder holder, RecommendDicussAdapter adapter) {
        // Both the whole row and each comment report through the same item listener; a comment
        // click passes the comment view but the row's position.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnItemClickLister.onItemClick(holder.itemView, holder.trend_readed_tv,position);

                }
            });
            // Registered on the comment adapter built in this bind, which is only attached to the
            // inner RecyclerView when the comment count is above 0.
            adapter.setOnItemClickLister(new RecommendDicussAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    // The inner comment index is ignored here; only the outer row position reaches
                    // the listener.
                    int position2 = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnItemClickLister.onItemClick(view, holder.trend_readed_tv, position2);
                }

            });
        }
    }

    protected void setUpItemEvent(final LastTrendADViewHolder holder, RecommendDicussAdapter adapter) {
        // Same wiring as the normal-row overload, applied to the ad holder's fields.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnItemClickLister.onItemClick(holder.itemView, holder.trend_readed_tv,position);

                }
            });
            adapter.setOnItemClickLister(new RecommendDicussAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    int position2 = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnItemClickLister.onItemClick(view, holder.trend_readed_tv, position2);
                }

            });
        }
    }



    protected void setAdEvent(final LastTrendADViewHolder holder) {
        // Only the ad area trend_ad_rel gets this handler; taps elsewhere on the row go to the
        // item listener.
        if (mOnAdClickLister != null) {
            holder.trend_ad_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnAdClickLister.onClick(holder.trend_ad_rel,holder.trend_readed_tv,position);
                }
            });
        }
    }

    /**
     * The discussion icon reports the clicked view, the row's read-count TextView and the current
     * layout position.
     */
    protected void setDiscussUpEvent(final LastTrendViewHolder holder) {
        if (mOnDiscussClickLister != null) {
            holder.trend_discuss_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnDiscussClickLister.onDicussClick(v,holder.trend_readed_tv,position);
                }
            });
        }
    }

    protected void setDiscussUpEvent(final LastTrendADViewHolder holder) {
        if (mOnDiscussClickLister != null) {
            holder.trend_discuss_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnDiscussClickLister.onDicussClick(v,holder.trend_readed_tv,position);
                }
            });
        }
    }
    protected void setZanUpEvent(final LastTrendViewHolder holder) {
        if (mOnZanClickLister != null) {
            holder.trend_zan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    try {
                        // The like count TextView and like icon are handed over so the listener
                        // can update them; a JSONException thrown by the listener is printed and
                        // swallowed.
                        mOnZanClickLister.onClick(holder.zannum_tv,holder.trend_zan_iv,position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected void setZanUpEvent(final LastTrendADViewHolder holder) {
        if (mOnZanClickLister != null) {
            holder.trend_zan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    try {
                        mOnZanClickLister.onClick(holder.zannum_tv,holder.trend_zan_iv,position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Only the avatar ImageView is clickable through this handler; the user name and gender views
     * get none.
     */
    protected void setHeadUpEvent(final LastTrendViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnHeadClickLister.onClick(holder.user_head_iv,position);

                }
            });
        }
    }


    protected void setHeadUpEvent(final LastTrendADViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //这个就是实现onItemlick的地方
                    mOnHeadClickLister.onClick(holder.user_head_iv,position);

                }
            });
        }
    }



    //点击事件的回调1
    public interface OnItemClickLister {
        /**
         * Row click callback taking the clicked view, a related TextView and the feed position.
         */
        void onItemClick(View view ,TextView textView, int position);
    }

    //点赞事件的回调2
    public interface OnZanClickLister{
        /**
         * Like callback receiving the count TextView and the like ImageView of the tapped row.
         */
        void onClick(TextView view, ImageView zanview, int position) ;
    }

    //评论事件的回调3
    public interface OnDiscussClickLister{
        /**
         * Discussion callback with the clicked view, a TextView from the row and the feed
         * position.
         */
        void onDicussClick(View view, TextView textView, int position) ;
    }

    //头像点击事件回调
    public interface OnHeadClickLister{
        /**
         * Avatar callback with only the clicked view and the feed position.
         */
        void onClick(View view, int position) ;
    }

    //图片点击事件回调
    public interface OnImgClickLister{
        /**
         * Image callback carrying both the feed position and the index of the tapped image within
         * that row.
         */
        void onImgClick(View view, TextView textView, int position,int imgposition) ;
    }

    //广告点击事件回调
    public interface OnAdClickLister{
        /**
         * Ad callback with the ad view, a TextView from the row and the feed position.
         */
        void onClick(View view, TextView textView, int position) ;
    }

}
