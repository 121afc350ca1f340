/*
 * Stand-in for com.lzy.okhttputils.cookie.store.CookieStore (okhttp-utils by jeasonlzy), which no
 * registry serves. Only the type: the app's HasCookieStore names it, nothing calls a method on it,
 * and this stand-in's OkHttpUtils keeps no cookies.
 */
package com.lzy.okhttputils.cookie.store;

/**
 * Cookie 存储的类型（本替身不保存 Cookie）
 */
public interface CookieStore {
}
