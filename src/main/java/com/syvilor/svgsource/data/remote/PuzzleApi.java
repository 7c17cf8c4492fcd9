/*
 * Builds the Retrofit client for the puzzle backend and exposes two RxJava calls: the config
 * request and the raw SVG download. The singleton is created lazily. Each fetch builds a fresh
 * OkHttp client and Retrofit instance against baseUrl, stores it in the static retrofit field, and
 * creates PuzzleService from it.
 */
package com.syvilor.svgsource.data.remote;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class PuzzleApi {
    public static String       apiKey = "YOUR_API_KEY";
    public static String      baseUrl = "https://api.example/";

    private static Retrofit retrofit;
    public static PuzzleApi  instance;

    private PuzzleApi(){}

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PuzzleApi getInstance(){
        if(instance == null){
            instance = new PuzzleApi();
        }
        return instance;
    }


    public Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Sets 30-second read and connect timeouts, adds header-level logging as a network
        // interceptor, and retries on connection failure.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // keep the authorization value out of the logs
        loggingInterceptor.redactHeader("Authorization");
        builder.addNetworkInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The scalars converter is added before Gson, so String bodies such as SVG text are read
        // as plain text. Retrofit asks converters in order, and Gson would accept any type.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(builder.build());
        retrofit = retrofitBuilder.build();
        return retrofit;
    }

    public Observable<PuzzleResponse> fetchPuzzleConfig(String appName,
                                                        String timestamp,
                                                        String vendor,
                                                        String buildId,
                                                        int    deviceId){

        // appName is sent as the Authorization header and deviceId as the devicetype header.
        // Nothing is sent until the Observable is subscribed.
        return createRetrofit(baseUrl).create(PuzzleService.class)
                .getPuzzleConfig(appName, timestamp, vendor, buildId, deviceId);
    }

    public Observable<String> fetchSvg(String  url){
        // Through @Url, the url argument replaces baseUrl for this request.
        return createRetrofit(baseUrl)
                .create(PuzzleService.class)
                .downloadSvg(url);
    }

}
