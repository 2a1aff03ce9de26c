/*
 * Shows a list of picture URLs as centre-cropped images loaded through Glide, with a default image
 * while each one loads or if it fails. setImages copies the URLs and refreshes the grid. A tap
 * tells the listener, if one is set, which picture was hit.
 */
package com.welreno.dynamic.trendsDetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welreno.dynamic.R;
import com.welreno.ydlcommon.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * A trend's pictures as a grid of thumbnails; a click reports the picture's index.
 */
public class TrendImagesAdapter extends RecyclerView.Adapter<TrendImagesAdapter.Holder> {

    public interface OnImageClickListener {
        void onImageClick(int index);
    }

    private final Context context;
    /**
     * The adapter's own copy of the URLs, replaced only by setImages.
     */
    private final List<String> images = new ArrayList<>();
    private OnImageClickListener listener;

    public TrendImagesAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the pictures; the whole grid is refreshed either way.
     */
    public void setImages(List<String> urls) {
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trend_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GlideApp.with(context).load(images.get(position)).centerCrop()
                .placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                .into(holder.image);
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                // The index is read at click time; it is -1 if the row has left the adapter.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.trend_image_iv);
        }
    }
}
