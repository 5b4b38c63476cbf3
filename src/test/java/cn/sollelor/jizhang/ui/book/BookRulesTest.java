/*
 * Checks the book and category DAOs directly, plus the book and category edit screens' refusal of
 * empty names, under Robolectric. setUp stores a uid that differs on every run before any DAO is
 * built, and the tests build their rows with the book and category helpers at the end. Books are
 * listed and chosen by ascending order, and a book or category written again under an existing id
 * keeps some of its fields.
 */
package cn.sollelor.jizhang.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.record.CategoryAddActivity;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the book and category screens rest on: the DAOs' upserts, the current-book fallback, name numbering. */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test a different uid.
        new UserPrefsHelper(context).putUserUid("rules" + System.nanoTime());
    }

    @Test
    public void bookUpsertKeepsTemplateAndCreationAndListsByOrder() {
        BookDao dao = new BookDao(context);
        dao.putAccountBook(book(1, "甲", "bb", 2, 100));
        dao.putAccountBook(book(2, "乙", "mr", 1, 200));
        // Books are listed by ascending order, so 乙 with order 1 comes before 甲 with order 2.
        assertEquals("乙", dao.getAccountBook().get(0).getName());

        // Writing id 1 again changes its name and order but keeps its template "bb" and creation
        // time 100; order 0 moves it first, and the list still holds two books.
        dao.putAccountBook(book(1, "丙", "zx", 0, 999));
        DSAccountBook stored = dao.getAccountBook(1);
        assertEquals("丙", stored.getName());
        assertEquals("bb", stored.getTmpl());
        assertEquals(100, stored.getCreateTime());
        assertEquals("丙", dao.getAccountBook().get(0).getName());
        assertEquals(2, dao.getAccountBook().size());
    }

    @Test
    public void currentBookFallsBackToTheFirstByOrder() {
        BookDao dao = new BookDao(context);
        // With no books stored there is no current book, so null rather than an empty book.
        assertNull(dao.getCurrentBook());
        dao.putAccountBook(book(5, "甲", "mr", 2, 0));
        dao.putAccountBook(book(6, "乙", "mr", 1, 0));
        // With no current book set, the book with the lowest order is chosen: id 6, order 1.
        assertEquals(6, dao.getCurrentBook().getId());
        dao.setCurrentAccount(5);
        assertEquals(5, dao.getCurrentBook().getId());
        // Deleting the chosen current book falls back to the lowest order again.
        dao.delAccountBook(5);
        assertEquals(6, dao.getCurrentBook().getId());
    }

    @Test
    public void newBookNameCountsFromTheTemplateTitle() {
        BookDao dao = new BookDao(context);
        dao.putAccountBook(book(1, "宝宝账本", "bb", 1, 0));
        // The template title and title 1 are taken, so the form offers title 2.
        dao.putAccountBook(book(2, "宝宝账本1", "bb", 2, 0));
        Intent intent = new Intent(context, AccountBookEditActivity.class)
                .putExtra("bookId", 0).putExtra("bookTmpl", "bb").putExtra("bookName", "宝宝账本");
        AccountBookEditActivity activity = Robolectric.buildActivity(AccountBookEditActivity.class, intent).setup().get();
        assertEquals("宝宝账本2", ((EditText) activity.findViewById(R.id.book_name)).getText().toString());
        // A new book's budget starts at 0 cents, shown as "0.00".
        assertEquals("0.00", ((EditText) activity.findViewById(R.id.book_budget)).getText().toString());
    }

    @Test
    public void categoryUpsertChangesOnlyNameIconAndOrder() {
        CategoryDao dao = new CategoryDao(context);
        dao.putCategory(category(11, "早餐", "category_rice", 0, 2, 1));
        dao.putCategory(category(12, "午餐", "category_bread", 0, 1, 1));
        dao.putCategory(category(13, "工资", "category_money_bag", 1, 0, 1));
        // Id 11 is written again with type 1, order 0 and book 2; only name, icon and order
        // change, so it stays an expense of book 1 and moves ahead of 午餐.
        dao.putCategory(category(11, "早点", "category_cake", 1, 0, 2));

        List<DSCategory> expenses = dao.getCategory(1, 0);
        assertEquals(2, expenses.size());
        assertEquals("早点", expenses.get(0).getName());
        assertEquals("category_cake", expenses.get(0).getIcon());
        assertEquals("午餐", expenses.get(1).getName());
        // Book 2 has no income categories, since id 11 kept its book and type; book 1's only
        // income category is 13.
        assertEquals(0, dao.getCategory(2, 1).size());
        assertEquals(1, dao.getCategory(1, 1).size());
    }

    @Test
    public void emptyNamesAreRefused() {
        new BookDao(context).putAccountBook(book(1, "甲", "mr", 1, 0));
        AccountBookEditActivity bookEdit = Robolectric.buildActivity(AccountBookEditActivity.class,
                new Intent(context, AccountBookEditActivity.class).putExtra("bookId", 1L)).setup().get();
        ((EditText) bookEdit.findViewById(R.id.book_name)).setText("");
        bookEdit.findViewById(R.id.button_finish).performClick();
        assertEquals("请输入账本名称", ShadowToast.getTextOfLatestToast());
        assertFalse(bookEdit.isFinishing());

        CategoryAddActivity categoryAdd = Robolectric.buildActivity(CategoryAddActivity.class,
                new Intent(context, CategoryAddActivity.class).putExtra("bookId", 1L).putExtra("categoryType", 0)).setup().get();
        EditText name = categoryAdd.findViewById(R.id.category_name);
        TestSupport.withText(categoryAdd.getWindow().getDecorView(), "保存").performClick();
        // An empty category name is refused by animating the name field; the screen stays open and
        // nothing is stored.
        assertNotNull(name.getAnimation());
        assertFalse(categoryAdd.isFinishing());
        assertEquals(0, new CategoryDao(context).getCategory(1, 0).size());
    }

    private static DSAccountBook book(long id, String name, String tmpl, int order, long createTime) {
        DSAccountBook book = new DSAccountBook();
        book.setId(id);
        book.setName(name);
        book.setTmpl(tmpl);
        book.setOrder(order);
        book.setCreateTime(createTime);
        return book;
    }

    private static DSCategory category(long id, String name, String icon, int type, int order, long bookId) {
        DSCategory category = new DSCategory();
        category.setId(id);
        category.setName(name);
        // The category code is built from the id, so each test category gets a distinct code.
        category.setCode("c" + id);
        category.setIcon(icon);
        category.setType(type);
        category.setOrder(order);
        category.setBookId(bookId);
        return category;
    }
}
