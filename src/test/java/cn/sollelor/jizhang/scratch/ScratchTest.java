package cn.sollelor.jizhang.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;
import cn.sollelor.jizhang.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void ucrop() throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        java.lang.reflect.Method m = UserInfoActivity.class.getDeclaredMethod("toUCrop", Uri.class);
        m.setAccessible(true);
        m.invoke(a, Uri.parse("content://media/external/images/media/1"));
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("UCROP " + r.intent + " " + r.requestCode + " " + UCrop.getOutput(r.intent));
    }

    @Test
    public void about() throws Exception {
        cn.sollelor.jizhang.ui.me.MeAboutActivity a = Robolectric.buildActivity(cn.sollelor.jizhang.ui.me.MeAboutActivity.class).setup().get();
        cn.sollelor.jizhang.util.DownloadUpdate d = new cn.sollelor.jizhang.util.DownloadUpdate(a, "https://api.vendor.example/app/jizhang-2.apk", "x");
        d.startDownFromDM();
        android.app.DownloadManager dm = (android.app.DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        System.out.println("DM " + shadowOf(dm).getRequestCount() + " " + shadowOf(shadowOf(dm).getRequest(d.mTaskId)).getUri() + " " + shadowOf(shadowOf(dm).getRequest(d.mTaskId)).getDestination() + " regs=" + shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void market() throws Exception {
        cn.sollelor.jizhang.MainActivity m = Robolectric.buildActivity(cn.sollelor.jizhang.MainActivity.class).get();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.sollelor.jizhang"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        System.out.println("MARKET " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wx() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        java.lang.reflect.Method m = UserInfoActivity.class.getDeclaredMethod("bindWx");
        m.setAccessible(true);
        m.invoke(a);
        ShadowLooper.idleMainLooper();
        System.out.println("WX toast " + ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("WX sent " + sent + " " + (sent == null ? null : sent.getExtras()));
        java.lang.reflect.Field f = UserInfoActivity.class.getDeclaredField("mWxAuthState");
        f.setAccessible(true);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        resp.state = (String) f.get(a);
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = b;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        System.out.println("WX send " + MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("WX back " + back + " " + back.getExtras());
        ((CZGlobal) a.getApplication()).wxapiCallback = resp2 -> System.out.println("WX got " + ((SendAuth.Resp) resp2).code + " " + ((SendAuth.Resp) resp2).state);
        Robolectric.buildActivity(WXEntryActivity.class, back).setup();
    }
}
