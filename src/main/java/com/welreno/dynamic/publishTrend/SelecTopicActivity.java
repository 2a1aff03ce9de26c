package com.welreno.dynamic.publishTrend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.RecommendTopic;
import com.welreno.ydlcommon.GlideApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the topic of a trend being written. The result carries "type" "topic_select" and, in the
 * bundle "bundle", "topic_id" and "topic_title".
 */
public class SelecTopicActivity extends AppCompatActivity {

    private final List<RecommendTopic> topics = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TopicsAdapter adapter;
    private View emptyView;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        findViewById(R.id.select_topic_back_iv).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.select_topic_empty_tv);
        RecyclerView rcv = findViewById(R.id.select_topic_rcv);
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv.setLayoutManager(lm);
        adapter = new TopicsAdapter();
        rcv.setAdapter(adapter);
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && hasMore && lm.findLastVisibleItemPosition() >= topics.size() - 2) {
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        loading = true;
        final int requested = page;
        disposables.add(RetrofitUtils.fetchTopicList(new Command.AllTopicCmd(requested))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    loading = false;
                    List<RecommendTopic> list = resp.code == 0 && resp.data != null && resp.data.list != null
                            ? resp.data.list : new ArrayList<>();
                    if (resp.code != 0) {
                        com.welreno.common.tools.ToastUtil.toastShort(this, resp.msg);
                    }
                    if (requested == 1) {
                        topics.clear();
                    }
                    topics.addAll(list);
                    hasMore = !list.isEmpty();
                    if (hasMore) {
                        page = requested + 1;
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    loading = false;
                    emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
                    RetrofitUtils.handleError(this, throwable);
                }));
    }

    private void select(RecommendTopic topic) {
        Intent data = new Intent();
        data.putExtra("type", "topic_select");
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic.id);
        bundle.putString("topic_title", topic.title);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    private class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(SelecTopicActivity.this).inflate(R.layout.item_select_topic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            RecommendTopic t = topics.get(position);
            h.title.setText("#" + t.title + "#");
            h.desc.setText(t.description);
            GlideApp.with(SelecTopicActivity.this).load(t.cover).centerCrop()
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(h.cover);
            h.itemView.setOnClickListener(v -> select(t));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView title;
            final TextView desc;

            Holder(View v) {
                super(v);
                cover = v.findViewById(R.id.select_topic_cover_iv);
                title = v.findViewById(R.id.select_topic_title_tv);
                desc = v.findViewById(R.id.select_topic_desc_tv);
            }
        }
    }
}
