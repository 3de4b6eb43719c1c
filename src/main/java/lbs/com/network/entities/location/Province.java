/*
 * A province with its id, name, direct-administration flag and cities. isDirect is an int, so it
 * is compared with 1 rather than read as a boolean.
 */
package lbs.com.network.entities.location;

import java.util.List;

/*
    省，isDirect为1是直辖市
 */
public class Province {
    private int id;
    private String name;
    private int isDirect;
    private List<City> cityList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsDirect() {
        return isDirect;
    }

    public List<City> getCityList() {
        return cityList;
    }
}
