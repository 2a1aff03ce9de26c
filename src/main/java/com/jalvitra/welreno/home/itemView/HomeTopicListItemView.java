/*
 * Shows one topic card built from a TopicBean and opens a detail screen when it is tapped. The
 * constructor inflates item_home_topic_list and binds the views. setData stores the bean and fills
 * the card, and onclick later reads that stored bean to pick the activity to start. The trend
 * block relaContent is shown only when the bean's active_id is not 0. Taps before setData do
 * nothing, because infoBean is still null.
 */
package com.jalvitra.welreno.home.itemView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.trends.model.TopicBean;
import com.jalvitra.welreno.trends.topic.topicDetail.TopicDetailActivity;
import com.jalvitra.welreno.trends.trendsDetail.TrendsDetailActivity;
import com.jalvitra.welreno.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.netease.nim.uikit.glide.GlideApp;

public class HomeTopicListItemView extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;


  @BindView(R.id.img_bg)
  ImageView imgBg;
  @BindView(R.id.img_head)
  CircleImageView imgHead;
  /**
   * This id comes from com.jalvitra.welreno_atk6.R, not the R used for the other bindings.
   */
  @BindView(com.jalvitra.welreno_atk6.R.id.text_name)
  TextView textName;
  @BindView(R.id.text_time)
  TextView textTime;
  @BindView(R.id.text_des)
  TextView textDes;
  @BindView(R.id.rela_content)
  RelativeLayout relaContent;
  @BindView(R.id.text_trendsNum)
  TextView textTrendsNum;
  @BindView(R.id.text_ReadNum)
  TextView textReadNum;
  @BindView(R.id.text_Guanzhu)
  TextView textGuanzhu;
  @BindView(R.id.text_guanzhuNum)
  TextView textGuanzhuNum;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.rela_body)
  RelativeLayout relaBody;
  @BindView(R.id.topic_trend_num_tv)
  TextView topic_trend_num_tv;

  /**
   * Used for image loading and for starting activities from clicks.
   */
  Context context;
  /**
   * Last bean given to setData, or null before the first call.
   */
  TopicBean infoBean;

  public HomeTopicListItemView(Context context) {
    super(context);
    this.context=context;
    LayoutInflater.from(context).inflate(R.layout.item_home_topic_list,this);
    ButterKnife.bind(this);
  }

  /**
   * Bound to both containers. The clicked view's id selects the destination, and any other id does
   * nothing.
   */
  @OnClick({R.id.rela_content, R.id.rela_body})
  void onclick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1501, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1501, new Class[]{View.class}, Void.TYPE);
    } else {
      switch (view.getId()) {
        case R.id.rela_content: {
          if (infoBean != null) {
            Intent intent = new Intent(context, TrendsDetailActivity.class);
            // Concatenating with an empty string turns the id into a String extra, so an active_id
            // of 42 arrives as "42".
            intent.putExtra("trend_id", infoBean.active_id + "");
            context.startActivity(intent);
          }
          break;
        }
        case R.id.rela_body: { //话题
          if (infoBean != null) {
            // Passes topic_id as a String extra in the same way.
            Intent i = new Intent();
            i.setClass(context, TopicDetailActivity.class);
            i.putExtra("topic_id", infoBean.topic_id + "");
            context.startActivity(i);
          }
          break;
        }
      }
    }
  }
  /**
   * bean must be non-null. It is stored before the views are filled, so a later click acts on the
   * bean now shown.
   */
  public void setData(TopicBean bean) {
    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1502, new Class[]{TopicBean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1502, new Class[]{TopicBean.class}, Void.TYPE);
    } else {
      infoBean = bean;
      // If the cover fails to load, imgBg shows the default_img mipmap.
      GlideApp.with(context).load(bean.topic_cover).error(R.mipmap.default_img).into(imgBg);
      title.setText(bean.topic_title);
      textTrendsNum.setText(bean.describe);
      textReadNum.setText(bean.visit_count);
      textGuanzhuNum.setText(bean.focuse_count);
      topic_trend_num_tv.setText(bean.posts_count);
      // When active_id is 0 the trend block is removed from layout (GONE). Its child views then
      // keep whatever an earlier setData put there. Otherwise the block is shown and refilled.
      if (bean.active_id == 0) {
        relaContent.setVisibility(GONE);
      } else {
        relaContent.setVisibility(VISIBLE);
        // Unlike the cover above, the avatar load sets no error image.
        Glide.with(context).load(bean.header).into(imgHead);
        textName.setText(bean.name);
        textTime.setText(bean.time_str);
        textDes.setText(bean.active_title);
      }
    }
  }
}
