/*
 * Drives the assets tab of MainActivity and the screens it opens: the account overview, the type
 * picker and its bank and network sub-lists, the add and edit form, the detail screen with its
 * balance history, balance changes and deletion. Accounts are made or changed on the server
 * through the app's own HttpRequest, as another device would do it. The screens are then read back
 * as text lines and compared, together with the local AssetsDao table. Results between screens are
 * handed over by returnTo, since Robolectric does not deliver them by itself. Loading is async, so
 * most reads wait through TestSupport.waitFor first.
 */
package cn.sollelor.jizhang.ui.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.AssetsDao;
import cn.sollelor.jizhang.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

/** Jobs 33-39: the assets tab and its screens, from MainActivity's assets tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobsTest {

    /**
     * The application context is shared by the DAO instances and the requests the test makes
     * directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void job33OverviewLoadsFromTheServerAndKeepsItLocally() throws Exception {
        TestSupport.newUser();
        // Amounts are in cents: 10050 shows as 100.50. Types 4 and 6 land in the debt list below,
        // as credit card and debt.
        createOnServer(1, "assets_cash", "现金", 10050, "钱包");
        createOnServer(2, "assets_bank_gsyh", "工商银行(1234)", 200000, "");
        createOnServer(3, "assets_network_zfb", "支付宝", 1999, "");
        createOnServer(4, "assets_bank_zsyh", "招商银行", 50000, "");
        createOnServer(6, "assets_debt", "房贷", 30000, "公积金");
        AssetsDao dao = new AssetsDao(context);
        // A local-only row whose id the server never issued. Its absence after loading shows that
        // the local table is replaced, not merged.
        dao.add(999999, 1, "assets_cash", "旧账户", 100, "");

        MainActivity main = assetsTab(TestSupport.startMain());
        ViewGroup assets = main.findViewById(R.id.group_assets_list);
        ViewGroup debts = main.findViewById(R.id.group_debt_list);
        // Loading is async; waiting until both the new row is in and the old row is gone avoids
        // reading a half-updated list.
        TestSupport.waitFor("the server's accounts", () -> lines(assets).contains("支付宝") && !lines(assets).contains("旧账户"));

        // Assets are 100.50 + 2000.00 + 19.99 = 2120.49 and debts are 500.00 + 300.00 = 800.00, so
        // the net is 2120.49 - 800.00 = 1320.49.
        assertEquals("1320.49", text(main, R.id.net_assets));
        assertEquals("2120.49", text(main, R.id.total_assets));
        assertEquals("800.00", text(main, R.id.total_debt));
        // Each type's header with its sum comes first, then its rows. The memo appears only when
        // it is not empty, as with 钱包.
        assertEquals("现金 100.50|现金 钱包 100.50|银行储蓄 2000.00|工商银行(1234) 2000.00|网络账户 19.99|支付宝 19.99|", lines(assets));
        // Debt amounts are shown negative, in headers and rows alike.
        assertEquals("信用卡 -500.00|招商银行 -500.00|负债 -300.00|房贷 公积金 -300.00|", lines(debts));
        // kept locally: the local table now mirrors the server, with the server's ids
        assertNull(dao.getFromId(999999));
        assertEquals("房贷", dao.getFromType(6).get(0).getName());
        assertEquals(30000, dao.getFromType(6).get(0).getAmount());
    }

    @Test
    public void job34ChooseATypeWithTheBankAndNetworkSubLists() throws Exception {
        TestSupport.newUser();
        MainActivity main = assetsTab(TestSupport.startMain());
        TestSupport.click(main, R.id.add_assets_account);
        AssetsSelectTypeActivity top = TestSupport.next(main, AssetsSelectTypeActivity.class);
        assertEquals("添加资产", text(top, R.id.action_bar_title));
        // The top list has 8 types; the bank and network entries open sub-lists rather than the
        // form.
        assertEquals(8, list(top).getCount());

        AssetsSelectTypeActivity banks = pick(top, "银行储蓄", AssetsSelectTypeActivity.class);
        assertEquals("新增银行储蓄", text(banks, R.id.action_bar_title));
        assertEquals(16, list(banks).getCount());
        int zheshang = shadowOf(list(banks)).findIndexOfItemContainingText("浙商银行");
        // Takes the item's view from the adapter and compares the drawable resource behind its
        // icon.
        assertEquals(R.drawable.assets_bank_zheshangyh, iconOf(list(banks).getAdapter().getView(zheshang, null, list(banks))));

        AssetsSelectTypeActivity network = pick(top, "网络账户", AssetsSelectTypeActivity.class);
        assertEquals("新增网络账户", text(network, R.id.action_bar_title));
        assertEquals(4, list(network).getCount());
        shadowOf(list(network)).clickFirstItemContainingText("微信");
        // peek reads the intent without taking it off the queue, so TestSupport.next below can
        // still start the form from it.
        Intent edit = shadowOf(network).peekNextStartedActivity();
        assertEquals("微信", edit.getStringExtra("name"));
        // The network entry passes type 3 along with its display name and icon key.
        assertEquals(3, edit.getIntExtra("type", -1));
        assertEquals("assets_network_wxzf", edit.getStringExtra("icon"));
        AssetsEdit form = TestSupport.next(network, AssetsEdit.class);
        assertEquals("新增微信账户", text(form, R.id.action_bar_title));
        assertEquals("微信", field(form, R.id.name));
    }

    @Test
    public void job35AddAccountsOfSeveralTypesAndTheChooseChainCloses() throws Exception {
        TestSupport.newUser();
        // built here rather than by TestSupport.startMain: the test leaves the main screen and comes back to it
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("the bottom nav", () -> mainController.get().findViewById(R.id.nav_item_note) != null);
        MainActivity main = assetsTab(mainController.get());

        // cash, straight from the top list; 19.99 is stored as 1999 cents
        AssetsSelectTypeActivity top = openPicker(main);
        AssetsEdit cash = pick(top, "现金", AssetsEdit.class);
        assertEquals("新增现金账户", text(cash, R.id.action_bar_title));
        // For cash, the card-number field's whole row is hidden, not just the field.
        assertEquals(View.GONE, ((View) cash.findViewById(R.id.card_number).getParent()).getVisibility());
        fill(cash, "现金", null, "19.99", "零钱");
        saveAndReturn(cash, top);
        // The cash entry sits in the top list, so the form's result closes the picker directly.
        assertTrue(top.isFinishing());

        // a bank from the sub-list with a card tail: form, sub-list and top list all close
        top = openPicker(main);
        AssetsSelectTypeActivity banks = pick(top, "银行储蓄", AssetsSelectTypeActivity.class);
        AssetsEdit bank = pick(banks, "浙商银行", AssetsEdit.class);
        // The card tail is shown after the name, as 浙商银行(8888).
        fill(bank, "浙商银行", "8888", "5000", "");
        saveAndReturn(bank, banks);
        assertTrue(banks.isFinishing());
        // The sub-list's own result must be passed on too, or the top list would stay open.
        returnTo(banks, top);
        assertTrue(top.isFinishing());

        // a debt type: the amount is labelled 欠款
        top = openPicker(main);
        AssetsEdit debt = pick(top, "负债", AssetsEdit.class);
        // Debt types label the amount 欠款; the amount is still entered as a positive number and
        // shown negative.
        assertEquals("欠款", text(debt, R.id.amount_label));
        fill(debt, "车贷", null, "1200.5", "");
        saveAndReturn(debt, top);

        // The restart cycle lets the main screen rebuild its lists from what was saved.
        mainController.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("现金 19.99|现金 零钱 19.99|银行储蓄 5000.00|浙商银行(8888) 5000.00|",
                lines(main.findViewById(R.id.group_assets_list)));
        assertEquals("负债 -1200.50|车贷 -1200.50|", lines(main.findViewById(R.id.group_debt_list)));
        // 19.99 + 5000.00 - 1200.50 = 3819.49.
        assertEquals("3819.49", text(main, R.id.net_assets));
        AssetsDao dao = new AssetsDao(context);
        // The bank's icon key comes from the sub-list entry that was tapped.
        assertEquals("assets_bank_zheshangyh", dao.getFromType(2).get(0).getIcon());
        assertEquals(1999, dao.getFromType(1).get(0).getAmount());
    }

    @Test
    public void job36DetailShowsTheBalanceHistoryTheServerWrote() throws Exception {
        TestSupport.newUser();
        // Type 4 is a debt, so the detail screen shows 当前负债 and a negative amount.
        long id = createOnServer(4, "assets_bank_zsyh", "招商银行(6666)", 50000, "额度两万");
        Thread.sleep(1100); // the change comes a second later, so newest first is well defined
        // Changes the balance on the server to 45000 cents, which adds a second history record
        // after the create.
        HttpRequest modify = new HttpRequest("https://api.bookkeeping.example/api/assets/modify.php", context);
        modify.addParams("assets_id", id);
        modify.addParams("assets_amount", 45000L);
        TestSupport.call(modify);
        AssetsDetailActivity detail = openDetail(assetsTab(TestSupport.startMain()), "招商银行(6666)").get();

        assertEquals("招商银行(6666)", text(detail, R.id.action_bar_title));
        assertEquals("额度两万", text(detail, R.id.assets_memo));
        assertEquals("当前负债", text(detail, R.id.assets_amount_title));
        assertEquals("-450.00", text(detail, R.id.assets_amount));
        assertEquals(R.drawable.assets_bank_zsyh, shadowOf(((ImageView) detail.findViewById(R.id.assets_icon)).getDrawable()).getCreatedFromResId());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Newest first: the change to 450.00, then the starting 500.00. Both are dated today
        // because both writes happened during the test.
        assertEquals(today + " 修改为：450.00|" + today + " 修改为：500.00|", history(detail));
        // The detail screen also stored both history records locally.
        assertEquals(2, new AssetsDao(context).getRecord(id).size());
    }

    @Test
    public void job37ChangeTheBalance() throws Exception {
        TestSupport.newUser();
        long id = createOnServer(1, "assets_cash", "钱包", 10000, "");
        AssetsDetailActivity detail = openDetail(assetsTab(TestSupport.startMain()), "钱包").get();

        TestSupport.clickText(detail.getWindow().getDecorView(), "修改金额");
        // Sets the amount in the dialog's first EditText, shown when 修改金额 is tapped.
        TestSupport.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("300");
        TestSupport.clickInDialog("确定");
        // Waits for both the amount and the new history row, since they may arrive separately.
        TestSupport.waitFor("the new balance", () -> text(detail, R.id.assets_amount).equals("300.00") && history(detail).split("\\|").length == 2);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(history(detail).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 修改为：300.00"));
        // 300 entered in yuan is stored as 30000 cents.
        assertEquals(30000, new AssetsDao(context).getFromId(id).getAmount());
    }

    @Test
    public void job38EditNameAmountAndMemo() throws Exception {
        TestSupport.newUser();
        long id = createOnServer(2, "assets_bank_gsyh", "工商银行(1234)", 200000, "工资卡");
        // The controller is kept so the detail screen can be restarted after the edit to show the
        // new values.
        ActivityController<AssetsDetailActivity> detailController = openDetail(assetsTab(TestSupport.startMain()), "工商银行(1234)");
        AssetsDetailActivity detail = detailController.get();

        TestSupport.clickText(detail.getWindow().getDecorView(), "编辑");
        AssetsEdit form = TestSupport.next(detail, AssetsEdit.class);
        // The stored name 工商银行(1234) is split back into the name and the card tail, and 200000
        // cents fills the amount as 2000.00.
        assertEquals("工商银行", field(form, R.id.name));
        assertEquals("1234", field(form, R.id.card_number));
        assertEquals("2000.00", field(form, R.id.amount));
        fill(form, "工行", "5678", "19.99", "房贷卡");
        TestSupport.click(form, R.id.save);
        // The form finishes only after saving succeeds, so waiting for it orders the reads below.
        TestSupport.waitFor("the edit to be saved", form::isFinishing);

        detailController.pause().stop().restart().resume();
        // The edit adds a history record, so two rows means the reload is done.
        TestSupport.waitFor("the new record", () -> history(detail).split("\\|").length == 2);
        assertEquals("工行(5678)", text(detail, R.id.assets_name));
        // A bank balance is shown without a sign, unlike the debt in the detail test above.
        assertEquals("19.99", text(detail, R.id.assets_amount));
        assertEquals("房贷卡", text(detail, R.id.assets_memo));
        assertEquals(1999, new AssetsDao(context).getFromId(id).getAmount());
        // Editing keeps the icon chosen when the account was made.
        assertEquals("assets_bank_gsyh", new AssetsDao(context).getFromId(id).getIcon());

        // a name-only edit keeps the memo, here and on the server
        TestSupport.clickText(detail.getWindow().getDecorView(), "编辑");
        AssetsEdit nameOnly = TestSupport.next(detail, AssetsEdit.class);
        // The form starts with the current memo, so leaving it untouched must keep it.
        assertEquals("房贷卡", field(nameOnly, R.id.memo));
        ((EditText) nameOnly.findViewById(R.id.name)).setText("工商");
        TestSupport.click(nameOnly, R.id.save);
        TestSupport.waitFor("the edit to be saved", nameOnly::isFinishing);
        assertEquals("房贷卡", new AssetsDao(context).getFromId(id).getMemo());
        // Reads the accounts back from the server to check that the memo survived there too, and
        // that the card tail was added to the new name.
        HttpRequest pull = new HttpRequest("https://api.bookkeeping.example/api/assets/get.php", context);
        pull.addParams("page", 1);
        JSONObject stored = TestSupport.call(pull).getJSONArray("assets").getJSONObject(0);
        assertEquals("工商(5678)", stored.getString("assets_name"));
        assertEquals("房贷卡", stored.getString("assets_memo"));
    }

    @Test
    public void job39DeleteAnAccount() throws Exception {
        TestSupport.newUser();
        // A second account keeps the list non-empty after the delete, so the wait on the next
        // start can tell when loading has finished.
        long id = createOnServer(5, "assets_invest", "基金", 88800, "");
        createOnServer(1, "assets_cash", "现金", 100, "");
        AssetsDetailActivity detail = openDetail(assetsTab(TestSupport.startMain()), "基金").get();

        TestSupport.clickText(detail.getWindow().getDecorView(), "删除");
        // The first tap opens a confirm dialog; only the dialog's button deletes.
        TestSupport.clickInDialog("删除");
        TestSupport.waitFor("the detail to close", detail::isFinishing);

        AssetsDao dao = new AssetsDao(context);
        assertNull(dao.getFromId(id));
        // Deleting the account also removes its history records locally.
        assertEquals(0, dao.getRecord(id).size());
        // the next start reloads from the server (local copy dropped first): the account stays gone
        dao.empty();
        MainActivity again = assetsTab(TestSupport.startMain());
        TestSupport.waitFor("the server's accounts", () -> !lines(again.findViewById(R.id.group_assets_list)).isEmpty());
        // With only the cash account left, the header sum and the row both read 1.00, and the
        // empty memo adds nothing.
        assertEquals("现金 1.00|现金 1.00|", lines(again.findViewById(R.id.group_assets_list)));
    }

    // ---- helpers

    /** Shows the assets tab of the started app. */
    private static MainActivity assetsTab(MainActivity main) {
        // The nav_item_note button opens the assets tab; the tab counts as shown once its
        // net-assets view exists.
        TestSupport.click(main, R.id.nav_item_note);
        TestSupport.waitFor("the assets tab", () -> main.findViewById(R.id.net_assets) != null);
        return main;
    }

    /** An account made on the server through the app's own request, as another device of the user would. */
    private long createOnServer(int type, String icon, String name, long cents, String memo) throws Exception {
        // Goes through the app's own request, so it is signed and sent for the current user; the
        // reply's assets_id becomes the account id.
        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/assets/create.php", context);
        request.addParams("assets_type", type);
        request.addParams("assets_icon", icon);
        request.addParams("assets_name", name);
        request.addParams("assets_amount", cents);
        request.addParams("assets_memo", memo);
        return TestSupport.call(request).getLong("assets_id");
    }

    private static AssetsSelectTypeActivity openPicker(MainActivity main) {
        TestSupport.click(main, R.id.add_assets_account);
        return TestSupport.next(main, AssetsSelectTypeActivity.class);
    }

    /** Taps an entry of a type list and opens the screen it starts. */
    private static <T extends Activity> T pick(AssetsSelectTypeActivity picker, String entry, Class<T> next) {
        // Matches the first item whose text contains the entry, so a name that is part of another
        // item's text could pick the wrong one.
        shadowOf(list(picker)).clickFirstItemContainingText(entry);
        return TestSupport.next(picker, next);
    }

    private static ListView list(Activity picker) {
        return picker.findViewById(R.id.assets_type);
    }

    private static int iconOf(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.item_ic)).getDrawable()).getCreatedFromResId();
    }

    private static void fill(AssetsEdit form, String name, String cardTail, String amount, String memo) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        // A null tail leaves the field alone, for types whose card row is hidden.
        if (cardTail != null) {
            ((EditText) form.findViewById(R.id.card_number)).setText(cardTail);
        }
        ((EditText) form.findViewById(R.id.amount)).setText(amount);
        ((EditText) form.findViewById(R.id.memo)).setText(memo);
    }

    private static void saveAndReturn(AssetsEdit form, Activity picker) {
        TestSupport.click(form, R.id.save);
        // Waits for the form to finish before its result is read, since saving is async.
        TestSupport.waitFor("the account to be saved", form::isFinishing);
        returnTo(form, picker);
    }

    /** Hands a finished screen's result to the screen that started it, as the system would. */
    private static void returnTo(Activity finished, Activity caller) {
        ShadowActivity shadow = shadowOf(finished);
        // Delivers the finished screen's result code and data to the caller's onActivityResult, as
        // the system would after the screen closes.
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Runs the work the result posted, so the caller's own finish happens before the test
        // checks it.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of the named account once the server's list shows it, and opens its detail with its history. */
    private static ActivityController<AssetsDetailActivity> openDetail(MainActivity main, String name) {
        View lists = main.findViewById(R.id.fragment_assets);
        // The list loads async, so the row is awaited before it is tapped.
        TestSupport.waitFor("the account's row", () -> TestSupport.withText(lists, name) != null);
        TestSupport.clickText(lists, name);
        ActivityController<AssetsDetailActivity> controller = TestSupport.nextController(main, AssetsDetailActivity.class);
        // The history is loaded after the screen opens; waiting for it gives callers a filled
        // detail screen.
        TestSupport.waitFor("the balance history", () -> !history(controller.get()).isEmpty());
        return controller;
    }

    /** Each header ("title sum") and row ("name [memo] amount") of an overview list, one per "|". */
    private static String lines(ViewGroup list) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.title);
            // A child with a title view is a type header; any other child is an account row.
            if (title != null) {
                lines.append(title.getText()).append(' ').append(((TextView) child.findViewById(R.id.amount)).getText());
            } else {
                TextView memo = child.findViewById(R.id.item_memo);
                lines.append(((TextView) child.findViewById(R.id.item_name)).getText())
                        .append(memo.getVisibility() == View.VISIBLE ? " " + memo.getText() : "")
                        .append(' ').append(((TextView) child.findViewById(R.id.item_amount)).getText());
            }
            lines.append('|');
        }
        return lines.toString();
    }

    /** The history rows of the detail screen, "date amount" each, one per "|". */
    private static String history(AssetsDetailActivity detail) {
        ViewGroup history = detail.findViewById(R.id.assets_history);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < history.getChildCount(); i++) {
            View row = history.getChildAt(i);
            // Each row reads as its time text and amount text, in the order the screen lists them.
            rows.append(((TextView) row.findViewById(R.id.record_time)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.record_amount)).getText()).append('|');
        }
        return rows.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
