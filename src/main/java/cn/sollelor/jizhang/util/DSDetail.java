/*
 * Data holder for one bookkeeping entry: a numeric id plus client and server ids, book and
 * category references with the category's type, name and icon stored alongside, and the amount in
 * fen. It also holds record and update times, a memo and a deleted flag. The flag is written as an
 * int and read back as a boolean or as 0/1. The amount can also be read as a two-decimal yuan
 * string.
 */
package cn.sollelor.jizhang.util;

import java.math.BigDecimal;

/**
 * 明细，金额单位为分
 */
public class DSDetail {
    private long id;
    private String clientId;
    /**
     * An entry that arrives through the startup sync carries the id returned by the server here,
     * as recordsSentByAnotherDeviceArriveByTheStartupSync checks.
     */
    private String serverId;
    private long bookId;
    private long categoryId;
    /**
     * Category type, name and icon are stored on the entry itself, next to categoryId, and set
     * independently of it.
     */
    private int categoryType;
    private String categoryName;
    private String categoryIcon;
    private long amount;
    private long recordTime;
    private long updateTime;
    /**
     * Starts empty, and setMemo maps null to empty, so getMemo never returns null.
     */
    private String memo = "";
    private boolean isDelete;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * 金额（元），两位小数
     */
    public String getAmountString() {
        // Decimal division by 100 always terminates, so divide needs no rounding mode: 350 gives
        // 3.50, and -1234 gives -12.34.
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? "" : memo;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    /**
     * 0/1 form of the flag, the same encoding that setIsDelete accepts.
     */
    public int getIsDeleteInt() {
        return isDelete ? 1 : 0;
    }

    public void setIsDelete(int isDelete) {
        // Any non-zero value counts as deleted, so 2 or -1 read back as true and then as 1.
        this.isDelete = isDelete != 0;
    }
}
