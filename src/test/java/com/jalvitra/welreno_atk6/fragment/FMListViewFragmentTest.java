package com.jalvitra.welreno_atk6.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.activity.FMDetailActivity;
import com.jalvitra.welreno_atk6.activity.FMDetailActivity_;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Atk6Routes;
import stubs.server.BackendServer;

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
    }

    private static BackendServer.User signIn(String phone) {
        BackendServer.User u = server.state().login(phone);
        UserResponse response = new UserResponse();
        UserResponse.UserInfo info = new UserResponse.UserInfo();
        info.setUid(u.uid);
        info.setAccessToken(u.accessToken);
        info.setPhone(u.phone);
        response.setUid(u.uid);
        response.setAccessToken(u.accessToken);
        response.setUserInfo(info);
        LoginHelper.login(response);
        return u;
    }

    private static FMListViewFragment host(int tagId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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
    public void loadsAllProgrammesWithRefreshAndLoadMore() throws Exception {
        for (int i = 1; i <= 24; i++) {
            server.atk6.addFm("电台" + i, "主播" + i);
        }
        // other tests of this run may have published programmes too
        int total = server.atk6.fms.size();
        FMListViewFragment fragment = host(0);
        ListView lv = list(fragment);
        waitFor(() -> rows(lv) == 20);

        fragment.onLoadMore(fragment.load_more_list_view_container);
        waitFor(() -> rows(lv) == Math.min(total, 40));

        Atk6Routes.Fm newest = server.atk6.addFm("新电台", "新主播");
        fragment.onRefreshBegin(fragment.store_house_ptr_frame);
        waitFor(() -> rows(lv) == 20 && ((ResponseStruct.FM) lv.getItemAtPosition(0)).id == newest.id);

        lv.getOnItemClickListener().onItemClick(lv, null, 0, 0);
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(FMDetailActivity_.class.getName(), detail.getComponent().getClassName());
        FMDetailActivity fm = Robolectric.buildActivity(FMDetailActivity_.class, detail).setup().get();
        assertEquals(newest.id, fm.getIntent().getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void favouritesListTheUsersOwnOrShowTheEmptyView() throws Exception {
        BackendServer.User u = signIn("13700000201");
        Atk6Routes.Fm a = server.atk6.addFm("收藏一", "甲");
        Atk6Routes.Fm b = server.atk6.addFm("收藏二", "乙");
        server.atk6.favourite(u.uid, a.id);
        server.atk6.favourite(u.uid, b.id);
        FMListViewFragment fragment = host(1);
        ListView lv = list(fragment);
        waitFor(() -> rows(lv) == 2);
        assertEquals("收藏二", ((ResponseStruct.FM) lv.getItemAtPosition(0)).title);

        signIn("13700000202");
        FMListViewFragment empty = host(1);
        waitFor(() -> empty.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(empty)));
    }
}
