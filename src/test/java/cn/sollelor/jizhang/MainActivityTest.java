/*
 * Robolectric tests of MainActivity's start. With no consent stored, a privacy dialog shows.
 * Agreeing stores the consent and hands over to LoginMobileActivity, while refusing just finishes
 * with nothing started. With consent, a login flag, a uid, a token and one book stored, the home
 * tab shows that book and the current month, and the bottom nav moves among four tab fragments.
 * assertShown checks that exactly one of them is visible.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.assets.AssetsFragment;
import cn.sollelor.jizhang.ui.home.HomeFragment;
import cn.sollelor.jizhang.ui.me.MeFragment;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.ui.shop.ShopFragment;
import cn.sollelor.jizhang.ui.user.LoginMobileActivity;
import cn.sollelor.jizhang.util.DSAccountBook;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: privacy dialog, login gate, startup sync and the bottom nav. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunAsksForConsentThenOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh application no consent is stored, so the latest dialog is the privacy one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        // Runs the work posted by the click so the started activity and finishing state can be
        // read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMobileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Agreeing is what writes the consent flag, so the dialog would not come back on a later
        // start.
        assertTrue(new UserPrefsHelper(activity).getAgreeProtocol());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // Refusing opens no other screen, and the consent flag stays false.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!new UserPrefsHelper(activity).getAgreeProtocol());
    }

    @Test
    public void loggedInUserSeesHomeAndSwitchesTabs() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefsHelper prefs = new UserPrefsHelper(context);
        prefs.putAgreeProtocol(true);
        prefs.putUserIsLogin(true);
        prefs.putUserUid("start1");
        // The server does not know this token. Home must still come up from what is stored
        // locally.
        prefs.putUserToken("not-known-to-the-server");
        DSAccountBook book = new DSAccountBook();
        book.setId(7);
        book.setName("旅行账本");
        book.setTmpl("mr");
        // Book 7 is the only stored book, so its name is what the home header must show.
        new BookDao(context).putAccountBook(book);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nav appears only after startup work finishes, so this polls until the view exists.
        TestSupport.waitFor("the bottom nav", () -> activity.findViewById(R.id.nav_item_home) != null);

        assertEquals("旅行账本", ((TextView) activity.findViewById(R.id.home_top_book_name)).getText().toString());
        // Calendar.MONTH is zero-based, hence the +1, and the label is padded to two digits: March
        // shows as "03月".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals((month < 10 ? "0" : "") + month + "月",
                ((TextView) activity.findViewById(R.id.select_date_month)).getText().toString());
        assertShown(activity, HomeFragment.class);

        activity.findViewById(R.id.nav_item_note).performClick();
        // Each tab click posts the fragment switch, so the main looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertShown(activity, AssetsFragment.class);
        activity.findViewById(R.id.nav_item_shop).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(activity, ShopFragment.class);
        activity.findViewById(R.id.nav_item_me).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(activity, MeFragment.class);
        // The me tab shows the stored uid after a full-width colon.
        assertEquals("ID：start1", ((TextView) activity.findViewById(R.id.user_id)).getText().toString());

        activity.findViewById(R.id.nav_item_record).performClick();
        // The record item starts RecordActivity instead of switching a tab. It sends no detailId,
        // so reading the extra gives the -1 default, which means a new record.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getLongExtra("detailId", -1));
    }

    /** Exactly one of the four tabs is shown: the given one. */
    private static void assertShown(MainActivity activity, Class<? extends Fragment> type) {
        // Only these four classes count, so other fragments the manager holds are ignored.
        // Requiring a list equal to [type] fails when none or more than one is visible.
        List<Class<?>> tabs = Arrays.asList(HomeFragment.class, AssetsFragment.class, ShopFragment.class, MeFragment.class);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tabs.contains(fragment.getClass()) && fragment.isVisible()) {
                shown.add(fragment.getClass());
            }
        }
        assertEquals(Collections.singletonList(type), shown);
    }
}
