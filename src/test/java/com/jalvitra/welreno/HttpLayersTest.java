/*
 * Tests the app's HTTP stack against the backend server the tests run against. One test decodes a
 * command request into a typed response. Another sends a refused call through RxUtils.resultData
 * to the ThrowableConsumer's message callback. A third checks that the app's Retrofit instance
 * also serves Single and Call return types, not only Observable. Each test blocks on the reply, so
 * its assertions run after the response arrives.
 */
package com.jalvitra.welreno;

import com.jalvitra.welreno.common.net.RetrofitUtils;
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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest extends AppTestBase {

    @Test
    public void commandsArePostedAsFormFields() {
        // blockingFirst waits for the request to finish, so the assertions below see the decoded
        // reply, where code 0 marks success.
        BaseResponse<MustUP> response = ApiRequestUtil.appWillUp(new Command.APPWillUp(2)).blockingFirst();
        assertEquals(0, response.code);
        // The expected version is read from the server's seeded versions under key "2", the same
        // value the command was built with.
        assertEquals(server.state().versions.get("2").get("ver").getAsString(), response.data.version.ver);
    }

    @Test
    public void aRefusedCallEndsInTheBackendsMessage() {
        List<String> messages = new ArrayList<>();
        // The user-info call is expected to be refused here: resultData turns the refusal into an
        // error, and the consumer's String callback receives the server's message.
        AppDataManager.INSTANCE.getHttp().getUserInfo().compose(RxUtils.resultData())
                .subscribe(u -> messages.add("data"), new ThrowableConsumer() {
                    @Override
                    public void accept(String msg) {
                        messages.add(msg);
                    }
                });
        // Exactly one callback must fire, and it must carry a non-empty message rather than the
        // "data" marker that the success path adds.
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), !messages.get(0).isEmpty() && !"data".equals(messages.get(0)));
    }

    /** Return types other than Observable: a Single the RxJava adapter serves, a Call it leaves to Retrofit. */
    interface OtherReturnTypes {
        @FormUrlEncoded
        @POST("user/phone-exists")
        Single<BaseResponse<Object>> single(@Field("country_code") String countryCode, @Field("userName") String userName);

        @FormUrlEncoded
        @POST("user/phone-exists")
        Call<BaseResponse<Object>> call(@Field("country_code") String countryCode, @Field("userName") String userName);
    }

    @Test
    public void theAppsRetrofitServesASingleAndACall() throws Exception {
        // Built from the app's own Retrofit, so the call adapters and converters under test are
        // the ones the app uses.
        OtherReturnTypes api = RetrofitUtils.getRxRetrofit().create(OtherReturnTypes.class);
        assertEquals(0, api.single("0086", "13800000021").toBlocking().value().code);
        assertEquals(0, api.call("0086", "13800000021").execute().body().code);
    }
}
