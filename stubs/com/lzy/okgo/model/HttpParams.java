// Stand-in for OkGo's HttpParams: a key given several values keeps them all.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Each call here adds one more value under the key; the library's put replaces the key's
     * earlier values unless it is told not to.
     */
    public void put(String key, String value) {
        add(urlParamsMap, key, value);
    }

    public void put(String key, File file) {
        add(fileParamsMap, key, file);
    }

    public void put(HttpParams params) {
        for (String key : params.urlParamsMap.keySet()) {
            for (String value : params.urlParamsMap.get(key)) put(key, value);
        }
        for (String key : params.fileParamsMap.keySet()) {
            for (File file : params.fileParamsMap.get(key)) put(key, file);
        }
    }

    private static <V> void add(LinkedHashMap<String, List<V>> map, String key, V value) {
        List<V> list = map.get(key);
        if (list == null) map.put(key, list = new ArrayList<>());
        list.add(value);
    }
}
