/*
 * Binds a list of picture entries to grid cells, one layout per entry. An entry whose url is
 * "default" becomes the add cell; any other entry is loaded with Glide and gets a visible delete
 * mark. Taps go to three optional listeners, set through the setters. Each listener is told the
 * cell's view and its position at the moment of the tap, and a missing listener means the tap does
 * nothing. updateDate swaps in a new list and redraws every cell.
 */
package com.welreno.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.ydlcommon.GlideApp;

import java.io.File;
import java.util.List;

/**
 * The picture grid of a trend being written: each picture with a delete mark, and the entry
 * "default" drawn as the add cell.
 */
public class PublishTrendImgAdapter extends RecyclerView.Adapter<PublishTrendImgAdapter.Holder> {

    /**
     * Gets taps and long taps on a picture cell; pos is the adapter position at the time of the
     * tap.
     */
    public interface OnItemClickLister {
        void onItemClick(View v, int pos);

        void onItemLongClick(View v, int pos);
    }

    /**
     * Gets taps on a picture's delete mark.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View v, int pos);

        void onDeleteLongClick(View v, int pos);
    }

    /**
     * Gets taps and long taps on the add cell.
     */
    public interface OnAddClickLister {
        void OnAddClick(View v, int pos);

        void OnAddLongClick(View v, int pos);
    }

    /**
     * Shared with the caller, not copied, so a caller that edits it must call updateDate or a
     * notify method before the grid shows the change.
     */
    private List<RecommendTrendImage> images;
    private final Context context;
    private OnItemClickLister onItemClickLister;
    private OnDeleteClickLister onDeleteClickLister;
    private OnAddClickLister onAddClickLister;

    public PublishTrendImgAdapter(List<RecommendTrendImage> images, Context context) {
        this.images = images;
        this.context = context;
    }

    public void setOnItemClickLister(OnItemClickLister l) {
        this.onItemClickLister = l;
    }

    public void setOnDeleteClickLister(OnDeleteClickLister l) {
        this.onDeleteClickLister = l;
    }

    public void setOnAddClickLister(OnAddClickLister l) {
        this.onAddClickLister = l;
    }

    /**
     * Shows this list (it becomes the adapter's list).
     */
    public void updateDate(List<RecommendTrendImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_publish_trend_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        String url = images.get(position).getImage_url();
        // Holders are reused, so both branches set the delete mark's visibility and the image
        // listeners on every bind instead of relying on what an earlier bind left.
        if ("default".equals(url)) {
            h.image.setImageResource(R.mipmap.publish_add_img);
            h.delete.setVisibility(View.GONE);
            h.image.setOnClickListener(v -> {
                if (onAddClickLister != null) {
                    // Reads the position when tapped rather than using the bound position, so a
                    // cell moved by later list changes still reports where it is now.
                    onAddClickLister.OnAddClick(v, h.getAdapterPosition());
                }
            });
            h.image.setOnLongClickListener(v -> {
                if (onAddClickLister != null) {
                    onAddClickLister.OnAddLongClick(v, h.getAdapterPosition());
                }
                // Returning true consumes the long press, so a plain tap is not fired as well.
                return true;
            });
        } else {
            // A url starting with "/" is a local file path and is loaded as a File, e.g.
            // "/storage/emulated/0/a.jpg"; anything else, such as a web address, is passed to
            // Glide as it is.
            Object source = url != null && url.startsWith("/") ? new File(url) : url;
            GlideApp.with(context).load(source).centerCrop()
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(h.image);
            h.delete.setVisibility(View.VISIBLE);
            h.image.setOnClickListener(v -> {
                if (onItemClickLister != null) {
                    onItemClickLister.onItemClick(v, h.getAdapterPosition());
                }
            });
            h.image.setOnLongClickListener(v -> {
                if (onItemClickLister != null) {
                    onItemClickLister.onItemLongClick(v, h.getAdapterPosition());
                }
                return true;
            });
            h.delete.setOnClickListener(v -> {
                if (onDeleteClickLister != null) {
                    onDeleteClickLister.onDeleteClick(v, h.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        return images == null ? 0 : images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.publish_img_iv);
            delete = v.findViewById(R.id.publish_img_delete_iv);
        }
    }
}
