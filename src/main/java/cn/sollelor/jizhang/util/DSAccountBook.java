/*
 * Data holder for one account book with getters and setters and no logic: id, name, template text,
 * sort order, budget, and creation and update times.
 */
package cn.sollelor.jizhang.util;

/**
 * 账本
 */
public class DSAccountBook {
    private long id;
    private String name;
    private String tmpl;
    /**
     * Sort position among books; this class never orders or checks it.
     */
    private int order;
    /**
     * Budget in fen: HomeJobsTest stores 100000, which the home bar shows as 预算 1000.00, and
     * editing to 1500 stores 150000.
     */
    private long budget;
    /**
     * Creation and update times are kept as raw long values; nothing here sets or compares them.
     */
    private long createTime;
    private long updateTime;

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

    public String getTmpl() {
        return tmpl;
    }

    public void setTmpl(String tmpl) {
        this.tmpl = tmpl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getBudget() {
        return budget;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
