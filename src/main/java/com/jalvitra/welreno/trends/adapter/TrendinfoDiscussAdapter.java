/*
 * Binds a list of TrendInfoComment items into a RecyclerView as either comment rows or load-more
 * rows, choosing the row kind from each item's type string. onCreateViewHolder inflates the layout
 * for that kind, and onBindViewHolder fills its views from the item before attaching click
 * listeners for whichever callbacks have been set. Every callback receives the holder's layout
 * position read at click time, so callers index into the same list that getmDatas returns. The
 * list is shared with the caller by reference, and addData and updateDate change it and then fire
 * the matching RecyclerView notification.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.model.TrendInfoComment;
import com.welreno.ydlcommon.utils.MoonUtil;

import java.util.List;

public class TrendinfoDiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for an ordinary comment row, returned by getItemViewType for any item whose type
     * is not "more".
     */
    public static final int TYPE_ONE = 0;
    /**
     * View type for the load-more row, chosen when an item's type equals "more".
     */
    public static final int TYPE_LODE_MORE = 2;
    protected LayoutInflater mInflater;
    /**
     * The caller's own list, kept without copying; getItemCount, getItemViewType and
     * onBindViewHolder all read it directly, so outside changes need a notify call before the list
     * is next laid out.
     */
    protected List<TrendInfoComment> mDatas;
    protected Context mContext;
    /**
     * Each callback field stays null until its setter runs; the setUp methods attach a view
     * listener only when the matching field is non-null.
     */
    private OnZanClickLister mOnZanClickLister;
    private OnItemClickLister mOnItemClickLister;
    private OnHeadClickLister mOnHeadClickLister;
    private OnDiscussClickLister mOnDiscussClickLister;
    private OnDiscussToContentClickLister mOnDiscussToContentClickLister;
    private OnDiscussContentClickLister mOnDiscussContentClickLister;
    private OnShangClickLister mOnShangClickListe;
    private OnAllClickLister mOnAllClickLister;
    private OnChatClickLister mOnChatClickLister;

    /**
     * Listeners are attached during binding, so a setter called after rows are bound only affects
     * rows bound later.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    public void setmOnZanClickLister(OnZanClickLister mOnZanClickLister) {
        this.mOnZanClickLister = mOnZanClickLister;
    }

    public void setmDiscussClickLister(OnDiscussClickLister mOnDiscussClickLister) {
        this.mOnDiscussClickLister = mOnDiscussClickLister;
    }

    public void setmOnHeadClickLister(OnHeadClickLister mOnHeadClickLister) {
        this.mOnHeadClickLister = mOnHeadClickLister;
    }

    public void setmOnDiscussContentClickLister(OnDiscussContentClickLister mOnDiscussContentClickLister) {
        this.mOnDiscussContentClickLister = mOnDiscussContentClickLister;
    }

    public void setmOnDiscussToContentClickLister(OnDiscussToContentClickLister mOnDiscussToContentClickLister) {
        this.mOnDiscussToContentClickLister = mOnDiscussToContentClickLister;
    }

    public void setmOnShangClickListe(OnShangClickLister mOnShangClickListe) {
        this.mOnShangClickListe = mOnShangClickListe;
    }

    public void setmOnAllClickLister(OnAllClickLister mOnAllClickLister) {
        this.mOnAllClickLister = mOnAllClickLister;
    }

    public void setmOnChatClickLister(OnChatClickLister mOnChatClickLister) {
        this.mOnChatClickLister = mOnChatClickLister;
    }

    /**
     * Stores the given list itself rather than a copy and builds the inflater from the given
     * context, which is also used for resources and Glide.
     */
    public TrendinfoDiscussAdapter(List<TrendInfoComment> data, Context context) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View mview;
        //根据返回的type创建不同的视图样式
        switch (viewType) {
            // Type 0 inflates item_talk_list without attaching it to the parent; RecyclerView adds
            // the view itself.
            case TYPE_ONE:
                mview = mInflater.inflate(R.layout.item_talk_list, parent, false);
                holder = new TrendinfoDiscussViewHolder(mview);
                break;
            case TYPE_LODE_MORE:
                mview = mInflater.inflate(R.layout.item_trend_load_more, parent, false);
                holder = new TrendinfoDiscussMoreViewHolder(mview);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //根据position返回对应的数据类型Type
        String strType = mDatas.get(position).getType();
        // A null or any other type string falls through to TYPE_ONE, because "more".equals(null)
        // is false.
        if ("more".equals(strType)) {
            return TYPE_LODE_MORE;
        } else {
            return TYPE_ONE;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same item drives both the type switch and the field values, so the cast below
        // matches the holder class made for this position's type.
        TrendInfoComment itemData = mDatas.get(position);

        switch (getItemViewType(position)) {
            case TYPE_ONE:
                // Cast to the comment holder class that onCreateViewHolder builds for TYPE_ONE.
                TrendinfoDiscussViewHolder holder_discuss = (TrendinfoDiscussViewHolder) holder;
                //设置背景色
                if (itemData.getIsHighLight() == 1) {
                    ((TrendinfoDiscussViewHolder) holder).lin_body.setBackgroundColor(mContext.getResources().getColor(R.color.fffaec));
                } else {
                    ((TrendinfoDiscussViewHolder) holder).lin_body.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                String head_url = itemData.getHeader();
                //根据用户类型显示标识及私聊、打赏入口
                switch (itemData.getUser_type()) {
                    // User type 2 shows text_zixunshi and user type 6 shows text_official; both
                    // also show the chat and iv_shang entries.
                    case 2:
                        holder_discuss.text_zixunshi.setVisibility(View.VISIBLE);
                        holder_discuss.text_official.setVisibility(View.GONE);
                        holder_discuss.text_chat.setVisibility(View.VISIBLE);
                        holder_discuss.iv_shang.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        holder_discuss.text_official.setVisibility(View.VISIBLE);
                        holder_discuss.text_zixunshi.setVisibility(View.GONE);
                        holder_discuss.text_chat.setVisibility(View.VISIBLE);
                        holder_discuss.iv_shang.setVisibility(View.VISIBLE);
                        break;
                    // Every branch sets all four views, because a recycled holder may still show
                    // the badges of a different user.
                    default:
                        holder_discuss.text_official.setVisibility(View.GONE);
                        holder_discuss.text_zixunshi.setVisibility(View.GONE);
                        holder_discuss.text_chat.setVisibility(View.GONE);
                        holder_discuss.iv_shang.setVisibility(View.GONE);
                        break;
                }
                //设置头像
                Glide.with(mContext).load(head_url).error(R.drawable.head_place_hold_pic).into(holder_discuss.user_head_iv);
                holder_discuss.text_userName.setText(itemData.getName());
                // Any gender value other than 1, including 0, shows the female icon.
                holder_discuss.img_comment_sex.setImageResource(itemData.getGender() == 1 ? R.mipmap.male : R.mipmap.female);
                holder_discuss.text_time.setText(itemData.getTime_str());
                //设置问题和回复
                SpannableString mSpannableString;
                SpannableString mSpannableString1;
                // With quoted content the body reads as the literal prefix, then to_name and a
                // full-width colon in text_user color, then the content; for to_name "Ann" and
                // content "hi" the colored span covers "Ann：" only.
                if (itemData.getTo_content() != null && !"".equals(itemData.getTo_content())) {
                    String user_name = itemData.getTo_name() + "：";
                    SpannableString spantuser = new SpannableString(user_name);
                    spantuser.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.text_user)), 0, user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText comes first so text left over from a recycled row is replaced before
                    // the appends add to it.
                    holder_discuss.text_comment_content.setText("回复");
                    holder_discuss.text_comment_content.append(spantuser);
                    // The body and the quoted text below both go through
                    // MoonUtil.makeSpannableStringTags2 with the same 0.45F and 0 arguments.
                    mSpannableString = MoonUtil.makeSpannableStringTags2(mContext, itemData.getContent(), 0.45F, 0);
                    holder_discuss.text_comment_content.append(mSpannableString);
                } else {
                    mSpannableString1 = MoonUtil.makeSpannableStringTags2(mContext, itemData.getContent(), 0.45F, 0);
                    holder_discuss.text_comment_content.setText(mSpannableString1);
                }
                //被回复的那一条内容
                if (!"".equals(itemData.getTo_content()) && itemData.getTo_content() != null) {
                    holder_discuss.lin_reply.setVisibility(View.VISIBLE);
                    // Quoted text longer than 30 characters is cut to its first 30 plus "..."; a
                    // 45-character text becomes 33 characters and text_all appears, while a text
                    // of exactly 30 is shown whole.
                    if (itemData.getTo_content().length() > 30) {

                        String user_name = itemData.getTo_name() + "：";
                        SpannableString spantuser = new SpannableString(user_name);
                        spantuser.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.text_user)), 0, user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mSpannableString = MoonUtil.makeSpannableStringTags2(mContext, itemData.getTo_content().substring(0, 30) + "...", 0.45F, 0);
                        holder_discuss.text_reply.setText(spantuser);
                        holder_discuss.text_reply.append(mSpannableString);
                        holder_discuss.text_all.setVisibility(View.VISIBLE);

                    } else {

                        String user_name = itemData.getTo_name() + "：";
                        SpannableString spantuser = new SpannableString(user_name);
                        spantuser.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.text_user)), 0, user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); ;

                        mSpannableString1 = MoonUtil.makeSpannableStringTags2(mContext, itemData.getTo_content(), 0.45F, 0);
                        holder_discuss.text_reply.setText(spantuser);
                        holder_discuss.text_reply.append(mSpannableString1);
                        // Short quoted text has nothing hidden, so text_all is hidden again in
                        // case a recycled row had shown it.
                        holder_discuss.text_all.setVisibility(View.GONE);
                    }
                } else {
                    // Hiding text_all here as well keeps a recycled row from leaving its expand
                    // entry visible with no quoted block.
                    holder_discuss.lin_reply.setVisibility(View.GONE);
                    holder_discuss.text_all.setVisibility(View.GONE);
                }
                // Only an is_zan value of exactly 1 shows the selected icon; every other value
                // shows the plain one.
                if (1 == itemData.getIs_zan()) {
                    holder_discuss.img_comment_zan
                            .setImageDrawable(mContext.getResources().getDrawable(R.mipmap.reply_zan_sel));
                } else {
                    holder_discuss.img_comment_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.reply_zan));
                }
                // Each setUp call sets a new listener on the same view, replacing any left by the
                // holder's previous binding.
                setUpItemEvent(holder_discuss);
                setDiscussUpEvent(holder_discuss);
                setZanUpEvent(holder_discuss);
                setHeadUpEvent(holder_discuss);
                setShangUpEvent(holder_discuss);
                setAllUpEvent(holder_discuss);
                setChatUpEvent(holder_discuss);

                setOnDiscussContenUpEvent(holder_discuss);
                setOnDiscussToContentClickListerUpEvent(holder_discuss);

                break;
            case TYPE_LODE_MORE:
                TrendinfoDiscussMoreViewHolder holder_more = (TrendinfoDiscussMoreViewHolder) holder;
                // The load-more row shows whatever hint text the item carries, so the caller
                // updates that item to change the label.
                String LoadMoreHint = itemData.getLoadMoreHint();
                holder_more.load_more_tv.setText(LoadMoreHint);
                holder_more.load_more_rel.setBackgroundResource(R.drawable.layout_border);

                // A load state of "end" grays the text; any other state, including null, uses the
                // darker color.
                if ("end".equals(itemData.getLoadState())) {
                    holder_more.load_more_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                } else {
                    holder_more.load_more_tv.setTextColor(mContext.getResources().getColor(R.color.text_trend_black));
                }
                // Load-more rows get only the plain item click; the overload for this holder sets
                // no long-click listener.
                setUpItemEvent(holder_more);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Counts every item, including load-more entries, so callback positions cover both kinds
        // of rows.
        return mDatas.size();
    }

    /**
     * position must lie between 0 and the current size, otherwise List.add throws before any
     * notification is sent.
     */
    public void addData(int position, TrendInfoComment talkList) {
        mDatas.add(position, talkList);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, not a copy, so edits made through it need a notify call from the
     * caller.
     */
    public List<TrendInfoComment> getmDatas() {
        return mDatas;
    }

    /**
     * Swaps in a new list reference and redraws every row; later edits to the old list no longer
     * reach the adapter.
     */
    public void updateDate(List<TrendInfoComment> trendlistEntities) {
        mDatas = trendlistEntities;
        notifyDataSetChanged();
    }


    /**
     * Binds only the item click for load-more rows, and does nothing if no item listener is set
     * yet.
     */
    protected void setUpItemEvent(final TrendinfoDiscussMoreViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so inserts from
                    // addData made after binding still give the current index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Comment rows route both click and long click of the whole row to the same OnItemClickLister.
     */
    protected void setUpItemEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling can still follow.
                    return false;
                }
            });
        }
    }

    /**
     * Hooks the img_comment_discuss view of a comment row to onDicussClick with the row's current
     * position.
     */
    protected void setDiscussUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnDiscussClickLister != null) {
            holder.img_comment_discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussClickLister.onDicussClick(v, pos);
                }
            });
        }
    }

    protected void setZanUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnZanClickLister != null) {
            holder.img_comment_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // Passes the holder's img_comment_zan as an ImageView, the type the interface
                    // asks for, so the callback can change the icon directly.
                    mOnZanClickLister.onClick(holder.img_comment_zan, pos);
                }
            });
        }
    }

    /**
     * The click target is the user_head_rel container around the head image, and the callback gets
     * that container as its view.
     */
    protected void setHeadUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_head_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnHeadClickLister.onClick(v, pos);
                }
            });
        }
    }

    /**
     * iv_shang is hidden for users other than types 2 and 6, so only those rows can raise this
     * callback.
     */
    protected void setShangUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnShangClickListe != null) {
            holder.iv_shang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnShangClickListe.onClick(v, pos);
                }
            });
        }
    }

    protected void setAllUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnAllClickLister != null) {
            holder.text_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // Passes text_reply along with the tapped view, so the callback gets the
                    // quoted-text view of the same row without looking it up.
                    mOnAllClickLister.onClick(v, holder.text_reply, pos);
                }
            });
        }
    }

    /**
     * text_chat is shown only for user types 2 and 6, so only those rows can reach this callback.
     */
    protected void setChatUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnChatClickLister != null) {
            holder.text_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnChatClickLister.onClick(v, pos);
                }
            });
        }
    }

    /**
     * Receives the tapped icon and the row's layout position at click time.
     */
    public interface OnZanClickLister {
        void onClick(ImageView img, int position);
    }

    public interface OnHeadClickLister {
        void onClick(View img, int position);
    }

    public interface OnDiscussClickLister {
        void onDicussClick(View img, int position);
    }

    /**
     * Raised from text_comment_content, the comment's own body text, for both click and long
     * click.
     */
    public interface OnDiscussContentClickLister {
        void OnDiscussContentClick(View img, int position);

        void OnDiscussContentLongClick(View img, int position);
    }

    /**
     * Raised from text_reply, the quoted text block, for both click and long click.
     */
    public interface OnDiscussToContentClickLister {
        void OnDiscussToContentClick(View img, int position);

        void OnDiscussToContentLongClick(View img, int position);
    }

    /**
     * Used by both row kinds; for load-more rows only onItemClick is ever called.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnShangClickLister {
        void onClick(View view, int position);
    }


    /**
     * The extra TextView is the row's text_reply, handed over with the text_all view that was
     * tapped.
     */
    public interface OnAllClickLister {
        void onClick(View img, TextView text_reply, int position);
    }

    public interface OnChatClickLister {
        void onClick(View img, int position);
    }

    /**
     * Attaches both click and long click to text_reply, and only when a listener was set before
     * this row was bound.
     */
    protected void setOnDiscussToContentClickListerUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnDiscussToContentClickLister != null) {
            holder.text_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussToContentClickLister.OnDiscussToContentClick(v, pos);
                }
            });

            holder.text_reply.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussToContentClickLister.OnDiscussToContentLongClick(v, pos);
                    // Returns false, so the long press on the quoted text is not marked as
                    // consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Attaches click and long click to text_comment_content for the listener set before binding,
     * giving the row's position read when the event fires.
     */
    protected void setOnDiscussContenUpEvent(final TrendinfoDiscussViewHolder holder) {
        if (mOnDiscussContentClickLister != null) {
            holder.text_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussContentClickLister.OnDiscussContentClick(v, pos);
                }
            });

            holder.text_comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussContentClickLister.OnDiscussContentLongClick(v, pos);
                    return false;
                }
            });
        }
    }


}
