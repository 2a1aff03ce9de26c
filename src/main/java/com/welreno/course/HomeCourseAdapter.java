/*
 * Feeds course titles to a RecyclerView as plain text rows and reports each tap with the row's
 * current position.
 */
package com.welreno.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreno.course.coursePlay.moudle.Course;

import java.util.List;

/**
 * The hot courses row of the home page; a tap hands the position to the listener.
 */
public class HomeCourseAdapter extends RecyclerView.Adapter<HomeCourseAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private List<Course> courses;
    private OnItemClickListener onItemClickListener;

    public HomeCourseAdapter(Context context, List<Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Replacing the list redraws every row.
     */
    public void setCourses(List<Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setPadding(20, 10, 20, 10);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(courses.get(position).title);
        // The listener is read at click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's position at click time, which stays correct
                // after moves. It is -1 (NO_POSITION) while the row is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g. before any data arrives.
        return courses == null ? 0 : courses.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
