/*
 * Builds a title and a play button in code, works out the programme id from the intent, and posts
 * fm/detail with that id. A good reply goes to play, which stores the programme, shows its name
 * and starts the shared MyPlayer unless it is already playing this programme. The button only acts
 * once fm is set. Back from a screen opened with "isSplash" first starts the main screen.
 */
package com.welreno.fm;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.welreno.common.tool.MyPlayer;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 电台详情 screen of the fm module: loads the programme given by the "id" extra (or the "id" of
 * the "bundle" extra) and plays it in the app's player (with its notification); the button pauses
 * and resumes it. Opened while that programme plays, it goes on playing. Opened by the start ad
 * ("isSplash"), back leads to the main screen.
 */
public class FMDetailActivity extends BaseActivity {
    private TextView title;
    private TextView playButton;
    private FmData fm;

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(30, 20, 30, 20);
        playButton = new TextView(this);
        playButton.setPadding(30, 20, 30, 20);
        root.addView(title);
        root.addView(playButton);
        setContentView(root);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The bundle wins whenever present. A bundle holding id 7 gives 7; no bundle with an "id"
        // extra of 5 gives 5; a bundle without "id" gives 0.
        int id = bundle != null ? bundle.getInt("id") : getIntent().getIntExtra("id", 0);
        title.setText("电台详情 " + id);
        Map<String, String> params = new HashMap<>();
        // Sent as a string form field.
        params.put("id", String.valueOf(id));
        YdlRetrofitUtils.getRxRetrofit().create(FmApi.class).fmDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 0 && resp.data != null) {
                        play(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, e -> ToastUtil.toastShort(this, "网络处理异常"));
        playButton.setOnClickListener(v -> {
            // Taps before the detail reply arrives, or while MyPlayer.isStart() is false, do
            // nothing.
            if (fm != null && MyPlayer.isStart()) {
                MyPlayer.getInstance().pause(true);
                // The label is read back from isPlaying after pausing rather than flipped, so it
                // follows the player's real state.
                playButton.setText(MyPlayer.getInstance().isPlaying() ? "暂停" : "播放");
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isSplash", false)) {
            // Runs before the default back handling, so the main screen is started before this one
            // leaves.
            YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().startMain(this, true);
        }
        super.onBackPressed();
    }

    private void play(FmData data) {
        fm = data;
        title.setText(data.name + "  主播 : " + data.author);
        MyPlayer player = MyPlayer.getInstance();
        // Restarts only if the player is not playing or holds another id. Playing id 7 and opened
        // for 7 keeps playing; playing 3 switches to 7; a paused 7 starts over.
        if (!(player.isPlaying() && player.getFmId() == data.id)) {
            player.setFmId(data.id);
            player.setTitle(data.name);
            player.setCover(data.image_url);
            player.play(data.url, true);
        }
        // Set in both branches, since the player is playing either way.
        playButton.setText("暂停");
    }
}
