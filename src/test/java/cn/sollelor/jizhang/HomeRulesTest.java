/*
 * Robolectric tests of the local rules behind the home list, the search and the record keypad.
 * Before each test, localUser stores a uid, a book with id 1, expense categories 11 and 12 and
 * income category 13 in it, and an expense category 21 in book 2. The list and search tests add
 * details in cents through add() and read the maps DetailDao returns, whose "data" list mixes
 * day-header maps with DSDetail rows. The keypad test drives a real RecordActivity through
 * RecordJobsTest.press and reads its amount and confirm texts.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the home list, search and the keypad rest on (local data only). */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private Context context;
    private DetailDao detailDao;

    @Before
    public void localUser() {
        // The application context; every DAO in this class is built on it.
        context = RuntimeEnvironment.getApplication();
        // The uid goes in before any DAO is made, because RecordJobsTest.dbState opens
        // AccountDBHelper under the stored uid.
        new UserPrefsHelper(context).putUserUid("rules1");
        DSAccountBook book = new DSAccountBook();
        book.setId(1);
        book.setName("日常账本");
        book.setTmpl("mr");
        new BookDao(context).putAccountBook(book);
        // Type 0 is expense and type 1 is income, as the header texts below show. Category 21
        // reuses 11's name in book 2, so a search by name must stay inside book 1.
        putCategory(11, "餐饮", 0, 1);
        putCategory(12, "交通", 0, 1);
        putCategory(13, "工资", 1, 1);
        putCategory(21, "餐饮", 0, 2);
        detailDao = new DetailDao(context);
    }

    @Test
    public void listGroupsByDayNewestFirstWithDayAndPeriodTotals() {
        // Only the 1250, 300, 500000 and 999 rows belong to book 1 in March. The others are out of
        // the month, in book 2, under category 99 (never stored) or deleted.
        add(1, 11, 0, 1250, "2024-03-05", "午饭");
        add(1, 12, 0, 300, "2024-03-05", "");
        add(1, 13, 1, 500000, "2024-03-05", "三月工资");
        add(1, 11, 0, 999, "2024-03-31", "");
        add(1, 11, 0, 100, "2024-04-01", "四月");      // next month
        add(1, 11, 0, 100, "2024-02-29", "二月");      // previous month
        add(2, 21, 0, 7000, "2024-03-05", "另一本");   // other book
        add(1, 99, 0, 4000, "2024-03-05", "分类已删"); // category gone
        add(1, 11, 0, 8000, "2024-03-06", "删掉的");
        detailDao.deleteDetail(idOf("删掉的"));

        // The month is zero-based, so 2 asks for March. Passing null for the category and the last
        // argument applies no filter on them.
        Map<String, Object> month = detailDao.getDetailAdapterData(1, null, 2024, 2, null);
        List<Object> rows = (List<Object>) month.get("data");
        // There are two headers plus four details: one on 03-31 and three on 03-05. The 4000 row
        // under the missing category is not listed.
        assertEquals(6, rows.size());
        // The income is an empty string on a day with no income. 999 cents prints as 9.99.
        assertHeader(rows.get(0), "03-31", "周日", "", "支出：9.99");
        assertEquals(999, ((DSDetail) rows.get(1)).getAmount());
        // Expenses are 1250 + 300 = 1550 cents, which shows as 15.50. Income is 500000 cents,
        // which shows as 5000.00.
        assertHeader(rows.get(2), "03-05", "周二", "收入：5000.00", "支出：15.50");
        List<String> names = new ArrayList<>();
        for (Object row : rows.subList(3, 6)) {
            names.add(((DSDetail) row).getCategoryName());
        }
        assertEquals(List.of("工资", "交通", "餐饮"), names); // same day: the latest entered first
        // Both totals are Long cents: 2549 of expense, and the 4000 row is left out.
        assertEquals(1250L + 300 + 999, month.get("totalExpenses"));
        assertEquals(500000L, month.get("totalIncome"));

        // A null month covers the whole year, which adds the April and February rows.
        Map<String, Object> year = detailDao.getDetailAdapterData(1, null, 2024, null, null);
        assertEquals(1250L + 300 + 999 + 100 + 100, year.get("totalExpenses"));
        // Each of those two days adds a header and a detail: 6 + 4 = 10 rows.
        assertEquals(6 + 4, ((List<?>) year.get("data")).size());

        // A category with no year gives all-time totals for category 11 only: 2449 cents. The
        // deleted 8000 row in the same category does not count.
        Map<String, Object> category = detailDao.getDetailAdapterData(1, 11L, null, null, null);
        assertEquals(1250L + 999 + 100 + 100, category.get("totalExpenses"));
        assertEquals(0L, category.get("totalIncome"));
    }

    @Test
    public void searchMatchesCategoryNameMemoOrAmountInTheCurrentBook() {
        // The book-2 row and the deleted row both carry 1200 cents, so only the book-1 row may
        // answer an amount search.
        add(1, 11, 0, 1200, "2024-03-05", "");
        add(1, 12, 0, 350, "2024-03-06", "地铁-公交");
        add(1, 13, 1, 800000, "2024-03-07", "it's 12 月");
        add(2, 21, 0, 1200, "2024-03-05", "");
        add(1, 12, 0, 1200, "2024-03-08", "");
        detailDao.deleteDetail(idOf(1, 12, "2024-03-08"));

        assertEquals(List.of(1200L), amounts("餐"));              // category name
        assertEquals(List.of(800000L), amounts("it's"));         // memo, with a quote
        // "12" matches the memo and also the amount 1200 cents (12.00). The 03-07 row comes before
        // the 03-05 row because the newest day is listed first.
        assertEquals(List.of(800000L, 1200L), amounts("12"));    // memo or amount 12.00
        assertEquals(List.of(350L), amounts("-"));               // memo; "-" is no number
        assertEquals(List.of(), amounts("房租"));
    }

    @Test
    public void keypadKeepsTwoDecimalsNineDigitsAndAddsAndSubtracts() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TextView amount = activity.findViewById(R.id.record_amount);
        TextView confirm = activity.findViewById(R.id.keyboard_confirm);

        // The third decimal digit and the second point are ignored.
        RecordJobsTest.press(activity, "1", "2", ".", "3", "4", "5", ".");
        assertEquals("12.34", amount.getText().toString());
        // After C clears, a leading operator is dropped and a lone point gets a leading 0.
        RecordJobsTest.press(activity, "C", "+", ".", "5");
        assertEquals("0.5", amount.getText().toString());
        // The tenth digit is refused, so at most nine integer digits are kept.
        RecordJobsTest.press(activity, "C", "1", "2", "3", "4", "5", "6", "7", "8", "9", "1");
        assertEquals("123456789", amount.getText().toString());
        // The "-" replaces the "+" typed just before it. While an operator is pending the confirm
        // key reads "=".
        RecordJobsTest.press(activity, "C", "1", ".", "5", "+", "-", "2", ".", "2", "5");
        assertEquals("1.5-2.25", amount.getText().toString());
        assertEquals("=", confirm.getText().toString());
        confirm.performClick();
        // 1.5 - 2.25 = -0.75. After evaluating, the confirm key goes back to saving.
        assertEquals("-0.75", amount.getText().toString());
        assertEquals("确定", confirm.getText().toString());

        // 5 - 8 = -3, then -3 + 2 = -1. Each evaluated result becomes the left operand of the next
        // step.
        RecordJobsTest.press(activity, "C", "5", "-", "8");
        confirm.performClick();
        RecordJobsTest.press(activity, "+", "2");
        confirm.performClick();
        assertEquals("-1", amount.getText().toString());
        // A trailing "+" is ignored on evaluation: -1 + 4 = 3.
        RecordJobsTest.press(activity, "+", "4", "+");
        confirm.performClick();
        assertEquals("3", amount.getText().toString());
        // Deleting the only digit (and pressing again on the empty amount) shows 0.00.
        RecordJobsTest.press(activity, "⌫", "⌫");
        assertEquals("0.00", amount.getText().toString());
    }

    private void putCategory(long id, String name, int type, long bookId) {
        DSCategory category = new DSCategory();
        category.setId(id);
        category.setName(name);
        category.setIcon("category_rice");
        category.setType(type);
        category.setBookId(bookId);
        new CategoryDao(context).putCategory(category);
    }

    private void add(long bookId, long categoryId, int type, long cents, String day, String memo) {
        // Each day is stored as its local midnight timestamp, and amounts are in cents.
        detailDao.addDetail(bookId, categoryId, type, cents, Utils.timeStrToTimestamp(day + " 0:00:00"), memo);
    }

    private long idOf(String memo) {
        // Nothing is uploaded in these tests, so every added row is still in the unsynced-new
        // list. The first row with a matching memo wins, and no match throws an AssertionError.
        for (DSDetail detail : detailDao.getNotSyncDetail(true)) {
            if (detail.getMemo().equals(memo)) {
                return detail.getId();
            }
        }
        throw new AssertionError(memo);
    }

    private long idOf(long bookId, long categoryId, String day) {
        // Used for rows with an empty memo. The timestamp is rebuilt the same way add() builds it,
        // so equality holds.
        for (DSDetail detail : detailDao.getNotSyncDetail(true)) {
            if (detail.getBookId() == bookId && detail.getCategoryId() == categoryId
                    && detail.getRecordTime() == Utils.timeStrToTimestamp(day + " 0:00:00")) {
                return detail.getId();
            }
        }
        throw new AssertionError(day);
    }

    private List<Long> amounts(String keyword) {
        List<Long> amounts = new ArrayList<>();
        // Searches book 1 only. Header maps are skipped, so the list holds detail amounts in
        // display order.
        for (Object row : (List<Object>) detailDao.getDetailAdapterDataSearch(1, keyword).get("data")) {
            if (row instanceof DSDetail) {
                amounts.add(((DSDetail) row).getAmount());
            }
        }
        return amounts;
    }

    private static void assertHeader(Object row, String date, String week, String income, String expenses) {
        // Header rows are maps keyed date, week, income and expenses, all compared as display
        // strings.
        Map<String, Object> header = (Map<String, Object>) row;
        assertEquals(date, header.get("date"));
        assertEquals(week, header.get("week"));
        assertEquals(income, header.get("income"));
        assertEquals(expenses, header.get("expenses"));
    }
}
