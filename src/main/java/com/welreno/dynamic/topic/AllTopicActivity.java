package com.welreno.dynamic.topic;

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
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.ydlcommon.GlideApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every topic, page after page as the list scrolls; a tap opens the topic.
 */
public class AllTopicActivity extends AppCompatActivity {

    private final List<RecommendTopic> topics = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TopicsAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        findViewById(R.id.topic_title_back_iv).setOnClickListener(v -> finish());
        RecyclerView rcv = findViewById(R.id.all_topic_rcv);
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
                    if (resp.code != 0 || resp.data == null) {
                        com.welreno.common.tools.ToastUtil.toastShort(this, resp.msg);
                        return;
                    }
                    List<RecommendTopic> list = resp.data.list == null ? new ArrayList<>() : resp.data.list;
                    if (requested == 1) {
                        topics.clear();
                    }
                    topics.addAll(list);
                    hasMore = !list.isEmpty();
                    if (hasMore) {
                        page = requested + 1;
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    loading = false;
                    RetrofitUtils.handleError(this, throwable);
                }));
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
            return new Holder(LayoutInflater.from(AllTopicActivity.this).inflate(R.layout.item_select_topic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            RecommendTopic t = topics.get(position);
            h.title.setText("#" + t.title + "#");
            h.desc.setText(t.description);
            GlideApp.with(AllTopicActivity.this).load(t.cover).centerCrop()
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(h.cover);
            h.itemView.setOnClickListener(v -> startActivity(TopicDetailActivity.newIntent(AllTopicActivity.this, false, t.id)));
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
