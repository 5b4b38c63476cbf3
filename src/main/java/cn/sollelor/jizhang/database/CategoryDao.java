/*
 * Stores the categories of account books in the account_category table. Each category carries a
 * book id, a type and a sort order. Like BookDao, it builds an AccountDBHelper from the context
 * and the stored user uid. putCategory looks the id up with the single-row getCategory to choose
 * between insert and update. The list query filters by book and type. It also reads and writes the
 * category_sync_time setting under the same key that BookDao uses. Unlike books, categories have
 * no state column filter, so every stored row is visible.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {
    private Context mContext;
    private AccountDBHelper mAccountDBHelper;

    public CategoryDao(Context context) {
        mContext = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(mContext);
        mAccountDBHelper = new AccountDBHelper(context, userPrefsHelper.getUserUid());
    }

    /**
     * The update changes only name, icon and order. Code, type and book_id stay as first inserted,
     * so a category cannot be moved to another book or type through this method.
     */
    public void putCategory(DSCategory dsCategory) {
        if (getCategory(dsCategory.getId()) == null) {
            mAccountDBHelper.getWritableDatabase().execSQL("INSERT INTO account_category (category_id, category_name, category_code, category_icon, category_type, category_order, book_id) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{dsCategory.getId(), dsCategory.getName(), dsCategory.getCode(), dsCategory.getIcon(), dsCategory.getType(), dsCategory.getOrder(), dsCategory.getBookId()});
        } else {
            mAccountDBHelper.getWritableDatabase().execSQL("UPDATE account_category SET category_name = ?, category_icon = ?, category_order = ? WHERE category_id = ?", new Object[]{dsCategory.getName(), dsCategory.getIcon(), dsCategory.getOrder(), dsCategory.getId()});
        }
    }

    /**
     * Returns the categories of one book and type sorted by category_order, or an empty list. Only
     * id, name, icon, type and order are copied, so code and book id are left at the DSCategory
     * defaults.
     */
    public List<DSCategory> getCategory(long bookId, int categoryType) {
        List<DSCategory> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mAccountDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM account_category WHERE book_id = " + bookId + " AND category_type = " + categoryType + " ORDER BY category_order ASC";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DSCategory dsCategory = new DSCategory();

            dsCategory.setId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            dsCategory.setName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
            dsCategory.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("category_icon")));
            dsCategory.setType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            dsCategory.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("category_order")));
            list.add(dsCategory);
        }
        cursor.close();

        return list;
    }

    /**
     * LIMIT 1 means the loop runs at most once. The result is null when the id is absent, and code
     * and book id are not filled, as in the list query.
     */
    public DSCategory getCategory(long categoryId) {
        DSCategory dsCategory = null;
        SQLiteDatabase sqLiteDatabase = mAccountDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM account_category WHERE category_id = " + categoryId + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            dsCategory = new DSCategory();

            dsCategory.setId(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
            dsCategory.setName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
            dsCategory.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("category_icon")));
            dsCategory.setType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));
            dsCategory.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("category_order")));

        }
        cursor.close();

        return dsCategory;
    }

    /**
     * category_order controls position in the list returned by getCategory(long, int).
     */
    public void modCategoryOrder(long id, int order) {
        mAccountDBHelper.getWritableDatabase().execSQL("update account_category set category_order = ? where category_id = ?", new Object[]{order, id});
    }

    public void delCategory(long id) {
        mAccountDBHelper.getWritableDatabase().execSQL("delete from account_category where category_id = ?", new Object[]{id});
    }

    public void setCategorySyncTime(String category_sync_time) {
        mAccountDBHelper.setPreference("category_sync_time", category_sync_time);
    }

    /**
     * Returns "1970-01-01 0:00:00" when the setting has never been stored, matching
     * BookDao.getCategorySyncTime.
     */
    public String getCategorySyncTime() {
        String time = mAccountDBHelper.getPreferenceString("category_sync_time");
        if (time == null) {
            time = "1970-01-01 0:00:00";
        }
        return time;
    }
}
