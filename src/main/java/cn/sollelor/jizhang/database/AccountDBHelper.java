/*
 * Opens one SQLite database per user account and defines its schema: account books, categories,
 * detail records, assets with their balance history, and a key/value preference table. The
 * setPreference overloads convert ints, longs and booleans to text and all pass through
 * setPreference(String, String). That method looks the key up first, then inserts or updates. The
 * typed getters read back through getPreferenceString and fall back to a default supplied by the
 * caller. The nested constant classes give the integer codes stored in the db_state and
 * category_type columns.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDBHelper extends SQLiteOpenHelper {

    public class DataState {
        /**
         * Codes for account_detail.db_state; new detail rows default to 1, which is NOT_SYNC.
         */
        public static final int NORMAL = 0;
        public static final int NOT_SYNC = 1;
    }

    public class RecordType {
        /**
         * Codes stored in category_type in both the category and detail tables: 0 for expense, 1
         * for income.
         */
        public static final int EXPENSES = 0;
        public static final int INCOME = 1;
    }

    public AccountDBHelper(Context context, String accountUid) {
        // The file name embeds the uid, so uid "42" opens "account42.db". The schema version is 1,
        // so onCreate runs only when that file is first created, and onUpgrade does nothing.
        super(context, "account" + accountUid + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable;

        // 创建账本表
        createTable = "CREATE TABLE account_book (" +
                "book_id INTEGER PRIMARY KEY," +           // 账本ID
                "book_name TEXT," +                        // 账本名
                "book_tmpl TEXT," +                        // 账本模板
                "book_order INTEGER," +                    // 账本顺序
                "book_budget INTEGER," +                   // 账本总预算
                "book_state INTEGER," +
                "create_time INTEGER," +                   // 账本创建时间
                "book_update_time INTEGER" +               // 账本更新时间
                ")";
        // Book ids are INTEGER PRIMARY KEY without AUTOINCREMENT, so callers may supply their own
        // ids. The book_id columns in other tables refer to this id by value only; no foreign-key
        // constraint is declared.
        db.execSQL(createTable);

        // 创建分类表
        createTable = "CREATE TABLE account_category (" +
                "category_id INTEGER PRIMARY KEY," +        // 分类ID
                "category_name TEXT," +                     // 分类名
                "category_code TEXT," +                     // 分类编码
                "category_icon TEXT," +                     // 分类图标
                "category_type INTEGER," +                  // 分类类型
                "category_order INTEGER," +                 // 分类顺序
                "book_id INTEGER" +                         // 所属账本ID
                ")";
        db.execSQL(createTable);

        // 创建明细表
        createTable = "CREATE TABLE account_detail (" +
                "detail_id INTEGER PRIMARY KEY AUTOINCREMENT," +    // 明细本地ID
                "client_id TEXT," +                                 // 明细客户端ID
                "server_id TEXT DEFAULT ''," +                      // 明细云ID
                "book_id INTEGER," +                                // 账本ID
                "category_id INTEGER," +                            // 分类ID
                "category_type INTEGER," +                          // 支出类型 0 - 支出，1- 收入
                "amount INTEGER," +                                 // 金额
                "record_time INTEGER," +                            // 记录时间
                "update_time INTEGER," +                            // 修改时间
                "memo TEXT," +                                      // 备注
                "is_delete INTEGER DEFAULT 0," +                    // 标记是否删除，默认0不删除
                "db_state INTEGER DEFAULT 1" +                      // 数据状态，默认为未同步状态
                ")";
        // detail_id is a local autoincrement id. server_id defaults to '', is_delete to 0 and
        // db_state to 1, so a plain insert gives an unsynced, undeleted row.
        db.execSQL(createTable);

        // 创建资产表
        createTable = "CREATE TABLE assets (" +
                "assets_id INTEGER PRIMARY KEY," +                  // 资产ID
                "assets_type INTEGER," +                            // 资产类型
                "assets_icon TEXT DEFAULT ''," +                    // 图标
                "assets_name TEXT," +                               // 名称
                "assets_amount INTEGER," +                          // 金额
                "assets_memo TEXT," +                               // 备注
                "assets_order INTEGER" +                            // 排序
                ")";
        // assets_amount holds an asset's current balance, while assets_record stores the balance
        // after each change, linked by assets_id.
        db.execSQL(createTable);

        // 创建资产记录表
        createTable = "CREATE TABLE assets_record (" +
                "ID INTEGER PRIMARY KEY," +                         // 记录ID
                "assets_id INTEGER," +                              // 资产ID
                "change_time INTEGER ," +                           // 修改日期
                "after_amount INTEGER" +                            // 调整后的金额
                ")";
        db.execSQL(createTable);

        // 创建其他设置表
        createTable = "CREATE TABLE account_preference (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "preference_key TEXT," +                            // 名称
                "preference_value TEXT" +                           // 数值
                ")";
        // preference_key has no UNIQUE constraint; keeping one row per key depends on every write
        // going through setPreference.
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void setPreference(String key, int value) {
        setPreference(key, Integer.toString(value));
    }

    public int getPreferenceInt(String key, int defaultValue) {
        String str = getPreferenceString(key);
        if (str != null) {
            try {
                // A stored value that isn't a valid int, such as "abc" or "3000000000", keeps
                // defaultValue, and so does a missing key.
                defaultValue = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // not int
            }
        }
        return defaultValue;
    }

    public void setPreference(String key, long value) {
        setPreference(key, Long.toString(value));
    }

    public long getPreferenceLong(String key, long defaultValue) {
        String str = getPreferenceString(key);
        if (str != null) {
            try {
                // A stored value such as "abc" or "1.5" fails Long.parseLong, so defaultValue is
                // returned.
                defaultValue = Long.parseLong(str);
            } catch (NumberFormatException e) {
                // not long
            }
        }
        return defaultValue;
    }

    public void setPreference(String key, boolean value) {
        setPreference(key, value ? "1" : "0");
    }

    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        String str = getPreferenceString(key);
        // Any stored text other than "0" reads as true, for example "1" or "yes"; a missing key
        // returns defaultValue.
        return str != null ? !str.equals("0") : defaultValue;
    }

    public void setPreference(String key, String value) {
        String sql;
        Object[] bindArgs;
        // An existing key is updated in place rather than inserted again; the check runs as a
        // separate query before the write.
        if (getPreferenceString(key) == null) {
            sql = "INSERT INTO account_preference (preference_key, preference_value) VALUES (?, ?)";
            bindArgs = new Object[]{key, value};
        } else {
            sql = "UPDATE account_preference SET preference_value = ? WHERE preference_key = ?";
            bindArgs = new Object[]{value, key};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

    public String getPreferenceString(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM account_preference WHERE preference_key = ?", new String[]{key});
        String str = null;
        // Only the first matching row is read. A null result means the key is absent, which
        // setPreference relies on when choosing INSERT.
        if (cursor.moveToNext()) {
            str = cursor.getString(cursor.getColumnIndexOrThrow("preference_value"));
        }
        cursor.close();
        return str;
    }

}
