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
    private String mUpdateTime;
    private int syncState = SyncState.SYNCING;
    private Context mContext;
    private BookDao mBookDao;

    public void sync(Context context, String syncTime) {
        this.mContext = context;
        mUpdateTime = syncTime;
        mBookDao = new BookDao(context);
        if(mUpdateTime.equals(mBookDao.getCategorySyncTime())){
            syncState = SyncState.SUCCESS;
            return;
        }

        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/category/get.php", context);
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
                JSONArray jArrayBook = result.getJSONArray("category");
                for (int i =0; i<jArrayBook.length(); i++){
                    JSONObject jBook = jArrayBook.getJSONObject(i);
                    DSCategory accountBook = new DSCategory();
                    accountBook.setId(jBook.getLong("category_id"));
                    accountBook.setName(jBook.getString("category_name"));
                    accountBook.setCode(jBook.getString("category_code"));
                    accountBook.setIcon(jBook.getString("category_icon"));
                    accountBook.setType(jBook.getInt("category_type"));
                    accountBook.setOrder(jBook.getInt("category_order"));
                    accountBook.setBookId(jBook.getLong("book_id"));
                    categoryDao.putCategory(accountBook);
                    if (jBook.getInt("is_delete") == 1){
                        categoryDao.delCategory(accountBook.getId());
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
