/*
 * Holds a list of HomeImg entries in one field, null until set.
 */
package lbs.com.network.entities;

import java.util.List;

public class HomeImgList {
    private List<HomeImg> list;

    public List<HomeImg> getList() {
        return list;
    }

    public void setList(List<HomeImg> list) {
        this.list = list;
    }
}
