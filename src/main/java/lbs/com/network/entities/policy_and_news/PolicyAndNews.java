/*
 * One policy, news or encyclopedia article. Title, content, title image and release date are all
 * strings. It is Serializable, so it can travel in an Intent. Only releaseDate has a setter, which
 * lets a caller replace the date text that is shown.
 */
package lbs.com.network.entities.policy_and_news;

import java.io.Serializable;

/*
    政策、新闻或百科
 */
public class PolicyAndNews implements Serializable {
    private String title;
    private String content;
    private String titleImg;
    private String releaseDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
