/*
 * Feeds articles into recycled HomePagerListItemView rows and opens the article detail screen when
 * a row is tapped, passing that article's title, image URL and two page URLs. A row view is built
 * only when none is offered for reuse. Each getView call rebinds the data and replaces the click
 * listener.
 */
package com.jalvitra.welreno_atk6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chengxuanzhang.lib.base.CommonAdapter;
import com.jalvitra.welreno_atk6.activity.ArticleDetailActivity_;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.item.HomePagerListItemView;
import com.jalvitra.welreno_atk6.item.HomePagerListItemView_;

public class ArticleListAdapter extends CommonAdapter<ResponseStruct.Article> {
    private Context context;
    public ArticleListAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = HomePagerListItemView_.build(context);
        }
        ((HomePagerListItemView)convertView).setData(mDataList.get(position));

        // The listener is replaced on every bind so that a recycled row opens the article at its
        // current position. The title field is sent as both content and title.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity_.intent(context)
                        .content(mDataList.get(position).title)
                        .h_url(mDataList.get(position).h_url)
                        .image_url(mDataList.get(position).img_url)
                        .m_url(mDataList.get(position).m_url)
                        .title(mDataList.get(position).title)
                        .start();
            }
        });
        return convertView;
    }
}
