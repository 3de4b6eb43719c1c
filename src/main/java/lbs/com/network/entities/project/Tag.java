/*
 * A project tag with id and name strings; Serializable, so tag lists can go in a Bundle.
 */
package lbs.com.network.entities.project;

import java.io.Serializable;

/*
    项目标签
 */
public class Tag implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
