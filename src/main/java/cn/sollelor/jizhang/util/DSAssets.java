/*
 * Data holder for one asset account. The balance is kept as a whole number of fen and formatted to
 * yuan on demand. isDebt tells credit and debt accounts apart by their type code.
 */
package cn.sollelor.jizhang.util;

import cn.sollelor.jizhang.ui.assets.AssetsSelectTypeActivity;

import java.math.BigDecimal;

/**
 * 资产账户，金额单位为分
 */
public class DSAssets {
    private long id;
    private int type;
    private String icon;
    private String name;
    /**
     * Balance in fen; getAmountString turns it into yuan text.
     */
    private long amount;
    /**
     * Starts empty, and setMemo maps null to empty, so getMemo never returns null.
     */
    private String memo = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        // Divides by 100.0 as a double, then rounds half-up to two places: 12345 gives 123.45, and
        // -5 gives -0.05.
        return new BigDecimal(amount / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? "" : memo;
    }

    /**
     * 信用卡、负债为负资产
     */
    public boolean isDebt() {
        // True only for AssetsType.CREDIT and AssetsType.DEBT; the sign of amount plays no part.
        return type == AssetsSelectTypeActivity.AssetsType.CREDIT || type == AssetsSelectTypeActivity.AssetsType.DEBT;
    }
}
