/*
 * Root of the location tree: a list of provinces, each nesting cities and then areas.
 */
package lbs.com.network.entities.location;

import java.util.List;

/*
    位置数据的根，来自assets/locationAll.txt
 */
public class Location {
    private List<Province> list;

    public List<Province> getList() {
        return list;
    }
}
