// Stand-in for OkGo's CacheMode: accepted, requests always go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE, FIRST_CACHE_THEN_REQUEST
}
