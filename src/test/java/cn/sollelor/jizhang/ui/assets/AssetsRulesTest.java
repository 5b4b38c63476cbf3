/*
 * Checks the assets rules under Robolectric: how AssetsDao stores, moves and deletes accounts and
 * their balance history, the totals the main activity's assets tab shows, how the edit form splits
 * a trailing card number off a stored name, the refusal of an empty name or amount, and the type
 * picker's row reuse. Every test that touches stored data first calls localUser with its own uid,
 * and must do so before any DAO or screen is built, so that they all see that user. Amounts are
 * stored as whole cents and shown with two decimals, so 10050 reads "100.50".
 */
package cn.sollelor.jizhang.ui.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.AssetsDao;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSAssets;
import cn.sollelor.jizhang.util.DSAssetsRecord;
import cn.sollelor.jizhang.util.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the assets jobs rest on: AssetsDao, group and debt sums, the name / card tail split, the checked mistakes. */
@RunWith(RobolectricTestRunner.class)
public class AssetsRulesTest {

    /**
     * The Robolectric application; the helpers and every Intent below use it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A logged-in user the server does not know, so every server call fails and the local copy is what shows. */
    private AssetsDao localUser(String uid) {
        // Writes the agreement, login flag, uid and token before the AssetsDao is built, so the
        // DAO and any screen created later in the test run as this user.
        UserPrefsHelper prefs = new UserPrefsHelper(context);
        prefs.putAgreeProtocol(true);
        prefs.putUserIsLogin(true);
        prefs.putUserUid(uid);
        prefs.putUserToken("not-known-to-the-server");
        return new AssetsDao(context);
    }

    @Test
    public void daoKeepsAccountsByTypeAndHistoryNewestFirst() {
        // Types used below: 1 holds the cash accounts, 3 is where account 12 is moved, and 4 holds
        // the debts.
        AssetsDao dao = localUser("assets-rules-dao");
        dao.add(11, 1, "assets_cash", "现金", 10050, "");
        dao.add(12, 1, "assets_cash", "钱包", 200, "零钱");
        dao.add(13, 4, "assets_credit_card", "招商银行(1234)", 50000, "");
        // Two accounts are filed under type 1, one under type 4 and none under type 2; an unknown
        // id gives null, not an empty account.
        assertEquals(2, dao.getFromType(1).size());
        assertEquals(1, dao.getFromType(4).size());
        assertEquals(0, dao.getFromType(2).size());
        assertNull(dao.getFromId(99));

        // update rewrites every field, so account 12 moves from type 1 to type 3 and type 1 drops
        // to one account; 1999 cents reads "19.99".
        dao.update(12, 3, "assets_network_zfb", "支付宝", 1999, "");
        DSAssets moved = dao.getFromId(12);
        assertEquals(3, moved.getType());
        assertEquals("支付宝", moved.getName());
        assertEquals("19.99", moved.getAmountString());
        assertEquals(1, dao.getFromType(1).size());
        // updateAmount touches only the balance, so the name written by add is still there.
        dao.updateAmount(11, 777);
        assertEquals(777, dao.getFromId(11).getAmount());
        assertEquals("现金", dao.getFromId(11).getName());

        // An account with no history gives 0 as its highest record id.
        assertEquals(0, dao.getRecordMaxId(11));
        dao.addRecord(1, 11, 1700000000000L, 10050);
        dao.addRecord(5, 11, 1700000060000L, 777);
        dao.addRecord(3, 13, 1700000000000L, 50000);
        // The highest id is taken per account: record 3 belongs to account 13, so it does not
        // count for 11.
        assertEquals(5, dao.getRecordMaxId(11));
        assertEquals(3, dao.getRecordMaxId(13));
        // History comes back newest first: the 777 entry is stamped 60000 ms after the 10050 one,
        // so it is at index 0.
        List<DSAssetsRecord> history = dao.getRecord(11);
        assertEquals(777, history.get(0).getAmount());
        assertEquals(10050, history.get(1).getAmount());

        // empty() clears the accounts only; delete() takes an account's history with it
        dao.empty();
        // Summed over the three types that held accounts before empty().
        assertEquals(0, dao.getFromType(1).size() + dao.getFromType(3).size() + dao.getFromType(4).size());
        assertEquals(2, dao.getRecord(11).size());
        // Account 11 is added again so that delete() has an account to remove along with its two
        // records.
        dao.add(11, 1, "assets_cash", "现金", 777, "");
        dao.delete(11);
        assertNull(dao.getFromId(11));
        assertEquals(0, dao.getRecord(11).size());
        assertEquals(1, dao.getRecord(13).size());
    }

    @Test
    public void overviewSumsGroupsAndSubtractsDebtsFromTheLocalCopy() {
        // The sums test adds two type-1 accounts and two type-4 accounts, then reads the totals
        // off the assets tab.
        AssetsDao dao = localUser("assets-rules-sums");
        DSAccountBook book = new DSAccountBook();
        book.setId(7);
        book.setName("默认账本");
        book.setTmpl("mr");
        // A book is stored in BookDao before the main activity starts, so a book already exists
        // when it loads.
        new BookDao(context).putAccountBook(book);
        // Worked sums: assets 10000 + 5050 = 15050 cents = 150.50; debts 30000 + 4999 = 34999 =
        // 349.99; net 150.50 - 349.99 = -199.49.
        dao.add(1, 1, "assets_cash", "现金", 10000, "");
        dao.add(2, 1, "assets_cash", "钱包", 5050, "零钱");
        dao.add(3, 4, "assets_bank_zsyh", "招商银行(8888)", 30000, "");
        dao.add(4, 4, "assets_credit_myhb", "蚂蚁花呗", 4999, "");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the bottom nav", () -> activity.findViewById(R.id.nav_item_note) != null);
        // The tab is found by waiting for the net_assets view, since the click alone does not
        // guarantee the tab is built.
        activity.findViewById(R.id.nav_item_note).performClick();
        TestSupport.waitFor("the assets tab", () -> activity.findViewById(R.id.net_assets) != null);

        // 150.50 of assets in one group, 349.99 of debts in one group, the other types have no header
        assertEquals("-199.49", text(activity, R.id.net_assets));
        assertEquals("150.50", text(activity, R.id.total_assets));
        assertEquals("349.99", text(activity, R.id.total_debt));
        ViewGroup assets = activity.findViewById(R.id.group_assets_list);
        ViewGroup debts = activity.findViewById(R.id.group_debt_list);
        // Three children means one group header followed by the two cash rows; the header holds
        // the group sum.
        assertEquals(3, assets.getChildCount());
        assertEquals("现金", ((TextView) assets.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("150.50", ((TextView) assets.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals(3, debts.getChildCount());
        assertEquals("信用卡", ((TextView) debts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Debts are shown negated, both in the group header and in each row.
        assertEquals("-349.99", ((TextView) debts.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        // rowAmounts reads only item_amount views, which skips the header; 30000 and 4999 cents
        // show as "-300.00" and "-49.99".
        assertTrue(rowAmounts(debts).contains("-300.00") && rowAmounts(debts).contains("-49.99"));
        // the refused server call leaves the local copy as it was
        assertEquals(2, dao.getFromType(1).size());
        assertEquals(2, dao.getFromType(4).size());
        // a whole amount, without a decimal point, is shown as it is
        TextView whole = activity.findViewById(R.id.total_debt);
        // "300" has no decimal point, so amountTextViewDecimal with a 0.6 scale leaves the text as
        // it was.
        whole.setText("300");
        Utils.amountTextViewDecimal(whole, 0.6f);
        assertEquals("300", whole.getText().toString());
    }

    @Test
    public void editSplitsTheCardTailOffTheNameOnlyForBankAndCreditTypes() {
        AssetsDao dao = localUser("assets-rules-split");
        // A bank-type account (type 2) and a credit-type account (type 4), each with a
        // parenthesised tail, and a cash account (type 1) whose name also ends in a tail.
        dao.add(21, 2, "assets_bank_gsyh", "工商银行(1234)", 200000, "");
        dao.add(22, 4, "assets_credit_jdbt", "京东白条(12345)", 100, "");
        dao.add(23, 1, "assets_cash", "现金(1234)", 100, "");

        AssetsEdit bank = edit(21);
        // The four-digit tail "(1234)" is split off into card_number; 200000 cents fills the
        // amount field as "2000.00".
        assertEquals("工商银行", field(bank, R.id.name));
        assertEquals("1234", field(bank, R.id.card_number));
        assertEquals("2000.00", field(bank, R.id.amount));
        // name and tail join back to the stored name: nothing changed, so no request and the form closes
        bank.findViewById(R.id.save).performClick();
        // Finishing right after save is the sign that the unchanged form closed.
        assertTrue(bank.isFinishing());

        AssetsEdit credit = edit(22);
        // A five-digit tail is not split: the whole stored name stays in the name field and
        // card_number is empty.
        assertEquals("京东白条(12345)", field(credit, R.id.name));
        assertEquals("", field(credit, R.id.card_number));
        // A type-4 account labels its amount as a debt rather than a balance.
        assertEquals("欠款", ((TextView) credit.findViewById(R.id.amount_label)).getText().toString());

        AssetsEdit cash = edit(23);
        assertEquals("现金(1234)", field(cash, R.id.name));
        // For cash the whole name is kept and the card-number field's parent row is hidden.
        assertEquals(View.GONE, ((View) cash.findViewById(R.id.card_number).getParent()).getVisibility());
    }

    @Test
    public void emptyNameAndEmptyAmountAreRefused() {
        AssetsDao dao = localUser("assets-rules-mistakes");
        // A new account is opened with name, type and icon extras and no assetsId, so the form is
        // in add mode.
        Intent intent = new Intent(context, AssetsEdit.class)
                .putExtra("name", "现金").putExtra("type", 1).putExtra("icon", "assets_cash");
        AssetsEdit form = Robolectric.buildActivity(AssetsEdit.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("");
        ((EditText) form.findViewById(R.id.amount)).setText("10");
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入账户名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("现金");
        ((EditText) form.findViewById(R.id.amount)).setText("");
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // After both refusals the form is still open.
        assertFalse(form.isFinishing());

        // the balance dialog of the detail screen refuses an empty amount as well and stays open
        dao.add(31, 1, "assets_cash", "现金", 100, "");
        AssetsDetailActivity detail = Robolectric.buildActivity(AssetsDetailActivity.class,
                new Intent(context, AssetsDetailActivity.class).putExtra("assetsId", 31L)).setup().get();
        TestSupport.withText(detail.getWindow().getDecorView(), "修改金额").performClick();
        // Idling the main looper lets the dialog the tap posts show before ShadowDialog is read.
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The amount field is left empty, so confirming must show the same toast as the edit form.
        TestSupport.withText(dialog, "确定").performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private AssetsEdit edit(long assetsId) {
        // The form is opened for an existing account by its long id; setup() runs it through
        // create, start and resume.
        Intent intent = new Intent(context, AssetsEdit.class).putExtra("assetsId", assetsId);
        return Robolectric.buildActivity(AssetsEdit.class, intent).setup().get();
    }

    @Test
    public void aRecycledTypeRowShowsItsOwnMemo() {
        AssetsSelectTypeActivity picker = Robolectric.buildActivity(AssetsSelectTypeActivity.class).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.assets_type);
        // The position-0 view is built fresh, then handed back as the convertView for position 4,
        // as a scrolling list would reuse it.
        View cash = list.getAdapter().getView(0, null, list);
        View invest = list.getAdapter().getView(4, cash, list);
        // Position 4 has a memo, so the reused row must make the memo view visible and fill in its
        // own text rather than keep row 0's state.
        assertTrue(invest.findViewById(R.id.item_memo).getVisibility() == View.VISIBLE);
        assertEquals("股票、基金", ((TextView) invest.findViewById(R.id.item_memo)).getText().toString());
    }

    private static String field(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowAmounts(ViewGroup list) {
        // Joins every row's item_amount text with a trailing space and skips children without one,
        // such as the group header, so callers test with contains().
        StringBuilder amounts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView amount = list.getChildAt(i).findViewById(R.id.item_amount);
            if (amount != null) {
                amounts.append(amount.getText()).append(' ');
            }
        }
        return amounts.toString();
    }
}
