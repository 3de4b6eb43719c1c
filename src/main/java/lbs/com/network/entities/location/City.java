/*
 * A city in the location tree with its id, name and list of areas. It shares its simple name with
 * the picker's City in another package.
 */
package lbs.com.network.entities.location;

import java.util.List;

/*
    市
 */
public class City {
    private int id;
    private String name;
    private List<Area> areaList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Area> getAreaList() {
        return areaList;
    }
}
