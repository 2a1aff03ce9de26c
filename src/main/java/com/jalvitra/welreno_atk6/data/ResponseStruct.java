package com.jalvitra.welreno_atk6.data;

/**
 * The older version's reply data: the app's ResponseStruct, the expert under its older name.
 */
public class ResponseStruct extends com.jalvitra.welreno.data.ResponseStruct {

    public static class expertBuild extends ExpertBuild {
    }
}
