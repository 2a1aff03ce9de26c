/*
 * Shows a row of round avatars from a member list that the adapter owns. Callers replace, insert
 * or remove members through its methods, and each of these redraws the row. Tapping an avatar
 * opens that member's page.
 */
package com.welreno.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.model.TopicDetailBean;
import com.welreno.ydlcommon.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a topic's followers in a row; a click opens that member's page.
 */
public class TopicDetailMemberAdapter extends RecyclerView.Adapter<TopicDetailMemberAdapter.Holder> {

    private final Context context;
    /**
     * setDatas copies into this list, so the caller's list can change later without affecting the
     * row.
     */
    private final List<TopicDetailBean.Member> members = new ArrayList<>();

    public TopicDetailMemberAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<TopicDetailBean.Member> list) {
        // A null list clears the row.
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A copy of the members, so callers may remove members while going through it.
     */
    public List<TopicDetailBean.Member> getDatas() {
        return new ArrayList<>(members);
    }

    public void addData(int index, TopicDetailBean.Member member) {
        // An index past the end appends: with 3 members, index 5 inserts at 3.
        members.add(Math.min(index, members.size()), member);
        notifyDataSetChanged();
    }

    public void removeData(TopicDetailBean.Member member) {
        // Matches by equals; nothing is redrawn when the member is not present.
        if (members.remove(member)) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_circleimg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        TopicDetailBean.Member m = members.get(position);
        GlideApp.with(context).load(m.head).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(h.head);
        // The listener keeps the member from this bind, and the holder's listener is replaced on
        // every bind.
        h.head.setOnClickListener(v -> {
            // Opening needs an Activity to build the intent; a missing uid or "0" is not opened,
            // and MembersActivity rejects "0" as well.
            if (context instanceof Activity && m.uid != null && !"0".equals(m.uid)) {
                context.startActivity(MembersActivity.newIntent((Activity) context, m.uid));
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;

        Holder(View v) {
            super(v);
            head = v.findViewById(R.id.img_ico);
        }
    }
}
