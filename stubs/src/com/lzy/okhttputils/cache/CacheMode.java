/*
 * Stand-in for com.lzy.okhttputils.cache.CacheMode (okhttp-utils by jeasonlzy), which no registry
 * serves; only the modes the app uses.
 */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    NO_CACHE,
    /** 先请求网络，失败时用 cacheKey 下上一次成功的结果（isFromCache = true） */
    REQUEST_FAILED_READ_CACHE
}
