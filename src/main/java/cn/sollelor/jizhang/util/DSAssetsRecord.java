/*
 * Data holder for one balance change of an asset account: its own id, the account's id, a time and
 * an amount. The two ids can only be set here; only time and amount have getters.
 */
package cn.sollelor.jizhang.util;

/**
 * 资产账户余额变动记录
 */
public class DSAssetsRecord {
    private long id;
    private long assetsId;
    private long time;
    private long amount;

    public void setId(long id) {
        this.id = id;
    }

    public void setAssetsId(long assetsId) {
        this.assetsId = assetsId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
