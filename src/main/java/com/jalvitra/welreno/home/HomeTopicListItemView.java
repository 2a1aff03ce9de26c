/*
 * Binds one home-page topic card and routes taps to two different detail screens. setData stores
 * the TopicBean in infoBean, and the two click listeners set up in the constructor read it later,
 * so a tap before any setData call does nothing. Tapping the card body opens the topic detail
 * screen with the topic id as an extra. Tapping the embedded post block opens the post detail
 * screen for active_id. That block is shown only when active_id is non-zero.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.welreno.dynamic.model.TopicBean;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.view.CircleImageView;

public class HomeTopicListItemView extends LinearLayout{
    TopicBean infoBean;
    TextView title;
    TextView textGuanzhu;
    TextView textTrendsNum;
    TextView textReadNum;
    TextView textGuanzhuNum;
    RelativeLayout relaBody;
    CircleImageView imgHead;
    TextView textName;
    TextView textTime;
    TextView textDes;
    TextView topic_trend_num_tv;
    RelativeLayout relaContent;
    ImageView imgBg;
    /**
     * This is the same object getContext() returns, because it is also passed to super, so the two
     * listeners reach the same context by different routes.
     */
    Context context;
    public HomeTopicListItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_home_topic_list, this);
        title = findViewById(R.id.title);
        textGuanzhu = findViewById(R.id.text_Guanzhu);
        textTrendsNum = findViewById(R.id.text_trendsNum);
        textReadNum = findViewById(R.id.text_ReadNum);
        textGuanzhuNum = findViewById(R.id.text_guanzhuNum);
        relaBody = findViewById(R.id.rela_body);
        imgHead = findViewById(R.id.img_head);
        textName = findViewById(R.id.text_name);
        textTime = findViewById(R.id.text_time);
        textDes = findViewById(R.id.text_des);
        relaContent = findViewById(R.id.rela_content);
        imgBg = findViewById(R.id.img_bg);
        topic_trend_num_tv = findViewById(R.id.topic_trend_num_tv);

        relaBody.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoBean!=null){
                    Intent intent = new Intent();
                    intent.setClass(context, TopicDetailActivity.class);
                    // String concatenation sends the id as a String extra, so 42 travels as "42"
                    // and the receiving screen must read it as a string.
                    intent.putExtra("topic_id",infoBean.topic_id+"");
                    context.startActivity(intent);
                }

            }
        });
        relaContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoBean!=null){
                    try {
                        // Any exception thrown while starting the post screen is caught and only
                        // printed, so a failed tap leaves the user on this card.
                        TrendsDetailActivity.start(getContext(), infoBean.active_id, false,false,false,false,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Overwrites any earlier bean, so a reused view navigates to whatever was bound last.
     */
    public void setData(TopicBean infoBean){
        this.infoBean =infoBean;
        GlideApp
                .with(context)
                .load(infoBean.topic_cover)
                .error(R.mipmap.default_img)
                .into(imgBg);
        title.setText(infoBean.topic_title);
        textTrendsNum.setText(infoBean.describe);
        textReadNum.setText(infoBean.visit_count);
        textGuanzhuNum.setText(infoBean.focuse_count);

        topic_trend_num_tv.setText(infoBean.posts_count);
        // An active_id of 0 means there is no post to show. Because the content click passes this
        // same id on, hiding the block also keeps that tap from firing with 0.
        if(infoBean.active_id==0){
           relaContent.setVisibility(GONE);
        }else {
            relaContent.setVisibility(VISIBLE);
            Glide.with(context).load(infoBean.header).into(imgHead);
            textName.setText(infoBean.name);
            textTime.setText(infoBean.time_str);
            textDes.setText(infoBean.active_title);
        }
    }
}
