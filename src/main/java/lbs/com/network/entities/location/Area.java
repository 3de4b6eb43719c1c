/*
 * Lowest level of the location tree: an area's id and name.
 */
package lbs.com.network.entities.location;

/*
    区
 */
public class Area {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
