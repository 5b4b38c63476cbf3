/*
 * Shows the app's about screen with the installed version name and a four-entry setting list whose
 * click handler picks an action by the tapped item's title text. Three titles open WebActivity
 * with a "url" extra. "检查更新" runs an update check instead: it shows a loading dialog and sends a
 * request with a platform parameter. The callback then compares the server's versionCode with the
 * installed one. Each outcome dismisses the dialog and shows a toast through runOnUiThread; a
 * newer version also starts a DownloadUpdate.
 */
package cn.sollelor.jizhang.ui.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.util.DownloadUpdate;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.view.SettingListView;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MeAboutActivity extends AppCompatActivity {

    private SettingListView mSettingListView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about);
        new ActionBarManager(this, "", QMUIResHelper.getAttrColor(this, com.qmuiteam.qmui.R.attr.colorPrimaryVariant));
        StatusBarHelper.translucent(this);
        StatusBarHelper.setViewPaddingTop(this, findViewById(R.id.action_bar));

        // If the package lookup below throws NameNotFoundException, the trace is printed and this
        // view keeps whatever text the layout gives it.
        TextView version = findViewById(R.id.version);
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            version.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Items are matched only by their title string in the listener below, so a renamed title
        // must be changed in the switch too; a title with no case does nothing on click.
        mSettingListView = new SettingListView(this, findViewById(R.id.setting_list));
        mSettingListView.addStringItem("隐私政策");
        mSettingListView.addStringItem("个人信息收集清单");
        mSettingListView.addStringItem("第三方信息共享清单");
        mSettingListView.addStringItem("检查更新");
        // Called after the last add, so it acts on the "检查更新" row as the final item.
        mSettingListView.hideLastItemSeparator();
        mSettingListView.setOnClickItemListener(new SettingListView.OnItemClickListener() {
            @Override
            public void onClick(View item, String title) {
                // One Intent is built per click; the update branch never uses it.
                Intent intent = new Intent();
                switch (title) {
                    case "检查更新":
                        checkUpdate();
                        break;
                    case "隐私政策":
                        intent.putExtra("url", "https://docs.vendor.example/doc/app/privacy.html");
                        intent.setClass(MeAboutActivity.this, WebActivity.class);
                        startActivity(intent);
                        break;
                    case "第三方信息共享清单":
                        intent.putExtra("url", "https://docs.vendor.example/doc/app/privacy_shared.html");
                        intent.setClass(MeAboutActivity.this, WebActivity.class);
                        startActivity(intent);
                        break;
                    case "个人信息收集清单":
                        intent.setClass(MeAboutActivity.this, WebActivity.class);
                        intent.putExtra("url", "file:///android_asset/html/collect_message.html");
                        startActivity(intent);
                        break;
                }
            }
        });
    }
    /**
     * The dialog is local and captured by the callback, so every callback path must dismiss it
     * itself or it stays on screen.
     */
    private void checkUpdate() {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在检查更新")
                .create();
        tipDialog.show();
        HttpRequest request = new HttpRequest("https://api.vendor.example/api/tools/update/");
        request.addParams("platform", "Android");
        final HttpRequestCallback callback = new HttpRequestCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                MeAboutActivity.this.runOnUiThread(() -> {
                    tipDialog.dismiss();
                    Toast.makeText(MeAboutActivity.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // getInt and getString throw JSONException when a key is missing or has the
                    // wrong type; the catch below sends that case to onFailure.
                    int versionCode = data.getInt("versionCode");
                    String url = data.getString("url");
                    String md5 = data.getString("md5");
                    // 获取版本号
                    PackageManager manager = MeAboutActivity.this.getPackageManager();
                    PackageInfo packageInfo = manager.getPackageInfo(MeAboutActivity.this.getPackageName(), 0);
                    // The comparison is strict. With installed code 12, a server code of 13 starts
                    // the download, while a server code of 12 or lower falls through to the "无需更新"
                    // toast.
                    if (packageInfo.versionCode < versionCode) {
                        MeAboutActivity.this.runOnUiThread(() -> {
                            tipDialog.dismiss();
                            Toast.makeText(MeAboutActivity.this, "开始下载，可在通知中心查看进度", Toast.LENGTH_LONG).show();
                        });
                        // The download is started directly from the callback, not posted to the UI
                        // thread, and the return skips the no-update toast.
                        new DownloadUpdate(MeAboutActivity.this, url, md5).startDownFromDM();
                        return;
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Reusing onFailure with code 0 means a parse or lookup error gets the same
                    // dialog dismissal and failure toast as a request error.
                    onFailure(0, e.getMessage());
                    return;
                }
                MeAboutActivity.this.runOnUiThread(() -> {
                    tipDialog.dismiss();
                    Toast.makeText(MeAboutActivity.this, "无需更新", Toast.LENGTH_SHORT).show();
                });
            }
        };
        request.request(callback);
    }
}
