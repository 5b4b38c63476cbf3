/*
 * Reads and writes the account_detail rows of the current user's ledger through AccountDBHelper,
 * and shapes them for display and sync. Local edits (addDetail, modifyDetail, deleteDetail) stamp
 * update_time, and edits and deletes also change db_state. getNotSyncDetail picks rows out by
 * server_id and db_state, and setServerId or setDetailSync set db_state back to NORMAL.
 * putDetailFromServer merges pulled rows by matching client_id and server_id. getDetailAdapterData
 * builds a flat list of group headers and details with totals, and getDetailAdapterDataSearch
 * reuses it with keyword conditions; amounts are whole cents throughout.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailDao {

    private AccountDBHelper mAccountDBHelper;
    private Context mContext;

    /**
     * Opens AccountDBHelper for the uid read from UserPrefsHelper at construction time, so a later
     * change of user is not seen by this instance.
     */
    public DetailDao(Context context) {
        mContext = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(mContext);
        mAccountDBHelper = new AccountDBHelper(mContext, userPrefsHelper.getUserUid());
    }

    /**
     * Generates a 22-character client_id, retrying until clientIdExist finds no row that has it,
     * then inserts with update_time set to the current time in milliseconds. server_id, is_delete
     * and db_state are not listed, so they take the table's column defaults.
     */
    public void addDetail(long bookId, long categoryId, int categoryType, long amount, long recordTime, String memo) {
        String clientId;
        do {
            clientId = Utils.getNonceStr(22);
        } while (clientIdExist(clientId));

        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("INSERT INTO account_detail (client_id, book_id, category_id, category_type, amount, record_time, update_time, memo) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{clientId, bookId, categoryId, categoryType, amount, recordTime, new Date().getTime(), memo});
    }

    /**
     * Overwrites the editable fields, stamps update_time with the current time and sets db_state
     * to NOT_SYNC, so the change is recorded as not yet synced.
     */
    public void modifyDetail(long detailId, long categoryId, int categoryType, long amount, long recordTime, String memo) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("UPDATE account_detail SET category_id = ?, category_type = ?, amount = ?, record_time = ?, update_time = ?, memo = ?, db_state = ? WHERE detail_id = ?",
                new Object[]{categoryId, categoryType, amount, recordTime, new Date().getTime(), memo, AccountDBHelper.DataState.NOT_SYNC, detailId});
    }

    /**
     * Stores the id the server gave the row and sets db_state to NORMAL. Once server_id is
     * non-empty, the row is no longer returned by getNotSyncDetail(true).
     */
    public void setServerId(long detailId, String serverId) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("UPDATE account_detail SET server_id = ?, db_state = ? WHERE detail_id = ?", new Object[]{serverId, AccountDBHelper.DataState.NORMAL, detailId});
    }

    /**
     * Clears the changed mark by setting db_state to NORMAL; no other column is touched.
     */
    public void setDetailSync(long detailId) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("UPDATE account_detail SET db_state = ? WHERE detail_id = ?", new Object[]{AccountDBHelper.DataState.NORMAL, detailId});
    }

    /**
     * Soft delete: the row stays with is_delete = 1, so getDetailAdapterData, which filters on
     * is_delete = 0, hides it. The literal db_state = 1 is the value getNotSyncDetail(false)
     * selects, so the deletion can still be picked up for rows that already have a server_id.
     */
    public void deleteDetail(long detailId) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("UPDATE account_detail SET is_delete = 1, db_state = 1 WHERE detail_id = " + detailId);
    }

    /**
     * Merges one detail pulled from the server. If no local row has the same client_id and
     * server_id, the detail is inserted as received; otherwise that row is overwritten. In both
     * cases db_state becomes NORMAL and update_time takes the server's value rather than the local
     * clock.
     */
    public void putDetailFromServer(DSDetail detail) {
        DSDetail clientDetail = getDetail(detail.getClientId(), detail.getServerId());

        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        String sql;
        Object[] params;
        if (clientDetail == null) {
            sql = "INSERT INTO account_detail (client_id, server_id, book_id, category_id, category_type, amount, record_time, update_time, memo, is_delete, db_state) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            params = new Object[]{detail.getClientId(), detail.getServerId(), detail.getBookId(), detail.getCategoryId()
                    , detail.getCategoryType(), detail.getAmount(), detail.getRecordTime(), detail.getUpdateTime()
                    , detail.getMemo(), detail.getIsDelete(), AccountDBHelper.DataState.NORMAL};
        } else {
            sql = "UPDATE account_detail SET category_id = ?, category_type = ?, amount = ?, record_time = ?, update_time = ?, memo = ?, is_delete = ?, db_state = ? WHERE client_id = ? AND server_id = ?";
            params = new Object[]{detail.getCategoryId(), detail.getCategoryType(), detail.getAmount(), detail.getRecordTime()
                    , detail.getUpdateTime(), detail.getMemo(), detail.getIsDeleteInt(), AccountDBHelper.DataState.NORMAL, detail.getClientId(), detail.getServerId()};
        }

        db.execSQL(sql, params);
    }

    /**
     * Returns the first row that matches both client_id and server_id, or null when none does.
     * Category name and icon come from two extra lookups in account_category and are null when the
     * category row is missing.
     */
    public DSDetail getDetail(String clientId, String serverId) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM account_detail WHERE client_id = ? AND server_id = ?", new String[]{clientId, serverId});

        DSDetail detail = null;
        if (cursor.moveToNext()) {
            detail = new DSDetail();
            detail.setId(cursor.getLong(cursor.getColumnIndexOrThrow("detail_id")));
            detail.setClientId(cursor.getString(cursor.getColumnIndexOrThrow("client_id")));
            detail.setServerId(cursor.getString(cursor.getColumnIndexOrThrow("server_id")));
            detail.setBookId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            detail.setCategoryId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            detail.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            detail.setCategoryName(this.getCategoryName(detail.getCategoryId()));
            detail.setCategoryIcon(this.getCategoryIcon(detail.getCategoryId()));
            detail.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("amount")));
            detail.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
            detail.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
            detail.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            detail.setIsDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
        }
        cursor.close();

        return detail;
    }

    /**
     * Same mapping as the lookup by client and server id, but keyed by detail_id; null when no row
     * has that id.
     */
    public DSDetail getDetail(long detailId) {
        DSDetail detail = null;

        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM account_detail WHERE detail_id = " + detailId, null);

        if (cursor.moveToNext()) {
            detail = new DSDetail();
            detail.setId(cursor.getLong(cursor.getColumnIndexOrThrow("detail_id")));
            detail.setClientId(cursor.getString(cursor.getColumnIndexOrThrow("client_id")));
            detail.setServerId(cursor.getString(cursor.getColumnIndexOrThrow("server_id")));
            detail.setBookId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            detail.setCategoryId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            detail.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            detail.setCategoryName(this.getCategoryName(detail.getCategoryId()));
            detail.setCategoryIcon(this.getCategoryIcon(detail.getCategoryId()));
            detail.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("amount")));
            detail.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
            detail.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
            detail.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            detail.setIsDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
        }
        cursor.close();

        return detail;
    }

    /**
     * Builds the list behind the detail view from the non-deleted rows of one book, newest first.
     * It can narrow to one category, one year or one month of a year, and appends extraConditions
     * verbatim after AND. The result map holds "data", a list in which each group header map comes
     * before its details, and "totalExpenses" and "totalIncome" in cents over every listed row.
     */
    public Map<String, Object> getDetailAdapterData(long bookId, Long categoryId, Integer year, Integer month, String extraConditions) {
        long expenses, totalExpenses, income, totalIncome;
        expenses = totalExpenses = income = totalIncome = 0;
        String sqlStr = "SELECT * FROM account_detail WHERE is_delete = 0 AND book_id = " + bookId;

        if (categoryId != null)
            sqlStr += " AND category_id = " + categoryId;

        // With year but no month, the range runs from the first instant of January 1 to
        // 23:59:59.000 on December 31, in the default time zone. month goes straight into
        // Calendar, so it is 0-based: 1 selects February, whose last day getActualMaximum gives as
        // 28 or 29.
        if (year != null) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();

            if (month == null) {
                startTime.set(year, 0, 1, 0, 0, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                endTime.set(year, 11, 31, 23, 59, 59);
                endTime.set(Calendar.MILLISECOND, 0);
            } else {
                startTime.set(year, month, 1, 0, 0, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                endTime.set(year, month, startTime.getActualMaximum(Calendar.DATE), 23, 59, 59);
                endTime.set(Calendar.MILLISECOND, 0);
            }

            sqlStr += " AND record_time >= " + startTime.getTimeInMillis() + " AND record_time <= " + endTime.getTimeInMillis();
        }

        // extraConditions is appended as raw SQL text. getDetailAdapterDataSearch wraps its OR
        // chain in parentheses so it stays bound by the preceding ANDs.
        if (extraConditions != null && !extraConditions.equals("")) {
            sqlStr += " AND " + extraConditions;
        }

        // Sorting by record_time keeps equal timestamps next to each other, which the grouping
        // loop below depends on. Ties are broken by the higher detail_id first.
        sqlStr += " ORDER BY record_time DESC, detail_id DESC";

        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlStr, null);

        // adapterList mixes group header maps and DSDetail items. groupViewIndex points at the
        // current group's reserved header slot, recordTime holds that group's timestamp, and
        // income and expenses hold the group's running sums in cents.
        List<Object> adapterList = new ArrayList<>();
        int groupViewIndex = 0;
        long recordTime = 0;
        DSDetail detail;
        Date groupHeaderDate;
        Map<String, Object> groupHeaderData;
        // Weekday labels indexed by Date.getDay(), where 0 is Sunday.
        String[] weekStr = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        while (cursor.moveToNext()) {
            String categoryName = this.getCategoryName(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            // A row whose category no longer exists in account_category is left out of the list
            // and out of all totals.
            if (categoryName == null) {
                continue;
            }

            // A group is a run of rows with the same record_time in milliseconds, not the same
            // calendar day. When the value changes, the finished group's header is written into
            // its reserved slot before a new slot is opened. The recordTime > 0 check skips this
            // on the first row, when no group is open yet.
            if (cursor.getLong(cursor.getColumnIndexOrThrow("record_time")) != recordTime) {
                if (recordTime > 0) {
                    groupHeaderDate = new Date(recordTime);
                    groupHeaderData = new HashMap<>();
                    groupHeaderData.put("date", Utils.dateFormat(groupHeaderDate, "MM-dd"));
                    groupHeaderData.put("week", weekStr[groupHeaderDate.getDay()]);
                    // Amounts are stored in cents
                    if (income > 0) {
                        // For example, income of 1250 cents becomes "12.50": dividing by 100 is
                        // exact, and setScale(2) pads the result to two decimals. "incomeFloat"
                        // keeps the raw cents, 1250.
                        groupHeaderData.put("income", "收入：" + new BigDecimal(income).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
                        groupHeaderData.put("incomeFloat", new BigDecimal(income));
                    } else {
                        groupHeaderData.put("income", "");
                        groupHeaderData.put("incomeFloat", new BigDecimal(0));
                    }
                    if (expenses > 0) {
                        groupHeaderData.put("expenses", "支出：" + new BigDecimal(expenses).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
                        groupHeaderData.put("expensesFloat", new BigDecimal(expenses));
                    } else {
                        groupHeaderData.put("expenses", "");
                        groupHeaderData.put("expensesFloat", new BigDecimal(0));
                    }
                    adapterList.set(groupViewIndex, groupHeaderData);
                }

                // Reserve a slot for the group header, filled once the group's totals are known
                adapterList.add(null);
                groupViewIndex = adapterList.size() - 1;
                recordTime = cursor.getLong(cursor.getColumnIndexOrThrow("record_time"));
                expenses = income = 0;
            }

            detail = new DSDetail();
            detail.setId(cursor.getLong(cursor.getColumnIndexOrThrow("detail_id")));
            detail.setClientId(cursor.getString(cursor.getColumnIndexOrThrow("client_id")));
            detail.setServerId(cursor.getString(cursor.getColumnIndexOrThrow("server_id")));
            detail.setBookId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            detail.setCategoryId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            detail.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            detail.setCategoryName(categoryName);
            detail.setCategoryIcon(this.getCategoryIcon(detail.getCategoryId()));
            detail.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("amount")));
            detail.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
            detail.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
            detail.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            detail.setIsDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
            adapterList.add(detail);

            // Any category type other than EXPENSES counts as income.
            if (detail.getCategoryType() == AccountDBHelper.RecordType.EXPENSES) {
                expenses += detail.getAmount();
                totalExpenses += detail.getAmount();
            } else {
                income += detail.getAmount();
                totalIncome += detail.getAmount();
            }
        }
        // The last open group never sees a change of record_time, so its header is written here.
        // With no rows, recordTime stays 0 and the list stays empty.
        if (recordTime > 0) {
            groupHeaderDate = new Date(recordTime);
            groupHeaderData = new HashMap<>();
            groupHeaderData.put("date", Utils.dateFormat(groupHeaderDate, "MM-dd"));
            groupHeaderData.put("week", weekStr[groupHeaderDate.getDay()]);
            if (income > 0) {
                groupHeaderData.put("income", "收入：" + new BigDecimal(income).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
                groupHeaderData.put("incomeFloat", new BigDecimal(income));
            } else {
                groupHeaderData.put("income", "");
                groupHeaderData.put("incomeFloat", new BigDecimal(0));
            }
            if (expenses > 0) {
                groupHeaderData.put("expenses", "支出：" + new BigDecimal(expenses).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
                groupHeaderData.put("expensesFloat", new BigDecimal(expenses));
            } else {
                groupHeaderData.put("expenses", "");
                groupHeaderData.put("expensesFloat", new BigDecimal(0));
            }
            adapterList.set(groupViewIndex, groupHeaderData);
        }
        cursor.close();

        Map<String, Object> finalData = new HashMap<>();
        finalData.put("totalExpenses", totalExpenses);
        finalData.put("totalIncome", totalIncome);
        finalData.put("data", adapterList);

        return finalData;
    }

    /**
     * Searches one book for the keyword in three places: the category_id of any category in that
     * book whose name contains it, a memo that contains it, and, when it parses as a number, an
     * amount equal to it in cents. The pieces are ORed together and wrapped in parentheses, then
     * passed to getDetailAdapterData with no category or date filter.
     */
    public Map<String, Object> getDetailAdapterDataSearch(long bookId, String keyword) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM account_category WHERE book_id = " + bookId + " AND category_name LIKE ?", new String[]{"%" + keyword + "%"});

        String extraConditions = "";
        while (cursor.moveToNext()) {
            extraConditions += " OR category_id = " + cursor.getLong(cursor.getColumnIndexOrThrow("category_id"));
        }
        cursor.close();

        // Doubling single quotes keeps a keyword such as it's inside the SQL string literal. The
        // memo clause is always appended, so the substring below always has a leading " OR " to
        // strip.
        extraConditions += " OR memo LIKE '%" + keyword.replace("'", "''") + "%'";
        // Converts the typed amount to cents, e.g. "12.5" becomes 1250, rounded to the nearest cent
        // so that "1.15" gives 115 and not 114.
        if (Utils.isNumeric(keyword))
            extraConditions += " OR amount = " + Math.round(Double.parseDouble(keyword) * 100);
        // Drop the leading " OR "
        extraConditions = extraConditions.length() > 0 ? extraConditions.substring(4) : extraConditions;

        // For example, keyword "12.5" with one category 7 whose name contains it yields
        // "(category_id = 7 OR memo LIKE '%12.5%' OR amount = 1250)".
        return getDetailAdapterData(bookId, null, null, null, "(" + extraConditions + ")");
    }

    /**
     * With newDetailFlg true, returns rows whose server_id is empty, deleted rows included. With
     * false, returns rows that have a server_id and db_state = 1, as deleteDetail sets. Each row's
     * category name and icon are looked up as in getDetail.
     */
    public List<DSDetail> getNotSyncDetail(boolean newDetailFlg) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        List<DSDetail> detailList = new ArrayList<>();
        DSDetail detail;
        String sql;
        if (newDetailFlg)
            sql = "SELECT * FROM account_detail WHERE server_id = ''";
        else
            sql = "SELECT * FROM account_detail WHERE server_id != '' AND db_state = 1";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            detail = new DSDetail();
            detail.setId(cursor.getLong(cursor.getColumnIndexOrThrow("detail_id")));
            detail.setClientId(cursor.getString(cursor.getColumnIndexOrThrow("client_id")));
            detail.setServerId(cursor.getString(cursor.getColumnIndexOrThrow("server_id")));
            detail.setBookId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            detail.setCategoryId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            detail.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            detail.setCategoryName(this.getCategoryName(detail.getCategoryId()));
            detail.setCategoryIcon(this.getCategoryIcon(detail.getCategoryId()));
            detail.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("amount")));
            detail.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
            detail.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
            detail.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            detail.setIsDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));

            detailList.add(detail);
        }
        cursor.close();

        return detailList;
    }

    /**
     * Only the row count is used; addDetail calls this to retry nonce generation until it gets an
     * unused id.
     */
    public boolean clientIdExist(String clientId) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM account_detail WHERE client_id = ?", new String[]{clientId});

        boolean exist = cursor.getCount() > 0;
        cursor.close();

        return exist;
    }

    /**
     * Returns null when categoryId has no category row; getDetailAdapterData uses that null to
     * skip the detail.
     */
    private String getCategoryName(long categoryId) {
        String result = null;

        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT category_name FROM account_category WHERE category_id = " + categoryId + " LIMIT 1", null);
        if (cursor.moveToNext())
            result = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
        cursor.close();

        return result;
    }

    /**
     * Same lookup as getCategoryName, but for the category_icon column; null when the category is
     * missing.
     */
    private String getCategoryIcon(long categoryId) {
        String result = null;

        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT category_icon FROM account_category WHERE category_id = " + categoryId + " LIMIT 1", null);
        if (cursor.moveToNext())
            result = cursor.getString(cursor.getColumnIndexOrThrow("category_icon"));
        cursor.close();

        return result;
    }
}
