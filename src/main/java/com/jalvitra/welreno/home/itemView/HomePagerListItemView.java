/*
 * Shows one article row. The constructor inflates ui_home_pager_list_item_view into this
 * LinearLayout and binds its five child views, and setData then fills them from a
 * ResponseStruct.Article.
 */
package com.jalvitra.welreno.home.itemView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.tool.ImageLoaderUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomePagerListItemView extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.sdv_head)
  ImageView sdv_head;

  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.tv_author)
  TextView tv_author;

  @BindView(R.id.civ_head)
  CircleImageView civ_head;

  @BindView(R.id.tv_time)
  TextView tv_time;

  public HomePagerListItemView(Context context) {
    super(context);
    inflate(context, R.layout.ui_home_pager_list_item_view, this);
    // Must follow inflate, since bind finds the annotated ids among the children just added.
    ButterKnife.bind(this);
  }

  /**
   * data must be non-null, as its fields are read directly. The header image and the circular
   * avatar both load through ImageLoaderUtils. When PatchProxy reports support, the proxy runs
   * instead and no view changes.
   */
  public void setData(ResponseStruct.Article data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1499, new Class[]{ResponseStruct.Article.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1499, new Class[]{ResponseStruct.Article.class}, Void.TYPE);
    } else {
      ImageLoaderUtils.loadImage(data.img_url, sdv_head);
      tv_title.setText(data.title);
      tv_author.setText(data.author);
      tv_time.setText(data.post_time);
      ImageLoaderUtils.loadImage(data.avatar, civ_head);
    }
  }
}
