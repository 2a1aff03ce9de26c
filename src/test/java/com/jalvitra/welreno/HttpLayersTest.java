package com.jalvitra.welreno;

import com.jalvitra.welreno.data.AppDataManager;
import com.welreno.ydlcommon.data.MustUP;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.http.api.ApiRequestUtil;
import com.welreno.ydlcommon.http.api.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest extends AppTestBase {

    @Test
    public void commandsArePostedAsFormFields() {
        BaseResponse<MustUP> response = ApiRequestUtil.appWillUp(new Command.APPWillUp(2)).blockingFirst();
        assertEquals(0, response.code);
        assertEquals(server.state().versions.get("2").get("ver").getAsString(), response.data.version.ver);
    }

    @Test
    public void aRefusedCallEndsInTheBackendsMessage() {
        List<String> messages = new ArrayList<>();
        AppDataManager.INSTANCE.getHttp().getUserInfo().compose(RxUtils.resultData())
                .subscribe(u -> messages.add("data"), new ThrowableConsumer() {
                    @Override
                    public void accept(String msg) {
                        messages.add(msg);
                    }
                });
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), !messages.get(0).isEmpty() && !"data".equals(messages.get(0)));
    }
}
