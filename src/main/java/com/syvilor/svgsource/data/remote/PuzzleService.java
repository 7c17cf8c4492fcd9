package com.syvilor.svgsource.data.remote;

import reactive.core.g;

import f.z.h;
import f.z.t;

public interface PuzzleService {

    /**
     * Parameter names differ from their annotation strings. appName maps to "Authorization",
     * buildId to "bundle" and deviceType to "devicetype".
     */
    @f.z.d_2("api/v2/puzzle_config")
    g<PuzzleResponse> getPuzzleConfig(@f.z.g("Authorization") String appName,
                                               @f.z.g("timestamp") String timestamp,
                                               @f.z.g("vendor") String vendor,
                                               @f.z.g("bundle") String buildId,
                                               @f.z.g("devicetype") int deviceType);

    /**
     * The result is typed as String, and the request declares an SVG content type.
     */
    @f.z.d_2
    @h("Content-Type:image/svg+xml")
    g<String> downloadSvg(@t String url);
}
