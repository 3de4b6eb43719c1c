/*
 * One project shown on the application page: id, name and thumbnail URL, all strings.
 */
package lbs.com.network.entities.application_module;

/*
    应用页的项目
 */
public class ApplicationProjectEntity {
    private String id;
    private String name;
    private String minImgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }
}
