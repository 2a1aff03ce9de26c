/*
 * Lets the user pick a profile background from the choices in the global info, shown as a grid.
 * initDataAndEvent wires the back button, copies the choices into list and builds the grid; a tap
 * then sends the choice to the server through updateInfo. On success the choice is written to the
 * local user info and the screen closes. On failure an error message is shown and the screen stays
 * open.
 */
package com.jalvitra.welreno.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.UserInfoParam;
import com.welreno.ydlcommon.adapter.CommonAdapter;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChengeFengmianActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvCenterTitle;
    GridView recyImglist;
    private CommonAdapter<String> adapter;


    /**
     * Filled once, in initDataAndEvent, and handed to the adapter as its data.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.activity_chengefengmian;
    }

    @Override
    public void initDataAndEvent() {
        imageBack = findViewById(R.id.image_back);
        tvCenterTitle = findViewById(R.id.tv_center_title);
        recyImglist = findViewById(R.id.recy_imglist);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no global info, initView is never called, so the grid gets no adapter or click
        // listener and stays empty.
        if (YdlCommonOut.INSTANCE.getGlobalInfo() != null) {
            list.addAll(YdlCommonOut.INSTANCE.getGlobalInfo().info.user_home_bgs);
            initView();
        }
    }

    public void initView() {
        adapter = new CommonAdapter<String>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new item view is made only when the grid has none to recycle; the cast below
                // assumes every recycled view came from this adapter.
                if (convertView == null) {
                    convertView = new Item_fengmian_select(ChengeFengmianActivity.this);
                }
                ((Item_fengmian_select) convertView).setData(mDataList.get(position));
                return convertView;
            }
        };
        recyImglist.setAdapter(adapter);
        // The data is set after the adapter is attached, and notifyDataSetChanged makes the grid
        // draw it.
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
        recyImglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The local user info changes only after the server saves the new background.
                updateInfo("homeBg",adapter.getDataList().get(position));
            }
        });
    }
    /**
     * Shows a progress dialog, sends the change to the server and, when the request ends, handles
     * the result on the main thread.
     */
    private void updateInfo(String changeType,String value) {
        showProgressDialog("更改中…");
        UserHttp userHttp = UserHttpImpl.Companion.getInstance();
        userHttp.setUserInfo(new UserInfoParam(changeType,value))
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return "homeBg".equals(changeType);
                    }
                })
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissProgressDialog();
                        // value is the same string that was sent to the server, so the local copy
                        // matches what the server saved.
                        AppIn.INSTANCE.getUserInfo().setHome_bg(value);
                        ToastHelper.Companion.show("保存成功");
                        finish();
                    }
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String message) {
                        // The dialog is closed on failure too, and the screen stays open so the
                        // user can try another image.
                        dismissProgressDialog();
                        ToastHelper.Companion.show(message);
                    }
                });
    }
}
