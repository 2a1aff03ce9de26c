/*
 * Shows two topic lists in a fragment, one for topics the user follows and one for recommended
 * topics, each with its own adapter. Tapping a row in either list opens the topic detail screen
 * with that row's topic_id. The follow button on a recommended row sends a logged-out user to the
 * login-way screen; for a logged-in user it calls TopicFocus, which on success moves that topic
 * into the followed list. Every onResume shows the loading dialog and calls initDatas, which
 * reloads both lists and points the list fields at the response's lists. The click handlers and
 * TopicFocus read those same fields.
 */
package com.jalvitra.welreno.Trends.Topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.R;
import com.chengxuanzhang.lib.base.BaseFragment;
import com.jalvitra.welreno.Trends.adapter.AllTopicAdapter;
import com.jalvitra.welreno.Trends.model.RecommendTopic;
import com.jalvitra.welreno.Trends.view.FullyLinearLayoutManager;
import com.jalvitra.welreno.Trends.view.LodingDialog2;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AllTopicFragment  extends BaseFragment {
    private List<RecommendTopic> mDatasr;
    private List<RecommendTopic> mDatasf;
    private RecyclerViewForScrollView all_topic_recommend_rcv;
    private RecyclerViewForScrollView all_topic_focus_rcv;
    private AllTopicAdapter adapterf;
    private RelativeLayout all_topic_focus_rel;
    private RelativeLayout all_topic_recommend_rel;
    private AllTopicAdapter adapterr;
    /**
     * Application context taken in onCreateView. It is used for the adapters, layout managers,
     * toasts and intent targets, while the dialog and the login screen use getActivity().
     */
    Context context;
    /**
     * Created lazily on first use, by onResume or by the follow button, then reused and set up
     * again each time it is shown.
     */
    LodingDialog2 lodingDialog;
    View view;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_topic, container, false);
        context = getActivity().getApplicationContext();
        initView();
        return view;
    }
    private void initView() {

        all_topic_focus_rcv = (RecyclerViewForScrollView) view.findViewById(R.id.all_topic_focus_rcv);
        all_topic_recommend_rcv = (RecyclerViewForScrollView) view.findViewById(R.id.all_topic_recommend_rcv);
        all_topic_focus_rel = (RelativeLayout) view.findViewById(R.id.all_topic_focus_rel);
        all_topic_recommend_rel = (RelativeLayout) view.findViewById(R.id.all_topic_recommend_rel);

        // Fresh empty lists for the first render. initDatas later replaces both fields with the
        // response lists and passes them to the adapters through updateDate.
        mDatasf = new ArrayList<RecommendTopic>();
        mDatasr = new ArrayList<RecommendTopic>();
        if (adapterf==null) {
            adapterf=new AllTopicAdapter(mDatasf,context);

        }
        else
        {
            adapterf.notifyDataSetChanged();
        }
        if (adapterr==null){
            adapterr = new AllTopicAdapter(mDatasr,context);
        }
        else
        {
            adapterr.notifyDataSetChanged();
        }
        // Two separate instances, because a layout manager can belong to only one RecyclerView.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        FullyLinearLayoutManager linearLayoutManager1 = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        all_topic_focus_rcv.setLayoutManager(linearLayoutManager);
        all_topic_focus_rcv.setAdapter(adapterf);
        all_topic_recommend_rcv.setLayoutManager(linearLayoutManager1);
        all_topic_recommend_rcv.setAdapter(adapterr);
        // A followed row opens the detail screen with only its topic_id. The position indexes
        // mDatasf, the list the adapter was last given.
        adapterf.setOnItemClickLister(new AllTopicAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context,TopicDetailActivity.class);
                intent.putExtra("topic_id",mDatasf.get(position).getTopic_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapterr.setOnItemClickLister(new AllTopicAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context,TopicDetailActivity.class);
                intent.putExtra("topic_id",mDatasr.get(position).getTopic_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Only the recommended adapter gets a follow handler, so followed rows have no follow
        // action here.
        adapterr.setmOnFocusClickLister(new AllTopicAdapter.OnFocusClickLister() {
            @Override
            public void onFocusClick(View view, final int position) {
                // Without a login, no dialog is shown and no request is sent; the login screen
                // opens instead.
                if (!LoginHelper.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                }
                else {
                    if (lodingDialog == null) {
                        lodingDialog = LodingDialog2.getInstance(getActivity());
                    }
                    lodingDialog.setMessage("");
                    lodingDialog.setSpinnerType(0);
                    lodingDialog.show();
                    if (mDatasr != null && mDatasr.size() > 0) {
                        TopicFocus(mDatasr.get(position).getTopic_id(), position);
                    }
                }
            }
            @Override
            public void onFocusLongClick(View vie, int position) {
            }
        });
    }

    private void TopicFocus(String topic_id, final int position) {
        Command.FocusCmd cmd = new Command.FocusCmd(topic_id, "2");
        // As in initDatas, the request runs on io and the callbacks run on the main thread, where
        // they change the lists, views and dialog.
        RetrofitUtils.focus(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.Focus>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.Focus> objectBaseResponse) {
                if(objectBaseResponse.code==0)
                {
                    // The followed header is turned on only when the list was empty before this
                    // add. With 0 followed topics the header was GONE and the first follow must
                    // show it; with 3 it is already visible.
                    if (mDatasf.size()<=0)
                    {
                        all_topic_focus_rel.setVisibility(View.VISIBLE);

                    }
                    // The item is marked followed and added to mDatasf before it is removed,
                    // because remove(position) shifts later items down. With 5 recommended topics
                    // and position 1, the former index 2 becomes index 1, so reading after the
                    // removal would move the wrong topic.
                    mDatasr.get(position).setFocus_state("1");
                    mDatasf.add(mDatasr.get(position));
                    mDatasr.remove(position);
                    // Both adapters get the changed lists, so the topic leaves the recommended
                    // rows and shows in the followed ones.
                    adapterr.updateDate(mDatasr);
                    adapterf.updateDate(mDatasf);
                    lodingDialog.dismiss();
                }
                else{
                    lodingDialog.dismiss();
                    Toast.makeText(context,objectBaseResponse.msg,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                lodingDialog.dismiss();
                Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The current lists are emptied first, and the adapters told so. On success both fields are
     * replaced by the response lists. On failure they stay empty.
     */
    private void initDatas() {
        mDatasf.clear();
        mDatasr.clear();
        adapterf.notifyDataSetChanged();
        adapterr.notifyDataSetChanged();
        // Same request and arguments as in SelecTopicActivity: one call returns both the user's
        // topics (my) and the recommended ones (list).
        Command.AllTopicCmd cmd = new Command.AllTopicCmd("1","1");
        RetrofitUtils.getTopicList(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.TopicListData>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.TopicListData> resp) {
                if(resp.code==0)
                {
                    // The fields now point at the response's own lists, so TopicFocus later
                    // changes those objects directly.
                    mDatasf =  resp.data.my;
                    mDatasr = resp.data.list;
                    if (mDatasf.size()>0)
                    {
                        all_topic_focus_rel.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        all_topic_focus_rel.setVisibility(View.GONE);
                    }
                    // Unlike the followed header, the recommended header is made visible on every
                    // success, even when its list is empty.
                    all_topic_recommend_rel.setVisibility(View.VISIBLE);


                    adapterf.updateDate(mDatasf);
                    adapterr.updateDate(mDatasr);
                    lodingDialog.dismiss();
                }
                else
                {
                    // On failure the lists stay cleared, so both sections show no rows.
                    Toast.makeText(context,resp.msg,Toast.LENGTH_SHORT).show();
                    lodingDialog.dismiss();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                lodingDialog.dismiss();
                Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reloads on every resume, not only the first, so coming back from the detail or login screen
     * shows the current follow state. The dialog shown here is dismissed by the callbacks in
     * initDatas.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (lodingDialog == null) {
            lodingDialog = LodingDialog2.getInstance(getActivity());
        }
        lodingDialog.setMessage("");
        lodingDialog.setSpinnerType(0);
        lodingDialog.show();
        initDatas();
    }
}
