/*
 * A second-level industry with an integer id and a name, filled by Gson or built directly with a
 * constructor.
 */
package lbs.com.network.entities.industry;

/*
    二级行业
 */
public class SecondIndustry {
    private int id;
    private String name;

    public SecondIndustry() {
    }

    public SecondIndustry(int id, String name, int parentId, float sort) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
