/*
 * A second-level category with id, name and image URL, listed under a ProjectCategoryItem.
 */
package lbs.com.network.entities.project.category;

/*
    二级分类
 */
public class Children {
    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
