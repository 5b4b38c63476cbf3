/*
 * Checks three user rules in Robolectric: the fixed encodings of two passwords, a login JSON
 * object stored whole into the user prefs and read back field by field, and the profile screen's
 * rows drawn from values put into the prefs first. The first two tests talk only to
 * UserPrefsHelper and Utils. The third seeds the prefs before the activity is built, because the
 * rows are read when the screen is set up.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;
import cn.sollelor.jizhang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the profile screens rest on: password encoding, the stored login info, the profile rows. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    @Test
    public void passwordIsSentAsSaltedDoubleMd5() {
        // Both expected values are complete 32-character lowercase hex strings, so any change in
        // the salt, the rounds or the hex formatting breaks these asserts.
        assertEquals("e743dc4f3ab260343a7d21f58190e537", Utils.passwordEncode("abc123"));
        // md5("pw90") and the result both start with a 0 digit, which must be kept (32 characters)
        assertEquals("0fae104d1d6da2243a070d31015f8708", Utils.passwordEncode("pw90"));
    }

    @Test
    public void loginInfoIsStoredWholeOrRefused() throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefsHelper prefs = new UserPrefsHelper(context);
        // Carries every field the helper reads. The mobile is an empty string, and
        // putLoginUserInfo still accepts it, because the call below succeeds.
        JSONObject login = new JSONObject()
                .put("token", "t1").put("uid", "u17").put("mobile", "").put("nicename", "小橙")
                .put("avatarurl", "//files.example/avatar/u17.jpg").put("sex", 2).put("wx_nickname", "橙子")
                .put("registerDate", "2024-01-05 09:00:00").put("has_password", true);
        // Stores the whole object at once and sets the login flag, which the next assert reads
        // back.
        prefs.putLoginUserInfo(login);
        assertTrue(prefs.getUserIsLogin());
        assertEquals("t1", prefs.getUserToken());
        assertEquals("u17", prefs.getUserUid());
        assertEquals("小橙", prefs.getUserNiceName());
        // a scheme-relative avatar URL is read back as http
        assertEquals("http://files.example/avatar/u17.jpg", prefs.getUserAvatarurl());
        // Sex is kept as an int; the profile test below shows 2 as 女.
        assertEquals(2, prefs.getUserSex());
        assertEquals("橙子", prefs.getWxNickname());
        assertEquals("2024-01-05 09:00:00", prefs.getUserRegisterDate());
        assertTrue(prefs.getIsHasPwd());

        // a login object without a field is refused (the login screens then say 登录失败)
        prefs.putUserIsLogin(false);
        // Only one field is dropped, so the refusal below comes from the missing key and not from
        // a bad value.
        login.remove("has_password");
        try {
            // The refusal is a JSONException thrown out of putLoginUserInfo; if it returned
            // normally, fail() would end the test.
            prefs.putLoginUserInfo(login);
            fail("a login object without has_password was taken");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void profileRowsFollowTheStoredUser() {
        UserPrefsHelper prefs = new UserPrefsHelper(RuntimeEnvironment.getApplication());
        // These values are put in one at a time, bypassing putLoginUserInfo, so the screen is
        // driven only by what the prefs hold.
        prefs.putUserIsLogin(true);
        prefs.putUserUid("u18");
        prefs.putUserNiceName("小橙");
        prefs.putUserSex(2);
        prefs.putUserMobile("");
        prefs.putWxNickname("橙子");
        prefs.putIsHavePwd(true);

        // setup() runs create, start and resume, so the rows are filled before they are read.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View screen = UiSteps.screen(activity);
        assertEquals("女", UiSteps.rowValue(activity, "性别"));
        // An empty stored mobile shows the prompt text instead of a number.
        assertEquals("绑定手机", UiSteps.rowValue(activity, "手机号"));
        assertEquals("橙子", UiSteps.rowValue(activity, "微信"));
        // The stored has-password flag picks the change-password row and hides the set-password
        // one.
        assertTrue(TestSupport.withText(screen, "修改密码") != null);
        assertNull(TestSupport.withText(screen, "设置密码"));

        // WeChat already bound: tapping the row starts nothing (no 未安装微信 either)
        TestSupport.clickText(screen, "微信");
        // A null latest toast means no toast at all was shown on the tap.
        assertNull(ShadowToast.getLatestToast());
        // A null next started activity means the tap sent no intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
