/*
 * A horizontal row built in code: a 120 px round head image on the left, then a vertical column
 * with the name line above the description. setData fills it from an OnLineExpert and can be
 * called again on a reused row.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.view.CircleImageView;

/**
 * A row of the online experts list: head, name, title and description.
 */
public class HomeExpertListItemView extends LinearLayout {
    private final ImageView head;
    private final TextView name;
    private final TextView desc;

    public HomeExpertListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(30, 20, 30, 20);
        head = new CircleImageView(context);
        addView(head, new LayoutParams(120, 120));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(20, 0, 0, 0);
        name = new TextView(context);
        desc = new TextView(context);
        texts.addView(name);
        texts.addView(desc);
        addView(texts);
    }

    public void setData(OnLineExpert expert) {
        // With a title, the row shows the name and the title separated by a space (name "A" and
        // title "B" give "A B"); with a null title it shows the name only.
        name.setText(expert.title == null ? expert.name : expert.name + " " + expert.title);
        desc.setText(expert.desc);
        // Glide shows default_img until the head URL loads into the circular view.
        GlideApp.with(getContext()).load(expert.head).placeholder(R.mipmap.default_img).into(head);
    }
}
