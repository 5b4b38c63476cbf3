/*
 * Pulls category changes from the server into CategoryDao, while the category sync time is stored
 * in BookDao. sync returns SUCCESS without a request when the given time equals the stored
 * category sync time. Otherwise it posts the stored time, and the callback writes each returned
 * category and then saves the new time. getSyncState stays SYNCING until the reply arrives.
 */
package cn.sollelor.jizhang.sync;

import android.content.Context;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.util.DSCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncCategory {
    /**
     * The target time, written to BookDao only after the whole category array has been applied.
     */
    private String mUpdateTime;
    private int syncState = SyncState.SYNCING;
    private Context mContext;
    private BookDao mBookDao;

    public void sync(Context context, String syncTime) {
        this.mContext = context;
        mUpdateTime = syncTime;
        mBookDao = new BookDao(context);
        // Matching times mean the local categories are already current.
        if(mUpdateTime.equals(mBookDao.getCategorySyncTime())){
            syncState = SyncState.SUCCESS;
            return;
        }

        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/category/get.php", context);
        // The request asks for changes since the stored time, not since the new one.
        httpRequest.addParams("sync_time", mBookDao.getCategorySyncTime());
        httpRequest.request(new requestCallback());
    }

    public int getSyncState() {
        return syncState;
    }

    class requestCallback implements HttpRequestCallback{
        @Override
        public void onSuccess(JSONObject result) {
            try {
                CategoryDao categoryDao =new CategoryDao(mContext);
                JSONArray jArrayCategory = result.getJSONArray("category");
                for (int i =0; i<jArrayCategory.length(); i++){
                    JSONObject jCategory = jArrayCategory.getJSONObject(i);
                    DSCategory category = new DSCategory();
                    category.setId(jCategory.getLong("category_id"));
                    category.setName(jCategory.getString("category_name"));
                    category.setCode(jCategory.getString("category_code"));
                    category.setIcon(jCategory.getString("category_icon"));
                    category.setType(jCategory.getInt("category_type"));
                    category.setOrder(jCategory.getInt("category_order"));
                    category.setBookId(jCategory.getLong("book_id"));
                    // Each category is written even when it is flagged is_delete 1, and is then
                    // deleted by its id.
                    categoryDao.putCategory(category);
                    if (jCategory.getInt("is_delete") == 1){
                        categoryDao.delCategory(category.getId());
                    }
                }
                mBookDao.setCategorySyncTime(mUpdateTime);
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
