/*
 * Shows one ThxZan as a list row: circular avatar via Glide, count, name, time and content text.
 */
package com.welreno.dynamic.thank.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.thank.data.ThxZan;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.tool.GlideCircleTransform;

public class ZanReplyListItemView extends LinearLayout {
    @BindView(R2.id.sdv_head)
    ImageView sdv_head;//头像
    @BindView(R2.id.tv_zan_num)
    TextView tv_zan_num;//点赞人数
    @BindView(R2.id.tv_name)
    TextView tv_name;//名字
    @BindView(R2.id.tv_time)
    TextView tv_time;//时间
    @BindView(R2.id.tv_content)
    TextView tv_content;//内容

    public ZanReplyListItemView(Context context) {
        super(context);
        inflate(context, R.layout.ui_zan_reply_list, this);
        // Binding has to follow inflate, because it looks up the ids among the children inflate
        // just added.
        ButterKnife.bind(this);
    }

    /**
     * thxZan must be non-null. Every call sets all four text views, so a reused row keeps no text
     * from its previous item.
     */
    public void setData(ThxZan thxZan) {
        GlideApp.with(getContext())
                .load(thxZan.head)
                 .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.drawable.head_place_hold_pic)
                .error(R.drawable.head_place_hold_pic)
                .into(sdv_head);

        // a zero count is shown as empty
        if ("0".equals(thxZan.num)) {
            tv_zan_num.setText("");
        } else {
            // Only the exact string "0" is blanked; any other value is shown as it is, and a null
            // num also shows empty.
            tv_zan_num.setText(thxZan.num);
        }
        tv_name.setText(thxZan.name);
        tv_time.setText(thxZan.time);
        tv_content.setText(thxZan.content);
    }
}
