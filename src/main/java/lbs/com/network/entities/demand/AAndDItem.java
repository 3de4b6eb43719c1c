/*
 * One achievement or demand row for the trading page. Gson fills it by field name. type stays 0
 * unless the JSON carries it or the caller sets it, which lets one list mix both kinds.
 */
package lbs.com.network.entities.demand;

/*
    交易页的成果或需求，type由客户端设置：0成果，1需求
 */
public class AAndDItem {
    private String id;
    private String name;
    private String content;
    private String pictureUrlMin;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPictureUrlMin() {
        return pictureUrlMin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
