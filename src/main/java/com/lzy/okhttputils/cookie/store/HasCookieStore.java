/*
 * Exposes a cookie store from any object implementing this interface.
 */
package com.lzy.okhttputils.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
