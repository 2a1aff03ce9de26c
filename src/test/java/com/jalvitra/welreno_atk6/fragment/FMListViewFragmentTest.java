/*
 * Hosts FMListViewFragment in a bare FragmentActivity, with tagId 0 for all programmes or 1 for
 * the signed-in user's favourites. It checks pages of 20, a refresh that brings the newest
 * programme to the top, and a row that opens FMDetailActivity with its id. It also checks that the
 * detail screen plays that same programme through the MyPlayer singleton. MyPlayer and the login
 * are static state, so the @After logs out and releases media when playback has started.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.common.tool.MyPlayer;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.activity.FMDetailActivity_;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.BackendServer;
import stubs.server.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older FM lists (FMListViewFragment, built through FMListViewFragment_): all programmes
 * (tagId 0) and the user's favourites (tagId 1).
 */
@RunWith(RobolectricTestRunner.class)
public class FMListViewFragmentTest extends AppTestBase {

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
        if (MyPlayer.isStart()) {
            MyPlayer.getInstance().releaseMedia();
        }
    }

    private static FMListViewFragment host(int tagId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist on return, so list() can call getView straight
        // away.
        FMListViewFragment fragment = FMListViewFragment_.builder().tagId(tagId).build();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void loadsAllProgrammesWithRefreshAndLoadMoreAndARowPlaysItsProgramme() throws Exception {
        for (int i = 1; i <= 24; i++) {
            server.media.addFm("电台" + i, "主播" + i);
        }
        // other tests of this run may have published programmes too
        int total = server.home.fms.size();
        FMListViewFragment fragment = host(0);
        ListView lv = list(fragment);
        waitFor(() -> rows(lv) == 20);

        fragment.onLoadMore(fragment.load_more_list_view_container);
        // Two pages of 20 cap the list at 40; with fewer programmes the list holds all of them.
        waitFor(() -> rows(lv) == Math.min(total, 40));

        HomeRoutes.Fm newest = server.media.addFm("新电台", "新主播");
        fragment.onRefreshBegin(fragment.store_house_ptr_frame);
        // The programme added last must come back as row 0 after a refresh, with the list reset to
        // 20 rows.
        waitFor(() -> rows(lv) == 20 && ((ResponseStruct.FM) lv.getItemAtPosition(0)).id == newest.id);

        lv.getOnItemClickListener().onItemClick(lv, null, 0, 0);
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(FMDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The clicked row's programme id travels as the "id" int extra.
        assertEquals(newest.id, detail.getIntExtra("id", 0));

        // The programme screen plays the row's programme: the list and the detail are one catalogue.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(server.media.fmAudio.get(newest.id))), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Robolectric.buildActivity(FMDetailActivity_.class, detail).setup();
        waitFor(() -> MyPlayer.isStart() && MyPlayer.getInstance().isPlaying());
        assertEquals(newest.id, MyPlayer.getInstance().getFmId());
        assertEquals("新电台", MyPlayer.getInstance().getTitle());
    }

    @Test
    public void favouritesListTheUsersOwnOrShowTheEmptyView() throws Exception {
        BackendServer.User u = signIn("13700000201");
        HomeRoutes.Fm a = server.media.addFm("收藏一", "甲");
        HomeRoutes.Fm b = server.media.addFm("收藏二", "乙");
        server.atk6.favourite(u.uid, a.id);
        server.atk6.favourite(u.uid, b.id);
        FMListViewFragment fragment = host(1);
        ListView lv = list(fragment);
        // Both favourites are listed, with the later one, "收藏二", first.
        waitFor(() -> rows(lv) == 2);
        assertEquals("收藏二", ((ResponseStruct.FM) lv.getItemAtPosition(0)).title);

        // A second user with no favourites gets the empty view and zero rows.
        signIn("13700000202");
        FMListViewFragment empty = host(1);
        waitFor(() -> empty.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(empty)));
    }
}
