/*
 * Stores account books in the account_book table and keeps a few named settings through
 * AccountDBHelper: the current book id and three sync timestamps. The constructor builds the
 * helper from the context and the user uid read from UserPrefsHelper. Reads only return rows with
 * book_state 0, and each column is copied into a DSAccountBook. putAccountBook uses the
 * single-book lookup to choose between insert and update. getCurrentBook combines the stored
 * current_account id with the ordered book list.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSAccountBook;

import java.util.ArrayList;
import java.util.List;

public class BookDao {
    private Context mContext;
    private AccountDBHelper mAccountDBHelper;

    public BookDao(Context context) {
        mContext = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(mContext);
        mAccountDBHelper = new AccountDBHelper(context, userPrefsHelper.getUserUid());
    }

    /**
     * Only stores the id and does not check that a book with it exists; getCurrentBook handles a
     * missing or inactive id.
     */
    public void setCurrentAccount(long currentAccountId) {
        mAccountDBHelper.setPreference("current_account", currentAccountId);
    }

    /**
     * Reads the stored id, or 0 when unset, and looks it up among active books. If that fails, the
     * active book with the lowest book_order is used. The result is null only when no active book
     * exists. Example: stored id 7 was deleted, and books ordered 0 and 1 remain, so the order-0
     * book is returned.
     */
    public DSAccountBook getCurrentBook() {
        DSAccountBook rst = getAccountBook(mAccountDBHelper.getPreferenceLong("current_account", 0L));
        if (rst == null) {
            List<DSAccountBook> books = getAccountBook();
            if (books.size() > 0) {
                rst = books.get(0);
            }
        }
        return rst;
    }

    /**
     * The existence check only sees book_state 0 rows, so an active book is updated and any other
     * id goes to INSERT. Insert always writes book_state 0. Update changes name, order, budget and
     * update time, and leaves tmpl and create_time as first written.
     */
    public void putAccountBook(DSAccountBook dsAccountBook) {
        if (getAccountBook(dsAccountBook.getId()) == null) {
            mAccountDBHelper.getWritableDatabase().execSQL("INSERT INTO account_book (book_id, book_name, book_tmpl, book_order, book_budget, book_state, create_time, book_update_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{dsAccountBook.getId(), dsAccountBook.getName(), dsAccountBook.getTmpl(), dsAccountBook.getOrder(), dsAccountBook.getBudget(), 0, dsAccountBook.getCreateTime(), dsAccountBook.getUpdateTime()});
        } else {
            mAccountDBHelper.getWritableDatabase().execSQL("UPDATE account_book SET book_name = ?, book_order = ?, book_budget = ?, book_update_time = ? WHERE book_id = ?", new Object[]{dsAccountBook.getName(), dsAccountBook.getOrder(), dsAccountBook.getBudget(), dsAccountBook.getUpdateTime(), dsAccountBook.getId()});
        }

    }

    /**
     * Removes the row itself instead of changing book_state; category rows with this book_id are
     * not touched here.
     */
    public void delAccountBook(long id) {
        mAccountDBHelper.getWritableDatabase().execSQL("delete from account_book where book_id = ?", new Object[]{id});
    }

    /**
     * book_order sets the position in getAccountBook() and therefore which book getCurrentBook
     * falls back to.
     */
    public void modAccountBookOrder(long id, int order) {
        mAccountDBHelper.getWritableDatabase().execSQL("update account_book set book_order = ? where book_id = ?", new Object[]{order, id});
    }

    /**
     * Returns null when no active row has this id; otherwise it holds the first matching row.
     */
    public DSAccountBook getAccountBook(long accountBookId) {
        DSAccountBook dsAccountBook = null;
        SQLiteDatabase sqLiteDatabase = mAccountDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM account_book WHERE book_state = 0 AND book_id = " + accountBookId;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            dsAccountBook = new DSAccountBook();
            dsAccountBook.setId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            dsAccountBook.setName(cursor.getString(cursor.getColumnIndexOrThrow("book_name")));
            dsAccountBook.setTmpl(cursor.getString(cursor.getColumnIndexOrThrow("book_tmpl")));
            dsAccountBook.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("book_order")));
            dsAccountBook.setBudget(cursor.getLong(cursor.getColumnIndexOrThrow("book_budget")));
            dsAccountBook.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
            dsAccountBook.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("book_update_time")));
        }
        cursor.close();

        return dsAccountBook;
    }

    /**
     * Lists every active book sorted by book_order ascending; it returns an empty list, never
     * null, when there are none.
     */
    public List<DSAccountBook> getAccountBook() {
        List<DSAccountBook> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mAccountDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM account_book WHERE book_state = 0 ORDER BY book_order ASC";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DSAccountBook dsAccountBook = new DSAccountBook();
            dsAccountBook.setId(cursor.getLong(cursor.getColumnIndexOrThrow("book_id")));
            dsAccountBook.setName(cursor.getString(cursor.getColumnIndexOrThrow("book_name")));
            dsAccountBook.setTmpl(cursor.getString(cursor.getColumnIndexOrThrow("book_tmpl")));
            dsAccountBook.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("book_order")));
            dsAccountBook.setBudget(cursor.getLong(cursor.getColumnIndexOrThrow("book_budget")));
            dsAccountBook.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
            dsAccountBook.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("book_update_time")));
            list.add(dsAccountBook);
        }
        cursor.close();
        return list;
    }


    /**
     * The count column is looked up by the name SQLite gives the expression, "COUNT(book_id)".
     * Matching is exact on the name and counts active books only, so a name used only by rows with
     * another book_state is reported as free.
     */
    public boolean haveBookName(String bookName) {
        long result;
        boolean rst = false;
        Cursor cursor = mAccountDBHelper.getReadableDatabase().rawQuery("SELECT COUNT(book_id) FROM account_book WHERE book_state = 0 AND book_name = ?", new String[]{bookName});
        if (cursor.moveToNext()) {
            result = cursor.getLong(cursor.getColumnIndexOrThrow("COUNT(book_id)"));
            rst = (result > 0);
        }
        cursor.close();
        return rst;
    }

    public void setAccountBookSyncTime(String account_book_sync_time) {
        mAccountDBHelper.setPreference("account_book_sync_time", account_book_sync_time);
    }

    /**
     * When nothing has been stored, the text "1970-01-01 0:00:00" is returned so callers always
     * get a value; the two getters below use the same fallback.
     */
    public String getAccountBookSyncTime() {
        String time = mAccountDBHelper.getPreferenceString("account_book_sync_time");
        if (time == null) {
            time = "1970-01-01 0:00:00";
        }
        return time;
    }

    public void setCategorySyncTime(String category_sync_time) {
        mAccountDBHelper.setPreference("category_sync_time", category_sync_time);
    }

    /**
     * Uses the same category_sync_time key that CategoryDao reads and writes.
     */
    public String getCategorySyncTime() {
        String time = mAccountDBHelper.getPreferenceString("category_sync_time");
        if (time == null) {
            time = "1970-01-01 0:00:00";
        }
        return time;
    }

    public void setDetailSyncTime(String detail_sync_time) {
        mAccountDBHelper.setPreference("detail_sync_time", detail_sync_time);
    }

    public String getDetailSyncTime() {
        String time = mAccountDBHelper.getPreferenceString("detail_sync_time");
        if (time == null) {
            time = "1970-01-01 0:00:00";
        }
        return time;
    }
}
