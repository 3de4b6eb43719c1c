/*
 * A generic page of results, read by Gson: page number, item list, and flags for the first and
 * last page.
 */
package lbs.com.network.entities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/*
    分页数据 {"pageNo","list","firstPage","lastPage"}
 */
public class PageEntity<T> {
    private int pageNo;
    private List<T> list;
    private boolean firstPage;
    private boolean lastPage;

    public int getPageNo() {
        return pageNo;
    }

    public List<T> getList() {
        return list;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Building the parameterised type PageEntity<clazz> makes Gson create list items of that
     * class; with the raw class they would come back as maps. A new Gson is made on each call.
     */
    public static <T> PageEntity<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(PageEntity.class, clazz).getType());
    }
}
