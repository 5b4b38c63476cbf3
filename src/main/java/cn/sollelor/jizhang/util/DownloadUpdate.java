/*
 * Downloads an APK through the system DownloadManager and, when the download-complete broadcast
 * arrives, launches the package installer on the file. The object is its own receiver.
 * startDownFromDM enqueues the request, stores the task id and the manager, and registers this
 * instance, so it must run before any broadcast is handled. onReceive then unregisters, looks the
 * task up by id and starts the install only on a successful status.
 */
package cn.sollelor.jizhang.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

/**
 * 在线升级
 */
public class DownloadUpdate extends BroadcastReceiver {
    private Context mContext;
    private String mUrl;
    private String mFileMD5;
    public String mApkFilePath;
    /**
     * Stays -1 until startDownFromDM stores the id returned by enqueue.
     */
    public long mTaskId = -1;
    private DownloadManager downloadManager;

    private final String TAG="DownloadUpdate";

    public DownloadUpdate(Context context, String apkUrl, String md5) {
        this.mContext=context;
        mUrl =apkUrl;
        mFileMD5=md5;
        int index = mUrl.lastIndexOf("/");
        // The file name is the text after the last slash, e.g. a URL ending in /app-release.apk
        // gives app-release.apk; with no slash the whole URL is used.
        mApkFilePath = mUrl.substring(index +1);
    }
    public void startDownFromDM(){

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 显示下载界面
        request.setTitle("橙子记账");
        request.setDescription("正在下载更新...");
        request.setAllowedOverRoaming(false);

        //保存到私有目录
        request.setDestinationInExternalFilesDir(mContext, mContext.getCacheDir().getAbsolutePath(), mApkFilePath);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        mContext.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //注销下载广播
            mContext.unregisterReceiver(this);
            // 安装APK代码
            DownloadManager.Query query = new DownloadManager.Query();
            // The receiver was already unregistered above, so only this first completion broadcast
            // is handled; the id filter limits the cursor to this instance's task.
            query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Any other status, such as failed, falls through without action, and the cursor
                // is still closed below.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(mTaskId);

                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(installIntent);
                        break;
                }
            }
            c.close();
        }

    }
}
