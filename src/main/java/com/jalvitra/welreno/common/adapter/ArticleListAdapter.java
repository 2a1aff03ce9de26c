/*
 * Binds article records to reusable list-row views and, on tap, opens the article's web page and
 * logs the click. getView reuses or creates a HomePagerListItemView and fills it from the article
 * at that position. It then sets a listener that builds H5Params, with share data when m_url is
 * non-empty. The listener starts NewH5Activity with those params and an "author,id,doctor_id"
 * string, then records a click event tagged with the current tab title from ArticleActivity.
 */
package com.jalvitra.welreno.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chengxuanzhang.lib.base.CommonAdapter;
import com.jalvitra.welreno.activity.ArticleActivity;
import com.jalvitra.welreno.common.tool.BuryPointUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.h5.H5Params;
import com.jalvitra.welreno.h5.NewH5Activity;
import com.jalvitra.welreno.h5.ShareData;
import com.jalvitra.welreno.home.itemView.HomePagerListItemView;

/**
 * <p>parent：{@link ArticleActivity}</p>
 * 文章列表的适配器
 */

public class ArticleListAdapter extends CommonAdapter<ResponseStruct.Article> {
    /**
     * Used both to build row views and to launch the page screen; the click logging also casts it
     * to ArticleActivity to read the current tab title.
     */
    private Context context;
    public ArticleListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new item view is built only when none is passed in, otherwise the
        // old one is refilled.
        if(convertView==null){
            convertView=new HomePagerListItemView(context);
        }
        ResponseStruct.Article article=mDataList.get(position);
        ((HomePagerListItemView)convertView).setData(article);
        // A new listener is set on every bind, so a recycled row opens the article now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 打开文章的h5页面
                 */
                String jump_url = mDataList.get(position).h_url;
                H5Params h5Params = new H5Params(jump_url, null);
                // The title fills both the title and the description slots of the share data.
                if(!TextUtils.isEmpty(mDataList.get(position).m_url)){
                    ShareData shareData = new ShareData(mDataList.get(position).m_url,
                            mDataList.get(position).title,
                            mDataList.get(position).img_url,
                            mDataList.get(position).title);
                    h5Params.setShareData(shareData);
                }
                Intent intent = new Intent(context, NewH5Activity.class);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("h5Params", h5Params);
                // Joined into one comma-separated string: author "X", id 12 and doctor_id 7 give
                // "X,12,7".
                intent.putExtra("articalParams", mDataList.get(position).author + "," +
                        mDataList.get(position).id + "," + mDataList.get(position).doctor_id);
                context.startActivity(intent);

                /**
                 * 文章点击打点
                 */
                BuryPointUtils.getInstance().createMap()
                        .put("article_id","" + mDataList.get(position).id)
                        .put("article_title",mDataList.get(position).title)
                        .put("expert_ID", Integer.valueOf(mDataList.get(position).doctor_id))
                        .put("expert_name",mDataList.get(position).author)
                        .put("article_type",(String) ((ArticleActivity)context).getTitleList().get(((ArticleActivity)context).getCurrentPosition()))
                        .burryPoint("articleClick");

            }
        });

        return convertView;
    }
}
