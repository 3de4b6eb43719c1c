/*
 * Top of the category tree for one module: the module number, its name and its first-level
 * categories.
 */
package lbs.com.network.entities.project.category;

import java.util.List;

/*
    模块分类
 */
public class ModuleCategory {
    private int module;
    private String name;
    private List<ProjectCategoryItem> list;

    public int getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public List<ProjectCategoryItem> getList() {
        return list;
    }
}
