/*
 * One global search hit read from JSON. The row id and the source-table label identify the record.
 * Title, summary and keyword are display strings, returned as given.
 */
package lbs.com.network.entities;

/*
    全局搜索结果，fromTable为CollectType的desc
 */
public class JtCollectSearch {
    private String rowId;
    private String fromTable;
    private String title;
    private String summary;
    private String keyword;

    public String getRowId() {
        return rowId;
    }

    public String getFromTable() {
        return fromTable;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getKeyword() {
        return keyword;
    }
}
