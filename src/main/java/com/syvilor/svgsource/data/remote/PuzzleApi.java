package com.syvilor.svgsource.data.remote;

import reactive.core.g;

import f.s;
import f.x.a.h;
import f.y.b.k;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class PuzzleApi {
    public static String       apiKey = "YOUR_API_KEY";
    public static String      baseUrl = "https://api.example/";

    private static s retrofit;
    public static PuzzleApi  instance;

    private PuzzleApi(){}

    public static PuzzleApi getInstance(){
        if(instance == null){
            instance = new PuzzleApi();
        }
        return instance;
    }


    /**
     * Every call builds a new HTTP client and overwrites the static field. Read and connect time
     * out after 30 seconds. Headers are logged, bodies are not.
     */
    public s createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // keep the authorization value out of the logs
        loggingInterceptor.redactHeader("Authorization");
        builder.addNetworkInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true);
        s.b_2 retrofitBuilder = new s.b_2();
        retrofitBuilder.c(baseUrl);
        retrofitBuilder.a(h.d());
        retrofitBuilder.b(k.f());
        retrofitBuilder.b(f.y.a.a_2.f());
        retrofitBuilder.g(builder.build());
        retrofit = retrofitBuilder.e();
        return retrofit;
    }

    /**
     * appName goes into the parameter marked "Authorization", buildId into "bundle" and deviceId
     * into "devicetype".
     */
    public g<PuzzleResponse> fetchPuzzleConfig(String appName,
                                                        String timestamp,
                                                        String vendor,
                                                        String buildId,
                                                        int    deviceId){

        // baseUrl is read at call time, so changing it affects the next request.
        return createRetrofit(baseUrl).b(PuzzleService.class)
                .getPuzzleConfig(appName, timestamp, vendor, buildId, deviceId);
    }

    public g<String> fetchSvg(String  url){
        return createRetrofit(baseUrl)
                .b(PuzzleService.class)
                .downloadSvg(url);
    }

}
