/*
 * Data holder for one category: name, code, icon, type, sort order, owning book and creation time.
 * Because id starts at -1, a new instance reads as not chosen until setId is called. createTime
 * can be set but has no getter.
 */
package cn.sollelor.jizhang.util;

/**
 * 分类，id 为 -1 表示未选择
 */
public class DSCategory {
    /**
     * -1 marks no category chosen; a real id replaces it through setId.
     */
    private long id = -1;
    private String name;
    private String code;
    private String icon;
    private int type;
    private int order;
    /**
     * Id of the account book this category belongs to.
     */
    private long bookId;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
