package cn.sollelor.jizhang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.ui.user.LoginMobileActivity;
import cn.sollelor.jizhang.ui.user.UserAuthenticationActivity;
import cn.sollelor.jizhang.ui.user.UserBindMobileActivity;
import cn.sollelor.jizhang.ui.user.UserBindMobileVercodeActivity;
import cn.sollelor.jizhang.ui.user.UserCloseActivity;
import cn.sollelor.jizhang.ui.user.UserCloseConfirmActivity;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;
import cn.sollelor.jizhang.wxapi.WXEntryActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 56-65: the user's profile, reached from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /** The stand-in's answer to a wrong SMS code. */
    private static final String WRONG_CODE = "验证码错误";

    private final UserPrefsHelper prefs = new UserPrefsHelper(RuntimeEnvironment.getApplication());

    @Test
    public void profileListsTheUser() {
        UiSteps.User user = UiSteps.freshUser();
        View screen = UiSteps.screen(profile());
        assertEquals(user.uid, UserRulesTest.rowValue(screen, "ID"));
        assertEquals(user.nickname, UserRulesTest.rowValue(screen, "昵称"));
        assertEquals("保密", UserRulesTest.rowValue(screen, "性别"));
        assertEquals(user.mobile, UserRulesTest.rowValue(screen, "手机号"));
        assertEquals("绑定微信", UserRulesTest.rowValue(screen, "微信"));
        assertTrue(UiSteps.find(screen, "头像") != null);
        assertTrue(UiSteps.find(screen, "设置密码") != null);
        assertTrue(UiSteps.find(screen, "注销账号") != null);
    }

    @Test
    public void changeNickname() {
        UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "昵称");
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        EditText input = UiSteps.editText(dialog.getWindow().getDecorView());
        input.setText("橙子");
        UiSteps.click(dialog.getWindow().getDecorView(), "确定");

        TestSupport.waitFor("the new nickname", () -> "橙子".equals(UserRulesTest.rowValue(UiSteps.screen(profile), "昵称")));
        assertEquals("橙子", prefs.getUserNiceName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeSex() {
        UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "性别");
        UiSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");

        TestSupport.waitFor("the new sex", () -> "女".equals(UserRulesTest.rowValue(UiSteps.screen(profile), "性别")));
        assertEquals(2, prefs.getUserSex());
    }

    @Test
    public void uploadAvatarFromTheAlbum() throws Exception {
        UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "头像");
        UiSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");

        // the album: the user picks an image
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri image = Uri.parse("content://media/external/images/media/12");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        // uCrop's screen: it crops the picked image into the output file and answers with its Uri
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(image, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] jpeg = UiSteps.smallJpeg();
        try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(jpeg);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        TestSupport.waitFor("the new avatar", () -> prefs.getUserAvatarurl().startsWith("http"));
        String avatarUrl = prefs.getUserAvatarurl();
        assertArrayEquals(jpeg, UiSteps.download(avatarUrl));
        View avatarRow = (View) UiSteps.find(UiSteps.screen(profile), "头像").getParent().getParent();
        assertEquals(View.VISIBLE, avatarRow.findViewById(R.id.item_value_img).getVisibility());
    }

    @Test
    public void bindWeChat() {
        UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "微信");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        ShopWebTest.installApp("com.tencent.mm");
        UiSteps.click(UiSteps.screen(profile), "微信");
        // WeChat's part: it gets the app's request, the user agrees, and it answers with a code and the request's state
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-" + System.nanoTime();
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = profile.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = answer;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
        assertTrue(entry.isFinishing());

        TestSupport.waitFor("the WeChat nickname", () -> !prefs.getWxNickname().isEmpty()
                && prefs.getWxNickname().equals(UserRulesTest.rowValue(UiSteps.screen(profile), "微信")));
    }

    @Test
    public void bindAMobile() {
        UiSteps.freshUserWithoutMobile();
        UserInfoActivity profile = profile();
        assertEquals("绑定手机", UserRulesTest.rowValue(UiSteps.screen(profile), "手机号"));
        UiSteps.click(UiSteps.screen(profile), "手机号");
        UiSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定手机号");
        UserBindMobileActivity bind = UiSteps.open(UserBindMobileActivity.class);
        assertEquals("绑定手机号", UiSteps.text(bind, R.id.action_bar_title));

        String mobile = UiSteps.newMobile();
        UserBindMobileVercodeActivity code = askCode(bind, mobile);
        enterCodeAndBind(code, UiSteps.smsCode(mobile));
        UiSteps.returnResult(bind, code);
        assertTrue(bind.isFinishing());

        UiSteps.comeBack(profile);
        assertEquals(mobile, UserRulesTest.rowValue(UiSteps.screen(profile), "手机号"));
        assertEquals(mobile, prefs.getUserMobile());
    }

    @Test
    public void changeTheMobileAfterAuthentication() {
        UiSteps.User user = UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "手机号");
        UiSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换手机号");

        UserAuthenticationActivity auth = UiSteps.open(UserAuthenticationActivity.class);
        assertEquals(user.mobile, UiSteps.text(auth, R.id.mobile_text));
        UiSteps.click(UiSteps.screen(auth), "获取验证码");
        TestSupport.waitFor("the countdown", () -> UiSteps.text(auth, R.id.vercode_get).startsWith("重新发送"));
        ((EditText) auth.findViewById(R.id.vercode_edittext)).setText(UiSteps.smsCode(user.mobile));
        UiSteps.click(UiSteps.screen(auth), "下一步");
        UserBindMobileActivity bind = UiSteps.waitAndOpen(UserBindMobileActivity.class);
        assertEquals("绑定新手机号", UiSteps.text(bind, R.id.action_bar_title));

        String mobile = UiSteps.newMobile();
        UserBindMobileVercodeActivity code = askCode(bind, mobile);
        enterCodeAndBind(code, UiSteps.smsCode(mobile));
        UiSteps.returnResult(bind, code);
        UiSteps.returnResult(auth, bind);
        assertTrue(auth.isFinishing());

        UiSteps.comeBack(profile);
        assertEquals(mobile, UserRulesTest.rowValue(UiSteps.screen(profile), "手机号"));
    }

    @Test
    public void closeTheAccount() {
        UiSteps.User user = UiSteps.freshUser();
        UserInfoActivity profile = profile();
        UiSteps.click(UiSteps.screen(profile), "注销账号");
        UserCloseActivity close = UiSteps.open(UserCloseActivity.class);
        assertFalse(close.findViewById(R.id.next_step).isEnabled());
        UiSteps.click(UiSteps.screen(close), "《账号注销须知》");
        assertEquals("https://app.ledger.example/doc/czjz/user_close_terms.html", MeTabTest.loaded(UiSteps.open(WebActivity.class)));
        UiSteps.click(UiSteps.screen(close), "我已阅读并同意");
        assertTrue(close.findViewById(R.id.next_step).isEnabled());
        UiSteps.click(UiSteps.screen(close), "下一步");

        UserCloseConfirmActivity confirm = UiSteps.open(UserCloseConfirmActivity.class);
        UiSteps.click(UiSteps.screen(confirm), "确认注销");
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(UiSteps.find(sure.getWindow().getDecorView(), "确定要注销此账号吗？") != null);
        UiSteps.click(sure.getWindow().getDecorView(), "确认注销");

        Intent login = UiSteps.waitForStarted();
        assertEquals(LoginMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(prefs.getUserIsLogin());
        assertFalse(UiSteps.serverKnowsToken(user.token));
    }

    @Test
    public void mistakesAreToldAndNothingChanges() {
        UiSteps.User other = UiSteps.freshUser();
        UiSteps.User user = UiSteps.freshUser();
        UserInfoActivity profile = profile();

        // an empty nickname: the dialog stays
        UiSteps.click(UiSteps.screen(profile), "昵称");
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        UiSteps.editText(dialog.getWindow().getDecorView()).setText("");
        UiSteps.click(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        UiSteps.click(dialog.getWindow().getDecorView(), "取消");

        // a wrong SMS code
        UiSteps.click(UiSteps.screen(profile), "手机号");
        UiSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换手机号");
        UserAuthenticationActivity auth = UiSteps.open(UserAuthenticationActivity.class);
        UiSteps.click(UiSteps.screen(auth), "获取验证码");
        String sms = UiSteps.smsCode(user.mobile);
        EditText code = auth.findViewById(R.id.vercode_edittext);
        code.setText(sms.equals("000000") ? "111111" : "000000");
        UiSteps.click(UiSteps.screen(auth), "下一步");
        TestSupport.waitFor("the wrong code's answer", () -> auth.findViewById(R.id.verify_btn).isEnabled());
        assertEquals(WRONG_CODE, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the same mobile as before, a mobile bound to another account
        code.setText(sms);
        UiSteps.click(UiSteps.screen(auth), "下一步");
        UserBindMobileActivity bind = UiSteps.waitAndOpen(UserBindMobileActivity.class);
        EditText mobile = bind.findViewById(R.id.mobile_number);
        mobile.setText(user.mobile);
        UiSteps.click(UiSteps.screen(bind), "获取验证码");
        assertEquals("不能和原手机号一样，请修改", ShadowToast.getTextOfLatestToast());
        mobile.setText(other.mobile);
        UiSteps.click(UiSteps.screen(bind), "获取验证码");
        TestSupport.waitFor("此号码已绑定其他账号", () -> "此号码已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.findViewById(R.id.get_vercode).isEnabled());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(user.mobile, prefs.getUserMobile());
    }

    /** From the me tab, the user taps their name: the profile. */
    private static UserInfoActivity profile() {
        MainActivity main = UiSteps.meTab();
        main.findViewById(R.id.user_info_wrap).performClick();
        return UiSteps.open(UserInfoActivity.class);
    }

    /** Types the new mobile and asks for a code: the code screen. */
    private static UserBindMobileVercodeActivity askCode(UserBindMobileActivity bind, String mobile) {
        ((EditText) bind.findViewById(R.id.mobile_number)).setText(mobile);
        UiSteps.click(UiSteps.screen(bind), "获取验证码");
        UserBindMobileVercodeActivity code = UiSteps.waitAndOpen(UserBindMobileVercodeActivity.class);
        assertEquals(mobile, UiSteps.text(code, R.id.mobile_text));
        return code;
    }

    private static void enterCodeAndBind(UserBindMobileVercodeActivity code, String sms) {
        ((EditText) code.findViewById(R.id.vercode_edittext)).setText(sms);
        UiSteps.click(UiSteps.screen(code), "绑定");
        TestSupport.waitFor("绑定成功", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isFinishing());
    }

}
