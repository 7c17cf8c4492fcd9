/*
 * Retrofit interface for the puzzle backend. The config GET sends all five parameters as headers
 * rather than query strings. The SVG GET takes an absolute URL and returns the body as a String.
 */
package com.syvilor.svgsource.data.remote;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface PuzzleService {

    @GET("api/v2/puzzle_config")
    Observable<PuzzleResponse> getPuzzleConfig(@Header("Authorization") String appName,
                                               @Header("timestamp") String timestamp,
                                               @Header("vendor") String vendor,
                                               @Header("bundle") String buildId,
                                               @Header("devicetype") int deviceType);

    @GET
    @Headers("Content-Type:image/svg+xml")
    Observable<String> downloadSvg(@Url String url);
}
