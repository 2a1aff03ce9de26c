/*
 * Shows up to three images of a trend in a RecyclerView, one inflated item per image. Each URL is
 * loaded with Glide, centre-cropped, with a default image shown on error. Item clicks reach a
 * single listener, which must be set before rows are bound, along with the row's position at click
 * time. updateDate swaps both lists and redraws every row.
 */
package com.welreno.dynamic.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.ydlcommon.GlideApp;

import java.util.List;

public class RecommendTrendImgAdapter extends RecyclerView.Adapter<RecommendTrendImgViewHolder>{
    private static final String TAG = "RecommendTrendImgAdapte";
    protected Context mContext;
    protected List<RecommendTrendImage> mDatas;
    protected List<RecommendTrendImage> mDatas1;
    protected LayoutInflater mInflater;
    private String trend_id;

    private OnItemClickLister mOnItemClickLister;
    public interface OnItemClickLister{
        void onItemClick(View view, int postion);
    }
    public void setOnItemClickLister(OnItemClickLister onItemClickLister){
        this.mOnItemClickLister = onItemClickLister;
    }
    public RecommendTrendImgAdapter(List<RecommendTrendImage> dates,List<RecommendTrendImage> dates1, Context mContext,String trend_id) {
        this.mContext = mContext;
        this.mDatas = dates;
        this.mDatas1 = dates1;
        this.trend_id = trend_id;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecommendTrendImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recommend_trend_img,parent,false);
        return new RecommendTrendImgViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecommendTrendImgViewHolder holder, int position) {
        // Only mDatas drives binding and the item count, so position is below both 3 and the
        // list's size.
        RecommendTrendImage imgUrl = mDatas.get(position);
        final String img_url = imgUrl.getImage_url();
        // The literal "no" marks an entry without an image, and such a row gets no load request.
        if (!"no".equals(img_url)){
            GlideApp.with(mContext)
                    .load(img_url)
                    .error(R.mipmap.default_img)
                    .centerCrop()
                    .into(holder.trend_img1);
        }
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at three items: a list of 5 images shows 3, a list of 2 shows 2, and an
        // empty list shows none.
        return mDatas.size()>3 ? 3:mDatas.size();
    }

    public void updateDate(List<RecommendTrendImage> dates, List<RecommendTrendImage> dates1) {
        this.mDatas=dates;
        this.mDatas1=dates1;
        // Rebinds every visible row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    protected void setUpItemEvent(final RecommendTrendImgViewHolder holder) {
        // Without a listener no click handler is installed; a listener set later affects only rows
        // bound afterwards.
        if (mOnItemClickLister!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when the click happens, so it matches the current layout
                    // even if the holder was first bound at another position.
                    int adapterPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView,adapterPosition);
                }
            });
        }
    }
}
