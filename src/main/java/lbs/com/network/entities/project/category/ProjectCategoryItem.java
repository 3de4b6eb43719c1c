/*
 * A first-level category: a topLevel name string and the second-level Children under it.
 */
package lbs.com.network.entities.project.category;

import java.util.List;

/*
    一级分类
 */
public class ProjectCategoryItem {
    private String topLevel;
    private List<Children> children;

    public String getTopLevel() {
        return topLevel;
    }

    public List<Children> getChildren() {
        return children;
    }
}
