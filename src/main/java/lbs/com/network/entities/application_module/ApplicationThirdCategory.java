/*
 * A third-level category on the application page, read as id and name strings.
 */
package lbs.com.network.entities.application_module;

/*
    应用页的三级分类
 */
public class ApplicationThirdCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
