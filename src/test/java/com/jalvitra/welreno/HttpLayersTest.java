package com.jalvitra.welreno;

import com.jalvitra.welreno.common.net.RetrofitException;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.AppDataManager;
import com.welreno.ydlcommon.GlobalInfo;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest extends AppTestBase {

    /** The old-style RxJava 1 calls of common/net, as the app's RetrofitUtils builds them. */
    interface OldApi {
        @POST("site/global-info")
        @FormUrlEncoded
        rx.Observable<BaseResponse<GlobalInfo>> globalInfo(@Field("holder_param") String p);

        @POST("site/cmd")
        @FormUrlEncoded
        rx.Observable<BaseResponse<GlobalInfo>> otherShape(@Field("ostype") String os);

        @GET("no/such/path")
        rx.Observable<BaseResponse<GlobalInfo>> missing();
    }

    @Test
    public void appHttpParsesGlobalInfoFromTheBackend() {
        GlobalInfo info = AppDataManager.INSTANCE.getHttp().getGlobalInfo().compose(RxUtils.<GlobalInfo>resultData()).blockingFirst();
        assertEquals(server.state().globalInfo.getAsJsonObject("info").getAsJsonObject("startingPage").get("link_type").getAsString(),
                info.info.startingPage.link_type);
    }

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

    @Test
    public void oldStyleCallsParseAndTurnFailuresIntoRetrofitExceptions() {
        OldApi api = RetrofitUtils.getRxRetrofit().create(OldApi.class);
        assertEquals(0, api.globalInfo("").toBlocking().first().code);
        assertEquals(RetrofitException.Kind.HTTP, kindOf(api.missing()));
        assertEquals(RetrofitException.Kind.JSON, kindOf(api.otherShape("2")));
    }

    private static RetrofitException.Kind kindOf(rx.Observable<?> call) {
        try {
            call.toBlocking().first();
            return null;
        } catch (RetrofitException e) {
            return e.getKind();
        }
    }
}
