/*
 * One home carousel entry, pairing an image URL with a forward URL.
 */
package lbs.com.network.entities;

/*
    首页轮播图
 */
public class HomeImg {
    private String imgUrl;
    private String forwardUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
