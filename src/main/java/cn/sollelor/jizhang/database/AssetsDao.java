/*
 * Reads and writes assets and their balance history in the current user's account database, which
 * is chosen by the uid from UserPrefsHelper at construction. add, update, delete and addRecord
 * pass their values as bound arguments on the writable database. The lookups build SQL text from
 * numeric ids and map each cursor row onto a DSAssets or DSAssetsRecord object. Callers supply
 * asset and record ids themselves, and getRecordMaxId reports the highest record id stored for one
 * asset.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSAssets;
import cn.sollelor.jizhang.util.DSAssetsRecord;

import java.util.ArrayList;
import java.util.List;

public class AssetsDao {

    private Context mContext;
    private AccountDBHelper mAccountDBHelper;

    public AssetsDao(Context context) {
        this.mContext = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(mContext);
        // The uid is read once, here; this DAO keeps using that database even if the stored uid
        // changes later.
        mAccountDBHelper = new AccountDBHelper(context, userPrefsHelper.getUserUid());
    }

    /**
     * assets_id comes from the caller and is the primary key, so reusing an id makes execSQL
     * throw. assets_order is left NULL.
     */
    public void add(long assetsId, int type, String icon, String name, long amount, String memo) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        String sql = "INSERT INTO assets (assets_id, assets_type, assets_icon, assets_name, assets_amount, assets_memo) VALUES (?, ?, ?, ?, ?, ?)";

        db.execSQL(sql, new Object[] {
                assetsId, type, icon, name, amount, memo
        });
    }

    /**
     * Overwrites every column except assets_order; an id with no matching row changes nothing.
     */
    public void update(long assetsId, int type, String icon, String name, long amount, String memo) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        String sql = "UPDATE assets SET assets_type = ?, assets_icon = ?, assets_name = ?, assets_amount = ?, assets_memo = ? WHERE assets_id = ?";
        db.execSQL(sql, new Object[]{
                type, icon, name, amount, memo, assetsId
        });
    }

    /**
     * Changes only the balance. A history entry for the change is written separately with
     * addRecord.
     */
    public void updateAmount(long assetsId, long amount) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        String sql = "UPDATE assets SET assets_amount = ? WHERE assets_id = ?";
        db.execSQL(sql, new Object[]{
                amount, assetsId
        });
    }

    /**
     * Removes the asset first, then all of its history rows, as two separate statements.
     */
    public void delete(long assetsId) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        db.execSQL("DELETE FROM assets WHERE assets_id = ?", new Object[]{assetsId});
        db.execSQL("DELETE FROM assets_record WHERE assets_id = ?", new Object[]{assetsId});
    }

    public void empty() {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        // Clears only the assets table; rows in assets_record are left in place.
        db.execSQL("DELETE FROM assets");
    }

    public List<DSAssets> getFromType(int type) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        List<DSAssets> data = new ArrayList<>();

        // There is no ORDER BY, so rows come back in SQLite's own order; assets_order is not used.
        // An empty list means no asset has that type.
        Cursor cursor = db.rawQuery("SELECT * FROM assets WHERE assets_type = " + type, null);

        while (cursor.moveToNext()) {
            DSAssets assets = new DSAssets();
            assets.setId(cursor.getLong(cursor.getColumnIndexOrThrow("assets_id")));
            assets.setType(cursor.getInt(cursor.getColumnIndexOrThrow("assets_type")));
            assets.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("assets_icon")));
            assets.setName(cursor.getString(cursor.getColumnIndexOrThrow("assets_name")));
            assets.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("assets_amount")));
            assets.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("assets_memo")));
            data.add(assets);
        }
        cursor.close();

        return data;
    }

    public DSAssets getFromId(long assetsId) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM assets WHERE assets_id = " + assetsId, null);
        DSAssets assets = null;

        // assets_id is the primary key, so at most one row matches; null is returned when none
        // does.
        while (cursor.moveToNext()) {
            assets = new DSAssets();
            assets.setId(cursor.getLong(cursor.getColumnIndexOrThrow("assets_id")));
            assets.setType(cursor.getInt(cursor.getColumnIndexOrThrow("assets_type")));
            assets.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("assets_icon")));
            assets.setName(cursor.getString(cursor.getColumnIndexOrThrow("assets_name")));
            assets.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("assets_amount")));
            assets.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("assets_memo")));
        }
        cursor.close();

        return assets;
    }

    public void addRecord(long recordId, long assetsId, long changeTime, long afterAmount) {
        SQLiteDatabase db = mAccountDBHelper.getWritableDatabase();
        // ID is the primary key for the whole table and is supplied by the caller.
        String sql = "INSERT INTO assets_record (ID, assets_id, change_time, after_amount) VALUES (?, ?, ?, ?)";

        db.execSQL(sql, new Object[] {
                recordId, assetsId, changeTime, afterAmount
        });
    }

    public long getRecordMaxId(long assetsId) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        long maxId = 0;
        // MAX covers only this asset's records, while ID must be unique across the whole table.
        // The aggregate query returns a single row.
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM assets_record WHERE assets_id = " + assetsId, null);
        if (cursor.moveToNext()) {
            maxId = cursor.getLong(0);
        }
        cursor.close();
        return maxId;
    }

    public List<DSAssetsRecord> getRecord(long assetsId) {
        SQLiteDatabase db = mAccountDBHelper.getReadableDatabase();
        List<DSAssetsRecord> data = new ArrayList<>();

        // Newest first: records with change_time 300, 100 and 200 come back as 300, 200, 100.
        Cursor cursor = db.rawQuery("SELECT * FROM assets_record WHERE assets_id = " + assetsId + " ORDER BY change_time DESC", null);

        while (cursor.moveToNext()) {
            DSAssetsRecord record = new DSAssetsRecord();
            record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("ID")));
            record.setAssetsId(cursor.getLong(cursor.getColumnIndexOrThrow("assets_id")));
            record.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("change_time")));
            record.setAmount(cursor.getLong(cursor.getColumnIndexOrThrow("after_amount")));
            data.add(record);
        }
        cursor.close();

        return data;
    }

}
