/*
 * Stand-in for com.lzy.okhttputils.cache.CacheMode (okhttp-utils by jeasonlzy), which no registry
 * serves. Only the modes the app uses: NO_CACHE (the default) and REQUEST_FAILED_READ_CACHE.
 */
package com.lzy.okhttputils.cache;

/**
 * 请求的缓存模式
 */
public enum CacheMode {
    /** 不使用缓存（默认） */
    NO_CACHE,

    /** 先请求网络；网络请求失败时，读取 cacheKey 下保存的上一次成功的结果（isFromCache = true） */
    REQUEST_FAILED_READ_CACHE
}
