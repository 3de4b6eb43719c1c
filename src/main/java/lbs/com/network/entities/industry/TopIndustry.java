/*
 * A top-level industry holding its id, its name and the second-level industries beneath it.
 * Industry wraps a list of these as its data.
 */
package lbs.com.network.entities.industry;

import java.util.List;

/*
    一级行业
 */
public class TopIndustry {
    private List<SecondIndustry> children;
    private int id;
    private String name;

    public TopIndustry() {
    }

    public TopIndustry(List<SecondIndustry> children, int id, String name, int parentId, float sort) {
        this.children = children;
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the list as it was set, so it is null when the JSON omits children.
     */
    public List<SecondIndustry> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
