/*
 * Looks up each view of a comment row once, in the constructor, and exposes them as public fields
 * that binding code fills; nothing is bound or listened to here. Fields are typed as concrete
 * classes such as LinearLayout, RelativeLayout and CircleImageView, so layout-specific calls need
 * no cast.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.view.CircleImageView;

/**
 * A comment row of the trend info screen (item_talk_list).
 */
public class TrendinfoDiscussViewHolder extends RecyclerView.ViewHolder {
    /**
     * lin_body is found inside itemView, and it is itemView itself only if the layout's root
     * carries that id.
     */
    public LinearLayout lin_body;
    public RelativeLayout user_head_rel;
    public CircleImageView user_head_iv;
    public TextView text_userName;
    public ImageView img_comment_sex;
    public TextView text_zixunshi;
    public TextView text_official;
    public TextView text_time;
    public TextView text_comment_content;
    public LinearLayout lin_reply;
    public TextView text_reply;
    public TextView text_all;
    public TextView text_chat;
    public ImageView iv_shang;
    public ImageView img_comment_discuss;
    public ImageView img_comment_zan;

    /**
     * Each assignment casts to the field's type. If item_talk_list gives one of these ids a
     * different view class, construction throws ClassCastException, while a missing id leaves that
     * field null instead.
     */
    public TrendinfoDiscussViewHolder(View itemView) {
        super(itemView);
        lin_body = itemView.findViewById(R.id.lin_body);
        user_head_rel = itemView.findViewById(R.id.user_head_rel);
        user_head_iv = itemView.findViewById(R.id.user_head_iv);
        text_userName = itemView.findViewById(R.id.text_userName);
        img_comment_sex = itemView.findViewById(R.id.img_comment_sex);
        text_zixunshi = itemView.findViewById(R.id.text_zixunshi);
        text_official = itemView.findViewById(R.id.text_official);
        text_time = itemView.findViewById(R.id.text_time);
        text_comment_content = itemView.findViewById(R.id.text_comment_content);
        lin_reply = itemView.findViewById(R.id.lin_reply);
        text_reply = itemView.findViewById(R.id.text_reply);
        text_all = itemView.findViewById(R.id.text_all);
        text_chat = itemView.findViewById(R.id.text_chat);
        iv_shang = itemView.findViewById(R.id.iv_shang);
        img_comment_discuss = itemView.findViewById(R.id.img_comment_discuss);
        img_comment_zan = itemView.findViewById(R.id.img_comment_zan);
    }
}
