package cn.sollelor.jizhang.ui.assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSAccountBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 33-39: the assets tab and its screens, from MainActivity's assets tab. */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void job34ChooseATypeWithTheBankAndNetworkSubLists() {
        MainActivity main = openAssetsTab("assets-job34");
        main.findViewById(R.id.add_assets_account).performClick();
        AssetsSelectTypeActivity top = start(AssetsSelectTypeActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("添加资产", text(top, R.id.action_bar_title));
        assertEquals(8, list(top).getCount());

        AssetsSelectTypeActivity banks = pick(top, "银行储蓄", AssetsSelectTypeActivity.class);
        assertEquals("新增银行储蓄", text(banks, R.id.action_bar_title));
        assertEquals(16, list(banks).getCount());
        int zheshang = shadowOf(list(banks)).findIndexOfItemContainingText("浙商银行");
        assertEquals(R.drawable.assets_bank_zheshangyh, iconOf(list(banks).getAdapter().getView(zheshang, null, list(banks))));

        AssetsSelectTypeActivity network = pick(top, "网络账户", AssetsSelectTypeActivity.class);
        assertEquals("新增网络账户", text(network, R.id.action_bar_title));
        assertEquals(4, list(network).getCount());
        shadowOf(list(network)).clickFirstItemContainingText("微信");
        Intent edit = shadowOf(network).getNextStartedActivityForResult().intent;
        assertEquals("微信", edit.getStringExtra("name"));
        assertEquals(3, edit.getIntExtra("type", -1));
        assertEquals("assets_network_wxzf", edit.getStringExtra("icon"));
        AssetsEdit form = start(AssetsEdit.class, edit);
        assertEquals("新增微信账户", text(form, R.id.action_bar_title));
        assertEquals("微信", ((EditText) form.findViewById(R.id.name)).getText().toString());
    }

    // ---- helpers

    /** MainActivity for a logged-in user, with its assets tab shown. */
    private MainActivity openAssetsTab(String uid) {
        UserPrefsHelper prefs = new UserPrefsHelper(context);
        prefs.putAgreeProtocol(true);
        prefs.putUserIsLogin(true);
        prefs.putUserUid(uid);
        prefs.putUserToken("not-known-to-the-server");
        DSAccountBook book = new DSAccountBook();
        book.setId(7);
        book.setName("默认账本");
        book.setTmpl("mr");
        new BookDao(context).putAccountBook(book);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the bottom nav", () -> main.findViewById(R.id.nav_item_note) != null);
        main.findViewById(R.id.nav_item_note).performClick();
        TestSupport.waitFor("the assets tab", () -> main.findViewById(R.id.net_assets) != null);
        return main;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps an entry of a type list and opens the screen it starts. */
    private <T extends Activity> T pick(AssetsSelectTypeActivity picker, String entry, Class<T> next) {
        shadowOf(list(picker)).clickFirstItemContainingText(entry);
        return start(next, shadowOf(picker).getNextStartedActivityForResult().intent);
    }

    private static ListView list(Activity picker) {
        return picker.findViewById(R.id.assets_type);
    }

    private static int iconOf(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.item_ic)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
