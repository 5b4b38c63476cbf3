/*
 * Checks whether another app is installed by package name and, if it is, opens a link in it with
 * an ACTION_VIEW intent; otherwise it shows a QMUI message dialog saying the app is missing. Every
 * go method follows the same order: isInstallApp first, then either startActivity or
 * notInstallDialog. A link is therefore never sent to a package the package manager cannot find.
 * One method sends the link to an explicit activity inside the app, while the rest let the system
 * pick the handler from the link. No state is kept between calls.
 */
package cn.sollelor.jizhang.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 操作应用程序
 */
public class AppUtils {
    /**
     * 判断是否安装某个应用
     * @param context 上下文
     * @param packageName 应用的包名
     * @return true:已安装
     */
    public static final boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Only whether the lookup succeeds matters: GET_GIDS just picks a small extra field
            // set, and the returned info is not read beyond the null check.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
        }catch (PackageManager.NameNotFoundException | RuntimeException e){
            // A missing package and any runtime failure from the package manager both count as not
            // installed, so callers get false instead of an exception.
            packageInfo = null;
        }
        return packageInfo!=null;
    }

    /**
     * 打开淘宝并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goTaobao(Context context, String uri) {
        if(isInstallApp(context,"com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            // The explicit component sends the link straight to that app's browser activity rather
            // than letting the system choose a handler.
            intent.setClassName("com.taobao.taobao","com.taobao.browser.BrowserActivity");
            // NEW_TASK lets this start from any Context, including one that is not an Activity,
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else {
            notInstallDialog(context,"淘宝");
        }
    }

    /**
     * 打开拼多多并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goPdd(Context context, String uri) {
        if(isInstallApp(context,"com.xunmeng.pinduoduo")) {
            // No package or component is set here, so the system resolves the link on its own; the
            // install check only decides whether to try.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"拼多多");
        }
    }

    /**
     * 打开京东并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goJD(Context context, String uri) {
        if(isInstallApp(context,"com.jingdong.app.mall")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"京东");
        }
    }

    /**
     * 打开抖音并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goDY(Context context, String uri) {
        if(isInstallApp(context,"com.ss.android.ugc.aweme")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"抖音");
        }
    }

    /**
     * 打开美团并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goMeiTuan(Context context, String uri) {
        if(isInstallApp(context,"com.sankuai.meituan")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"美团");
        }
    }

    /**
     * 打开微信并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goWeiXin(Context context, String uri) {
        if(isInstallApp(context,"com.tencent.mm")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"微信");
        }
    }

    /**
     * 打开QQ并跳转到指定页面
     * @param context 上下文
     * @param uri 链接
     */
    public static final void goQQ(Context context, String uri) {
        if(isInstallApp(context,"com.tencent.mobileqq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            notInstallDialog(context,"QQ");
        }
    }

    /**
     * 未安装APP提示弹窗
     * @param context 上下文
     * @param appName 应用程序名称
     */
    private static final void notInstallDialog(Context context,String appName) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(
                context);
        builder.setMessage("未安装"+appName+"，请先安装");
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The single action only closes the dialog; nothing is installed or opened from
                // here.
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
