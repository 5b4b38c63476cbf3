/*
 * Syncs records both ways: it pushes locally created records, then locally modified ones, then
 * pulls server changes page by page. The three stages are chained through HTTP callbacks rather
 * than a loop, so each reply triggers the next upload or the next stage. Only one request is in
 * flight at a time, and all work after the first request runs on OkHttp worker threads. An upload
 * failure only moves on to the next stage; syncState becomes FAIL only during the download, and
 * SUCCESS when the download finishes or is skipped.
 */
package cn.sollelor.jizhang.sync;

import android.content.Context;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Logger;
import cn.sollelor.jizhang.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDetail {

    private Context mContext;
    private String mDetailUpdateTime;
    private int syncState = SyncState.SYNCING;
    private DetailDao mDetailDao;
    private BookDao mBookDao;
    /**
     * Loaded once per instance from getNotSyncDetail(true) and shrunk as uploads succeed, so later
     * uploadNewDetail calls continue with the same list instead of reloading it.
     */
    private List<DSDetail> mNewDetailList;
    /**
     * Loaded once from getNotSyncDetail(false) and consumed one entry at a time by
     * uploadModifyDetail.
     */
    private List<DSDetail> mModifyDetailList;


    /**
     * A null detailUpdateTime makes the download stage end at once with SUCCESS.
     */
    public SyncDetail(Context context, String detailUpdateTime){
        mContext = context;
        mDetailDao = new DetailDao(context);
        mDetailUpdateTime = detailUpdateTime;

    }

    /**
     * Returns right after the first request is sent; poll getSyncState for the result.
     */
    public void sync(){
        uploadNewDetail();
    }

    private void uploadNewDetail(){
        if(mNewDetailList == null)
            mNewDetailList = mDetailDao.getNotSyncDetail(true);

        if(mNewDetailList == null || mNewDetailList.size() == 0){
            uploadModifyDetail();
            return;
        }

        // This always sends the head of the list. On success the matching entry is removed, so the
        // next call sends the entry after it.
        DSDetail detail = mNewDetailList.get(0);
        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/record/create.php",mContext);
        httpRequest.addParams("client_id", detail.getClientId());
        httpRequest.addParams("book_id", detail.getBookId());
        httpRequest.addParams("category_id", detail.getCategoryId());
        httpRequest.addParams("category_type", detail.getCategoryType());
        httpRequest.addParams("amount", detail.getAmount());
        httpRequest.addParams("record_time", Utils.timestampToTimeStr(detail.getRecordTime()));
        httpRequest.addParams("memo", detail.getMemo());
        httpRequest.addParams("is_delete", detail.getIsDeleteInt());
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject dResult = result.getJSONObject("detail");
                    String requestClientId = dResult.getString("client_id");
                    String responseServerId = dResult.getString("server_id");
                    // An empty id in the reply drops the rest of the new records for this run and
                    // moves on to the modifications.
                    if(requestClientId.equals("") || responseServerId.equals("")){
                        uploadModifyDetail();
                        return;
                    }

                    long detailId = 0;
                    // The reply's client_id is matched against the list. If nothing matches,
                    // detailId stays 0 and no server id is stored.
                    for (int j=0;j<mNewDetailList.size();j++){
                        if(requestClientId.equals(mNewDetailList.get(j).getClientId())){
                            detailId = mNewDetailList.get(j).getId();
                            mNewDetailList.remove(j);
                            break;
                        }
                    }
                    if (detailId>0)
                        mDetailDao.setServerId(detailId, responseServerId);

                    // Waits 500 ms on this worker thread before sending the next request.
                    Thread.sleep(500);
                    if (mNewDetailList.size() > 0){
                        uploadNewDetail();
                    }else{
                        uploadModifyDetail();
                    }

                } catch (JSONException | InterruptedException e) {
                    e.printStackTrace();
                    uploadModifyDetail();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed create ends the creation stage, and the remaining new records are not
                // sent in this run.
                uploadModifyDetail();
            }
        });
    }

    /**
     * Works like the uploadNewDetail chain, but sends server_id instead of book_id, marks the row
     * synced on success, and leads into the download stage.
     */
    private void uploadModifyDetail(){
        if(mModifyDetailList == null)
            mModifyDetailList = mDetailDao.getNotSyncDetail(false);
        if(mModifyDetailList == null || mModifyDetailList.size() == 0){
            downDetail();
            return;
        }

        DSDetail detail = mModifyDetailList.get(0);
        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/record/modify.php",mContext);
        httpRequest.addParams("client_id", detail.getClientId());
        httpRequest.addParams("server_id", detail.getServerId());
        httpRequest.addParams("category_id", detail.getCategoryId());
        httpRequest.addParams("category_type", detail.getCategoryType());
        httpRequest.addParams("amount", detail.getAmount());
        httpRequest.addParams("record_time", Utils.timestampToTimeStr(detail.getRecordTime()));
        httpRequest.addParams("memo", detail.getMemo());
        httpRequest.addParams("is_delete", detail.getIsDeleteInt());
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject dResult = result.getJSONObject("detail");
                    String requestClientId = dResult.getString("client_id");
                    String responseServerId = dResult.getString("server_id");
                    if(requestClientId.equals("") || responseServerId.equals("")){
                        downDetail();
                        return;
                    }

                long detailId = 0;
                for (int j=0;j<mModifyDetailList.size();j++){
                    if(requestClientId.equals(mModifyDetailList.get(j).getClientId())){
                        detailId = mModifyDetailList.get(j).getId();
                        mModifyDetailList.remove(j);
                        break;
                    }
                }
                // detailId stays 0 when no client_id matched, and then no row is marked synced.
                if (detailId>0)
                    mDetailDao.setDetailSync(detailId);

                    Thread.sleep(500);
                    if (mModifyDetailList.size() > 0){
                        uploadModifyDetail();
                    }else{
                        downDetail();
                    }

                } catch (JSONException | InterruptedException e) {
                    e.printStackTrace();
                    downDetail();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                downDetail();
            }
        });
    }

    private void downDetail(){
        // No target time was given, so nothing is downloaded.
        if (mDetailUpdateTime == null){
            syncState = SyncState.SUCCESS;
            return;
        }

        // mBookDao is created only here, and getDetail's callback depends on it being set first.
        mBookDao = new BookDao(mContext);
        String syncTime = mBookDao.getDetailSyncTime();
        if(mDetailUpdateTime.equals(syncTime)){
            syncState = SyncState.SUCCESS;
            return;
        }

        // Pages are numbered from 1.
        getDetail(syncTime,1);
    }

    private void getDetail(final String syncTime, final int page){
        HttpRequest httpRequest = new HttpRequest("https://api.jizhang.sollelor.cn/api/record/get.php", mContext);
        httpRequest.addParams("sync_time", syncTime);
        // For example, the first call sends page 1; if that reply has finish set to false, page 2
        // is requested with the same sync_time, and so on.
        httpRequest.addParams("page", page);
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray jArrayDetail = result.getJSONArray("detail");
                    for (int i =0; i<jArrayDetail.length(); i++){
                        JSONObject jDetail = jArrayDetail.getJSONObject(i);
                        DSDetail detail = new DSDetail();
                        detail.setClientId(jDetail.getString("client_id"));
                        detail.setServerId(jDetail.getString("server_id"));
                        detail.setBookId(jDetail.getLong("book_id"));
                        detail.setCategoryId(jDetail.getLong("category_id"));
                        detail.setCategoryType(jDetail.getInt("category_type"));
                        detail.setAmount(jDetail.getLong("amount"));
                        detail.setRecordTime(Utils.timeStrToTimestamp(jDetail.getString("record_time")));
                        detail.setUpdateTime(Utils.timeStrToTimestamp(jDetail.getString("update_time")));
                        detail.setMemo(jDetail.getString("memo"));
                        detail.setIsDelete(jDetail.getInt("is_delete"));
                        // Records are written as each page arrives, so a failure on page 3 keeps
                        // pages 1 and 2 stored while the sync time stays old.
                        mDetailDao.putDetailFromServer(detail);
                    }

                    // A missing "finish" field throws JSONException and sets FAIL.
                    if (!result.getBoolean("finish")){
                        //未完成同步，递归再次发起同步
                        getDetail(syncTime,page+1);
                    }else{
                        // The new sync time is stored only after the last page, so an interrupted
                        // download starts again from page 1 with the old time on the next run.
                        mBookDao.setDetailSyncTime(mDetailUpdateTime);
                        syncState = SyncState.SUCCESS;
                    }

                }catch (JSONException e){
                    syncState = SyncState.FAIL;
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                syncState = SyncState.FAIL;
                Logger.e("同步记录：", "从服务器获取返回错误："+ msg);
            }
        });
    }

    public int getSyncState() {
        return syncState;
    }
}
