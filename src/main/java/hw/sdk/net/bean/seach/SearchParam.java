/*
 * Plain mutable holder for a search keyword and an integer type, with no validation; type defaults
 * to 0 and keyword to null.
 */
package hw.sdk.net.bean.seach;

public class SearchParam {

    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
