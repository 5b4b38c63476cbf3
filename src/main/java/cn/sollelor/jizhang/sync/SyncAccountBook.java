/*
 * Pulls account-book changes from the server into BookDao and records the time it has synced up
 * to. sync sends no request when the given time already matches the stored account-book sync time.
 * Otherwise it posts the stored time, and the callback writes each returned book and then saves
 * the new time. Callers poll getSyncState, which moves from SYNCING to SUCCESS or FAIL once the
 * asynchronous reply arrives.
 */
package cn.sollelor.jizhang.sync;

import android.content.Context;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAccountBook {

    /**
     * The target sync time, saved only after every returned book has been applied.
     */
    private String updateTime;
    private int syncState = SyncState.SYNCING;
    private Context context;
    private BookDao bookDao;

    public void sync(Context context, String syncTime) {
        this.context = context;
        updateTime = syncTime;
        bookDao = new BookDao(context);
        // Equal times mean nothing has changed since the last pull, so no request is sent and the
        // state becomes SUCCESS at once.
        if(syncTime.equals(bookDao.getAccountBookSyncTime())){
            syncState = SyncState.SUCCESS;
            return;
        }

        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/account_book/get.php", context);
        // This sends the previously stored time, not syncTime, so the reply covers changes since
        // the last completed pull.
        httpRequest.addParams("sync_time", bookDao.getAccountBookSyncTime());
        httpRequest.request(new requestCallback());
    }

    public int getSyncState() {
        return syncState;
    }

    class requestCallback implements HttpRequestCallback{
        @Override
        public void onSuccess(JSONObject result) {
            try {
                BookDao bookDao1 =new BookDao(context);
                JSONArray jArrayBook = result.getJSONArray("account_book");
                for (int i =0; i<jArrayBook.length(); i++){
                    JSONObject jBook = jArrayBook.getJSONObject(i);
                    DSAccountBook accountBook = new DSAccountBook();
                    accountBook.setId(jBook.getLong("book_id"));
                    accountBook.setName(jBook.getString("book_name"));
                    accountBook.setOrder(jBook.getInt("book_order"));
                    accountBook.setTmpl(jBook.getString("book_tmpl"));
                    accountBook.setBudget(jBook.getLong("book_budget"));
                    accountBook.setCreateTime(Utils.timeStrToTimestamp(jBook.getString("create_time")));
                    accountBook.setUpdateTime(Utils.timeStrToTimestamp(jBook.getString("update_time")));
                    // A book with is_delete 1 is still written first and is then deleted by its
                    // id.
                    bookDao1.putAccountBook(accountBook);

                    if (jBook.getInt("is_delete") == 1){
                        bookDao1.delAccountBook(accountBook.getId());
                    }

                }
                // This is reached only if the whole array parsed. A JSONException partway through
                // leaves the old sync time, so the next run asks again from that time.
                bookDao1.setAccountBookSyncTime(updateTime);
                syncState = SyncState.SUCCESS;
            }catch (JSONException e){
                syncState = SyncState.FAIL;
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            syncState = SyncState.FAIL;
        }
    }
}
