/*
 * Shows a feed of RecommendedTrend entries in a RecyclerView, with one of three row layouts chosen
 * by each entry's trend type: a normal post, an ad post, or a load-more row. getItemViewType picks
 * the layout, onCreateViewHolder inflates it, and onBindViewHolder fills it, building a fresh
 * image-grid adapter and comment adapter for every post row it binds. Click callbacks are supplied
 * through the setters and stored in fields, and each bind wires only the callbacks that are
 * non-null at that moment. Every callback reports the row's current layout position, which the
 * caller uses to look up the entry in the same list returned by getmDatas.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.welreno.dynamic.adapter.RecommendTrendImgAdapter;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;
import com.welreno.ydlcommon.tool.GlideCircleTransform;
import com.welreno.ydlcommon.view.WrapContentLinearLayoutManager;
import com.jalvitra.welreno.Trends.view.WrapGridLayoutManager;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.common.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Adapter over a caller-supplied list; the row position passed to each click callback indexes that
 * list.
 */
public class RecommendTrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    /**
     * Backing list for all rows; the add methods insert into it in place, and updateDate swaps in
     * a different list.
     */
    protected List<RecommendedTrend> mDatas;
    protected Context mContext;

    /**
     * Listeners are read when a row is bound, so a listener set after rows are on screen only
     * takes effect on rows bound afterwards.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    private OnItemClickLister mOnItemClickLister;

    public void setmOnZanClickLister(OnZanClickLister mOnZanClickLister) {
        this.mOnZanClickLister = mOnZanClickLister;
    }

    private OnZanClickLister mOnZanClickLister;

    public void setmDiscussClickLister(OnDiscussClickLister mDiscussClickLister) {
        this.mOnDiscussClickLister = mDiscussClickLister;
    }

    private OnDiscussClickLister mOnDiscussClickLister;

    public void setmOnHeadClickLister(OnHeadClickLister mOnHeadClickLister) {
        this.mOnHeadClickLister = mOnHeadClickLister;
    }

    private OnHeadClickLister mOnHeadClickLister;


    public void setOnImgClickLister(OnImgClickLister onImgClickLister) {
        mOnImgClickLister = onImgClickLister;
    }

    private OnImgClickLister mOnImgClickLister;
    private OnAdClickLister mOnAdClickLister;

    public void setOnAdClickLister(OnAdClickLister onAdClickLister) {
        mOnAdClickLister = onAdClickLister;
    }

    /**
     * Whole-row click. The TextView is the row's read-count view for post rows and null for the
     * load-more row.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, TextView textView, int position);
    }

    /**
     * Like-icon click. It receives the like-count text and the icon so the handler can update
     * both; a JSONException it throws is caught and printed by the adapter.
     */
    public interface OnZanClickLister {
        void onClick(TextView zan_num, ImageView zan_iv, int pos) throws JSONException;
    }

    public interface OnHeadClickLister {
        void onClick(View view, int pos);
    }

    public interface OnAdClickLister {
        void onClick(View view, TextView textView, int position);

    }

    public interface OnDiscussClickLister {
        void onDicussClick(View view, TextView textView, int position);
    }

    /**
     * Image click inside a post's grid: pos is the post's row position and position is the index
     * of the tapped image within that grid.
     */
    public interface OnImgClickLister {
        void onImgClick(View view, TextView trend_readed_tv, int pos, int position);
    }

    /**
     * Overwritten on each bind of a post or ad row, so they only ever hold the comments of the row
     * bound most recently.
     */
    List<RecommendedDiscuss> recommendedDiscusses, recommendedDiscusses2;
    /**
     * Hold the adapters created by the most recent bind; updateDisscussDate works through
     * dicussAdapter.
     */
    RecommendTrendImgAdapter trendImgAdapter;
    RecommendDicussAdapter dicussAdapter;

    public RecommendTrendAdapter(List<RecommendedTrend> recommendedTrendList, Context context) {
        mContext = context;
        // The list is kept by reference, so changes made through getmDatas or the add methods show
        // up here directly.
        mDatas = recommendedTrendList;
        mInflater = LayoutInflater.from(context);
    }

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_LODE_MORE = 2;


    /**
     * Trend type "4" selects the ad layout and "load_more" the footer row; any other value, null
     * included, falls through to the normal post layout.
     */
    @Override
    public int getItemViewType(int position) {
        String multitext_type = mDatas.get(position).getTrend_type();
        if ("4".equals(multitext_type)) {
            return TYPE_TWO;
        } else if ("load_more".equals(multitext_type)) {
            return TYPE_LODE_MORE;
        } else {
            return TYPE_ONE;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_ONE:
                view = mInflater.inflate(R.layout.item_recommend_trend, parent, false);
                holder = new RecommendTrendViewHolder(view);
                break;
            case TYPE_TWO:
                view = mInflater.inflate(R.layout.item_recommend_trend_ad, parent, false);
                holder = new RecommendTrendAdViewHolder(view);
                break;
            case TYPE_LODE_MORE:
                view = mInflater.inflate(R.layout.item_trend_load_more, parent, false);
                holder = new TrendLoadMoreViewHolder(view);
        }
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        RecommendedTrend recommendedTrend = mDatas.get(position);
        String trend_id = recommendedTrend.getTrend_id();
        String user_name = recommendedTrend.getUser_name();

        String up_flag = recommendedTrend.getUp_flag();
        // The leading space counts toward the 140-character check below: 140 characters of content
        // become 141 and take the shortened path.
        String trend_content = " " + recommendedTrend.getTrend_content();
        String trend_topic = "#" + recommendedTrend.getTrend_topic() + "#";
        String user_gender = recommendedTrend.getUser_gender();
        String user_head = recommendedTrend.getUser_head();
        String souce = recommendedTrend.getSouce();
        String trend_title = recommendedTrend.getTrend_title();
        String time = recommendedTrend.getPublish_time();
        String read_num = "阅读 " + recommendedTrend.getRead_num();
        String zan_num = "温暖 " + recommendedTrend.getZan_num();
        String is_zan = recommendedTrend.getIs_zan();
        // The type is computed again here so the cast below matches the holder type that
        // onCreateViewHolder built for this position.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                RecommendTrendViewHolder holderOne = (RecommendTrendViewHolder) holder;
                // A new layout manager is set on every bind, because recycled holders come back
                // from other positions.
                holderOne.trend_discuss_rcv.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recommendedDiscusses = new ArrayList<>();
                recommendedDiscusses.clear();
                // The comments come straight from the entry; they are handed to a new
                // RecommendDicussAdapter further down.
                recommendedDiscusses = recommendedTrend.getTrednDiscuss();
                int DiscussNum = recommendedTrend.getDiscussNum();

                // An up_flag of "2" puts the newsfeed_icon_zhiding image in front of the title via
                // Utils.textValueOf; any other value shows the plain title.
                if ("2".equals(up_flag)) {
                    holderOne.trend_title_tv.setText(Utils.textValueOf(R.mipmap.newsfeed_icon_zhiding, trend_title));
                } else {
                    holderOne.trend_title_tv.setText(trend_title);
                }

                holderOne.user_name_tv.setText(user_name);
                holderOne.trend_souce_tv.setText(" - " + souce);
                // The avatar load is wrapped so that an exception thrown while starting the load
                // is printed and the rest of the row still binds.
                try{
                    Glide.with(mContext).load(user_head).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(holderOne.user_head_iv);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A gender value other than "1" or "2" clears the icon.
                if ("1".equals(user_gender)) {
                    holderOne.user_gender_iv.setImageResource(R.mipmap.male);
                } else if ("2".equals(user_gender)) {
                    holderOne.user_gender_iv.setImageResource(R.mipmap.female);
                } else {
                    holderOne.user_gender_iv.setImageDrawable(null);
                }
                holderOne.time_tv.setText(time);
                // Content over 140 characters goes through StringUtils.CustomEmojiSub, gets "..."
                // appended, and is shown with the "全文" label; shorter content is shown as it is
                // with an empty label. The "#topic#" string is passed along either way.
                if (trend_content.length() > 140) {
                    trend_content = StringUtils.CustomEmojiSub(trend_content);
                    MoonUtil.SetTrendContent(mContext, holderOne.trend_content_tv, trend_content + "...", trend_topic, "全文", 0);
                } else {
                    MoonUtil.SetTrendContent(mContext, holderOne.trend_content_tv, trend_content, trend_topic, "", 0);
                }

                holderOne.trend_readed_tv.setText(read_num);
                holderOne.zannum_tv.setText(zan_num);
                // Only the value "1" shows the selected like icon; every other value resets it,
                // which clears any icon state left over from a recycled row.
                if ("1".equals(is_zan)) {
                    holderOne.trend_zan_iv.setImageResource(R.mipmap.newsfeed_like_sel);
                } else {
                    holderOne.trend_zan_iv.setImageResource(R.mipmap.newsfeed_like);
                }
                List<RecommendTrendImage> recommendTrendImages = new ArrayList<RecommendTrendImage>();
                List<RecommendTrendImage> recommendTrendBigImages = new ArrayList<RecommendTrendImage>();
                recommendTrendImages.clear();
                recommendTrendBigImages.clear();
                // The lists built just above are replaced at once by the entry's own image lists;
                // the grid below uses the thumbnails, and the full-size list goes to the image
                // adapter alongside them.
                recommendTrendBigImages = recommendedTrend.getTrendBigImages();
                recommendTrendImages = recommendedTrend.getTrendImages();
                dicussAdapter = new RecommendDicussAdapter(recommendedDiscusses, mContext);

                // The image count sets the grid. More than 3 uses 3 columns plus a "共N张" label (5
                // images give "共5张" and two rows), 3 uses 3 columns, 2 and 1 use 2 columns, and 0
                // hides the area and uses 1 column.
                if (recommendTrendImages.size() > 3) {

                    holderOne.trend_img_rel.setVisibility(View.VISIBLE);
                    holderOne.trend_img_num_tv.setVisibility(View.VISIBLE);
                    holderOne.trend_img_num_tv.setText("共" + recommendTrendImages.size() + "张");
                    holderOne.trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
                } else if (recommendTrendImages.size() == 3) {
                    holderOne.trend_img_rel.setVisibility(View.VISIBLE);
                    holderOne.trend_img_num_tv.setVisibility(View.GONE);
                    holderOne.trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
                } else if (recommendTrendImages.size() == 2) {
                    holderOne.trend_img_rel.setVisibility(View.VISIBLE);
                    holderOne.trend_img_num_tv.setVisibility(View.GONE);
                    holderOne.trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
                } else if (recommendTrendImages.size() == 1) {
                    holderOne.trend_img_rel.setVisibility(View.VISIBLE);
                    holderOne.trend_img_num_tv.setVisibility(View.GONE);
                    // a single image is padded with a placeholder so it fills a two-column grid
                    RecommendTrendImage trendImanull = new RecommendTrendImage("no");
                    // The placeholder goes into the list returned by getTrendImages, so the image
                    // adapter sees two entries.
                    recommendTrendImages.add(trendImanull);
                    holderOne.trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
                } else {
                    holderOne.trend_img_num_tv.setVisibility(View.GONE);
                    holderOne.trend_img_rel.setVisibility(View.GONE);
                    holderOne.trend_img_rcv.setLayoutManager(new WrapGridLayoutManager(mContext, 1));
                }
                // A new image adapter is built for each bind and kept in trendImgAdapter, so a
                // recycled holder never shows the previous row's images.
                trendImgAdapter = new RecommendTrendImgAdapter(recommendTrendImages, recommendTrendBigImages, mContext,trend_id);
                trendImgAdapter.updateDate(recommendTrendImages, recommendTrendBigImages);
                holderOne.trend_img_rcv.setAdapter(trendImgAdapter);

                // The comment area only gets its adapter when the count is positive. Above 5 the
                // total label is shown, so a count of 8 reads "全部8条评论"; 1 to 5 hides that label.
                if (DiscussNum > 0) {
                    holderOne.trend_discuss_rel.setVisibility(View.VISIBLE);
                    if (DiscussNum > 5) {
                        holderOne.trend_discuss_num_tv.setVisibility(View.VISIBLE);
                        holderOne.trend_discuss_num_tv.setText("全部" + DiscussNum + "条评论");
                    } else {
                        holderOne.trend_discuss_num_tv.setVisibility(View.GONE);
                    }

                    holderOne.trend_discuss_rcv.setAdapter(dicussAdapter);

                } else {
                    holderOne.trend_discuss_rel.setVisibility(View.GONE);
                }

                // The click wiring runs after the adapters are created, because the item and image
                // callbacks are attached to those new adapter instances.
                setUpItemEvent(holderOne, dicussAdapter);
                setImgEvent(holderOne, trendImgAdapter);
                setDiscussUpEvent(holderOne);
                setZanUpEvent(holderOne);
                setHeadUpEvent(holderOne);
                break;

            case TYPE_TWO:
                // The ad row repeats the post row's header, content, like and comment binding, but
                // has no image grid; instead it shows an ad image and a jump title.
                RecommendTrendAdViewHolder holdertwo = (RecommendTrendAdViewHolder) holder;
                holdertwo.trend_discuss_rcv.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recommendedDiscusses2 = new ArrayList<>();
                recommendedDiscusses2.clear();
                recommendedDiscusses2 = recommendedTrend.getTrednDiscuss();
                dicussAdapter = new RecommendDicussAdapter(recommendedDiscusses2, mContext);
                int DiscussNum1 = recommendedTrend.getDiscussNum();

                if ("2".equals(up_flag)) {
                    holdertwo.trend_title_tv.setText(Utils.textValueOf(R.mipmap.newsfeed_icon_zhiding, trend_title));
                } else {
                    holdertwo.trend_title_tv.setText(trend_title);
                }
                holdertwo.user_name_tv.setText(user_name);
                holdertwo.trend_souce_tv.setText(" - " + souce);

                // Unlike the post row, the ad row's avatar load is not wrapped in a try block, and
                // it uses default_img rather than head_place_hold_pic for both placeholder and
                // error.
                Glide.with(mContext)
                        .load(user_head)
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(holdertwo.user_head_iv);

                if ("1".equals(user_gender)) {
                    holdertwo.user_gender_iv.setImageResource(R.mipmap.male);
                } else if ("2".equals(user_gender)) {
                    holdertwo.user_gender_iv.setImageResource(R.mipmap.female);
                } else {
                    holdertwo.user_gender_iv.setImageDrawable(null);
                }
                holdertwo.time_tv.setText(time);
                // Same 140-character rule as the post row, applied to the same space-prefixed
                // content.
                if (trend_content.length() > 140) {
                    trend_content = StringUtils.CustomEmojiSub(trend_content);
                    MoonUtil.SetTrendContent(mContext, holdertwo.trend_content_tv, trend_content + "...", trend_topic, "全文", 0);
                } else {
                    MoonUtil.SetTrendContent(mContext, holdertwo.trend_content_tv, trend_content, trend_topic, "", 0);
                }

                holdertwo.trend_readed_tv.setText(read_num);
                holdertwo.zannum_tv.setText(zan_num);
                if ("1".equals(is_zan)) {
                    holdertwo.trend_zan_iv.setImageResource(R.mipmap.newsfeed_like_sel);
                } else {
                    holdertwo.trend_zan_iv.setImageResource(R.mipmap.newsfeed_like);
                }

                if (DiscussNum1 > 0) {
                    holdertwo.trend_discuss_rel.setVisibility(View.VISIBLE);
                    if (DiscussNum1 > 5) {
                        holdertwo.trend_discuss_num_tv.setVisibility(View.VISIBLE);
                        holdertwo.trend_discuss_num_tv.setText("全部" + DiscussNum1 + "条评论");
                    } else {
                        holdertwo.trend_discuss_num_tv.setVisibility(View.GONE);
                    }
                    holdertwo.trend_discuss_rcv.setAdapter(dicussAdapter);
                } else {
                    holdertwo.trend_discuss_rel.setVisibility(View.GONE);
                }

                // The ad image and jump title come from the same entry; the ad area's click is
                // wired by setAdEvent below.
                String ad_img = recommendedTrend.getAd_img();
                String jump_title = recommendedTrend.getJump_title();
                Glide.with(mContext)
                        .load(ad_img)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(holdertwo.trend_ad_iv);
                holdertwo.trend_ad_tv.setText(jump_title);

                setAdEvent(holdertwo);
                setDiscussUpEvent(holdertwo);
                setUpItemEvent(holdertwo, dicussAdapter);
                setZanUpEvent(holdertwo);
                setHeadUpEvent(holdertwo);

                break;

            case TYPE_LODE_MORE:

                TrendLoadMoreViewHolder holderloadmore = (TrendLoadMoreViewHolder) holder;
                // The footer only shows the entry's load-more hint text; tapping it goes to the
                // whole-row callback with no TextView.
                String load_more_hint = recommendedTrend.getLoadMoreHint();
                holderloadmore.load_more_tv.setText(load_more_hint);
                setUpItemEvent(holderloadmore);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Inserts one entry and notifies only that position, so the existing rows shift rather than
     * all rebinding.
     */
    public void addData(int position, RecommendedTrend data) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * A null or empty list does nothing. Otherwise the entries are inserted at position and the
     * inserted range is announced: 4 entries at position 10 notify rows 10 to 13.
     */
    public void addDatas(int position, List<RecommendedTrend> newDatas) {
        if (newDatas != null && newDatas.size() > 0) {
            mDatas.addAll(position, newDatas);
            notifyItemRangeInserted(position, newDatas.size());
        }
    }

    /**
     * Appends to the end and then refreshes every row with notifyDataSetChanged instead of
     * announcing a range; a null or empty list is ignored.
     */
    public void addDatas(List<RecommendedTrend> newDatas) {
        if (newDatas != null && newDatas.size() > 0) {
            mDatas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; a caller that edits it must also call a notify
     * method.
     */
    public List<RecommendedTrend> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference, so later add calls go into the new list, and redraws every row.
     */
    public void updateDate(List<RecommendedTrend> newdatas) {
        mDatas = newdatas;
        notifyDataSetChanged();
    }

    /**
     * Acts on the comment adapter created by the most recent bind, which is not necessarily the
     * row the caller has in mind; it throws if no post or ad row has been bound yet.
     */
    public void updateDisscussDate(List<RecommendedDiscuss> newdiscuss) {
        dicussAdapter.updateDate(newdiscuss);
    }


    //View点击监听
    protected void setUpItemEvent(final TrendLoadMoreViewHolder holder) {
        // Each click reads getLayoutPosition when it fires, not the position at bind time, so rows
        // shifted by addData report their current index.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, null, pos);
                }
            });
        }
    }

    /**
     * The inner image adapter reports only the image index, so the outer row position is looked up
     * from the holder when the tap happens, and both are passed on together.
     */
    protected void setImgEvent(final RecommendTrendViewHolder holder, RecommendTrendImgAdapter adapter) {
        if (mOnImgClickLister != null) {
            adapter.setOnItemClickLister(new RecommendTrendImgAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View v, int pos) {
                    int posi = holder.getLayoutPosition();

                    mOnImgClickLister.onImgClick(v, holder.trend_readed_tv, posi, pos);
                }
            });
        }
    }

    /**
     * The same item callback serves two sources: a tap on the row and a tap on one of its
     * comments. For a comment tap the comment's own index is dropped and the row position is
     * reported instead.
     */
    protected void setUpItemEvent(final RecommendTrendViewHolder holder, RecommendDicussAdapter adapter) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, holder.trend_readed_tv, pos);
                }
            });
            adapter.setOnItemClickLister(new RecommendDicussAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int pos) {
                    int posi = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(view, holder.trend_readed_tv, posi);
                }
            });

        }
    }


    /**
     * Same wiring as the post-row version, for the ad holder type.
     */
    protected void setUpItemEvent(final RecommendTrendAdViewHolder holder, RecommendDicussAdapter adapter) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, holder.trend_readed_tv, pos);
                }
            });
            adapter.setOnItemClickLister(new RecommendDicussAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int pos) {
                    int posi = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(view, holder.trend_readed_tv, posi);
                }
            });

        }
    }

    /**
     * Only the ad area, trend_ad_rel, is clickable here; it reports that view, the read-count view
     * and the row position.
     */
    protected void setAdEvent(final RecommendTrendAdViewHolder holder) {
        if (mOnAdClickLister != null) {
            holder.trend_ad_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnAdClickLister.onClick(holder.trend_ad_rel, holder.trend_readed_tv, pos);
                }
            });
        }
    }

    /**
     * The comment icon gets its own callback, separate from the whole-row click and from taps on
     * listed comments.
     */
    protected void setDiscussUpEvent(final RecommendTrendViewHolder holder) {
        if (mOnDiscussClickLister != null) {
            holder.trend_discuss_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussClickLister.onDicussClick(view, holder.trend_readed_tv, pos);
                }
            });
        }
    }


    protected void setDiscussUpEvent(final RecommendTrendAdViewHolder holder) {
        if (mOnDiscussClickLister != null) {
            holder.trend_discuss_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnDiscussClickLister.onDicussClick(view, holder.trend_readed_tv, pos);

                }
            });
        }
    }

    /**
     * The JSONException declared by the callback is caught here, because
     * View.OnClickListener.onClick cannot throw checked exceptions; it is printed and the click is
     * otherwise ignored.
     */
    protected void setZanUpEvent(final RecommendTrendViewHolder holder) {
        if (mOnZanClickLister != null) {
            holder.trend_zan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    try {
                        mOnZanClickLister.onClick(holder.zannum_tv, holder.trend_zan_iv, pos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        }
    }

    /**
     * Ad-row counterpart of the like wiring, with the same catch-and-print handling of
     * JSONException.
     */
    protected void setZanUpEvent(final RecommendTrendAdViewHolder holder) {
        if (mOnZanClickLister != null) {
            holder.trend_zan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    try {
                        mOnZanClickLister.onClick(holder.zannum_tv, holder.trend_zan_iv, pos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * The avatar view is passed to the callback together with the row position read at click time.
     */
    protected void setHeadUpEvent(final RecommendTrendViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnHeadClickLister.onClick(holder.user_head_iv, pos);

                }
            });
        }
    }

    /**
     * Ad-row counterpart of the avatar wiring, using the ad holder's avatar view.
     */
    protected void setHeadUpEvent(final RecommendTrendAdViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnHeadClickLister.onClick(holder.user_head_iv, pos);

                }
            });
        }
    }


}
