/*
 * One comment: author, creation time as a display string, text, and a star rating that is 0 when
 * the JSON has none.
 */
package lbs.com.network.entities.order;

/*
    评论
 */
public class CommentResult {
    private String commenter;
    private String createTimeFormat;
    private String content;
    private int star;

    public String getCommenter() {
        return commenter;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }
}
