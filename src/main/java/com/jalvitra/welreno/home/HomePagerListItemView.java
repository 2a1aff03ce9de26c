/*
 * Displays one home-page article row with its title, author, post time, a circular author avatar
 * and a main article image. Views are looked up once after inflation, and setData only copies the
 * text fields and starts two independent Glide loads.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.bean.ArticlesData;
import com.welreno.ydlcommon.view.CircleImageView;

public class HomePagerListItemView extends LinearLayout {


    ImageView sdv_head;
    TextView tv_title;
    CircleImageView civ_head;
    TextView tv_author;
    TextView tv_time;

    public HomePagerListItemView(Context context) {
        super(context);
        inflate(context, R.layout.ui_home_pager_list_item_view, this);
        sdv_head = findViewById(R.id.sdv_head);
        tv_title = findViewById(R.id.tv_title);
        civ_head = findViewById(R.id.civ_head);
        tv_author = findViewById(R.id.tv_author);
        tv_time = findViewById(R.id.tv_time);
    }

    public void setData(ArticlesData.Article article) {
        tv_title.setText(article.title);
        tv_author.setText(article.author);
        tv_time.setText(article.post_time);
        // Each load is bound to this view's Context, so Glide ties the request to that context's
        // lifecycle.
        Glide.with(getContext()).load(article.avatar).into(civ_head);
        Glide.with(getContext()).load(article.img_url).into(sdv_head);
    }
}
