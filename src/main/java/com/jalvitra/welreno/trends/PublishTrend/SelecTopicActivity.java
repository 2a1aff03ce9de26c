/*
 * Lets the user pick one topic and hands it back to the calling screen as an activity result.
 * onCreate wires two lists, one for the user's own topics and one for recommended ones, each with
 * its own adapter and empty list. It then shows a loading dialog and calls initDatas. initDatas
 * fetches both lists in one request, adds them into those same list objects on the main thread,
 * toggles each section header and dismisses the dialog. A row tap or the cancel text sets
 * RESULT_OK and finishes, and the "type" extra tells the two apart.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.adapter.SelectTopicAdapter;
import com.jalvitra.welreno.Trends.model.RecommendTopic;
import com.jalvitra.welreno.Trends.view.FullyLinearLayoutManager;
import com.jalvitra.welreno.Trends.view.LodingDialog2;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.ResponseStruct;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelecTopicActivity extends BaseActivity {
    private TextView Cancletv;
    private RecyclerViewForScrollView focus_rcv;
    private RecyclerViewForScrollView recommend_rcv;
    SelectTopicAdapter adapterF;
    SelectTopicAdapter adapterR;
    RelativeLayout select_topic_focus_hint_rel;
    RelativeLayout select_topic_recommend_hint_rel;
    /**
     * Shown at the end of onCreate and dismissed in each of the three outcomes of initDatas:
     * success, a nonzero response code, or an error.
     */
    LodingDialog2 lodingDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selec_topic);
        Cancletv = (TextView) findViewById(R.id.select_topic_cancel_tv);
        focus_rcv = (RecyclerViewForScrollView) findViewById(R.id.select_topic_focus_rcv);
        recommend_rcv = (RecyclerViewForScrollView) findViewById(R.id.select_topic_recommend_rcv);
        select_topic_focus_hint_rel = (RelativeLayout) findViewById(R.id.select_topic_focus_hint_rel);
        select_topic_recommend_hint_rel = (RelativeLayout) findViewById(R.id.select_topic_recommend_hint_rel);
        // Built before the adapters below, which receive these list objects. initDatas adds into
        // these same objects rather than replacing them, so mDatasR.get(position) and
        // mDatasF.get(position) in the click handlers read the lists the adapters were given.
        mDatasR = new ArrayList<RecommendTopic>();
        mDatasF= new ArrayList<RecommendTopic>();
        Cancletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still reports RESULT_OK, so the caller can only tell it from a pick by
                // type "back" versus "topic_select".
                Intent bd= new Intent();
                bd.setClass(SelecTopicActivity.this,PublishTrendActivity.class);
                bd.putExtra("type","back");
                setResult(RESULT_OK,bd);
                finish();
            }
        });
        if (adapterR==null) {
            adapterR=new SelectTopicAdapter(mDatasR,SelecTopicActivity.this);
        }
        else
        {
            adapterR.notifyDataSetChanged();
        }
        if (adapterF==null){
            adapterF=new SelectTopicAdapter(mDatasF,SelecTopicActivity.this);
        }
        else
        {
            adapterF.notifyDataSetChanged();
        }
        // Each RecyclerView needs its own layout manager instance, because one instance cannot be
        // attached to two RecyclerViews.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(SelecTopicActivity.this, LinearLayoutManager.VERTICAL, false);
        FullyLinearLayoutManager linearLayoutManager1 = new FullyLinearLayoutManager(SelecTopicActivity.this, LinearLayoutManager.VERTICAL, false);
        focus_rcv.setLayoutManager(linearLayoutManager);
        focus_rcv.setAdapter(adapterF);
        recommend_rcv.setLayoutManager(linearLayoutManager1);
        recommend_rcv.setAdapter(adapterR);
        // A recommended row returns type "topic_select" and a Bundle under "bd" holding the
        // topic_id and topic_title of mDatasR at the tapped position, then closes this screen.
        adapterR.setOnItemClickLister(new SelectTopicAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(SelecTopicActivity.this,PublishTrendActivity.class);
                intent.putExtra("type","topic_select");
                Bundle bd = new Bundle();
                bd.putString("topic_id",mDatasR.get(position).getTopic_id());
                bd.putString("topic_title",mDatasR.get(position).getTopic_title());
                intent.putExtra("bd",bd);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Same result as the recommended list, but here the position indexes mDatasF, the user's
        // own topics.
        adapterF.setOnItemClickLister(new SelectTopicAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(SelecTopicActivity.this,PublishTrendActivity.class);
                intent.putExtra("type","topic_select");
                Bundle bd = new Bundle();
                bd.putString("topic_id",mDatasF.get(position).getTopic_id());
                bd.putString("topic_title",mDatasF.get(position).getTopic_title());
                intent.putExtra("bd",bd);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The dialog is shown before the request starts, so the screen stays covered until one of
        // the callbacks dismisses it.
        lodingDialog = LodingDialog2.getInstance(this);
        lodingDialog.setMessage("");
        lodingDialog.setSpinnerType(0);
        lodingDialog.show();
        initDatas();
    }
    /**
     * Declared here but created in onCreate, before any adapter or callback uses them.
     */
    private List<RecommendTopic> mDatasR;
    private List<RecommendTopic> mDatasF;
    /**
     * Kept so that onDestroy can unsubscribe, which stops the callbacks from touching views and
     * the dialog after the activity is destroyed.
     */
    private Subscription topicSubscription;

    @Override
    protected void onDestroy() {
        if (topicSubscription != null) {
            topicSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initDatas()
    {
        Command.AllTopicCmd cmd = new Command.AllTopicCmd("1","1");
        // The call runs on the io scheduler and its result arrives on the main thread, because
        // both callbacks change views, adapters and the dialog.
        topicSubscription = RetrofitUtils.getTopicList(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.TopicListData>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.TopicListData> response) {
                // Code 0 counts as success. Any other code shows the server's msg in a toast and
                // leaves both lists empty.
                if (response.code==0)
                {
                    // addAll appends to the lists created in onCreate. This runs once per
                    // activity, so the lists start empty and afterwards each equals its response
                    // list.
                    mDatasF.addAll(response.data.my);
                    mDatasR.addAll(response.data.list);
                    // Each section header shows only when its list has items. For example, with 0
                    // own topics and 5 recommended, the focus header is GONE and the recommend
                    // header is VISIBLE.
                    if (mDatasF.size()>0)
                    {
                        select_topic_focus_hint_rel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        select_topic_focus_hint_rel.setVisibility(View.GONE);
                    }
                    if (mDatasR.size()>0)
                    {
                        select_topic_recommend_hint_rel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        select_topic_recommend_hint_rel.setVisibility(View.GONE);
                    }

                    adapterR.notifyDataSetChanged();
                    adapterF.notifyDataSetChanged();
                    lodingDialog.dismiss();
                }
                else{
                    lodingDialog.dismiss();
                    Toast.makeText(SelecTopicActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or parsing failure shows a fixed message and leaves both lists empty.
                lodingDialog.dismiss();
                Toast.makeText(SelecTopicActivity.this,"网络出了点小状况，请检查下网络",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
