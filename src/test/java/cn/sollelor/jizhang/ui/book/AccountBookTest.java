/*
 * Drives the account-book screens end to end under Robolectric as a user would, with a second
 * device of the same user simulated by direct HTTP calls. The public static helpers are shared
 * with the category tests: open takes the intent the lower screen last started, pauses and stops
 * that screen and builds the new one, while back closes a screen, hands any result down and
 * resumes the one below. Each open must therefore be matched by a back in the reverse order, which
 * is how the create test unwinds its three screens. Each test calls TestSupport.newUser before
 * using a server helper or starting the app.
 */
package cn.sollelor.jizhang.ui.book;

import static cn.sollelor.jizhang.TestSupport.call;
import static cn.sollelor.jizhang.TestSupport.clickInDialog;
import static cn.sollelor.jizhang.TestSupport.waitFor;
import static cn.sollelor.jizhang.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The account books (JOBS.md 28-32), reached from the home's book name, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    // ---- the user's way through the screens (also used by the category tests)

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app and waits for the home after the startup sync. */
    public static ActivityController<MainActivity> startMain() {
        // setup() runs create, start and resume; waitFor then polls until the bottom nav exists.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the bottom nav", () -> main.get().findViewById(R.id.nav_item_home) != null);
        return main;
    }

    /** Opens the screen the one below asked for, as the system would; the one below stops. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> below, Class<T> type) {
        // getNextStartedActivity returns the newest pending start intent; comparing class names
        // gives a readable failure when nothing or the wrong screen was started.
        Intent intent = shadowOf(below.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // The lower screen is paused and stopped before the new one is built, in the order the
        // system would use.
        below.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen closes (by itself, or the user goes back): the one below gets its result and shows again. */
    public static void back(ActivityController<?> screen, ActivityController<?> below) {
        Activity activity = screen.get();
        // A screen that already called finish() is not sent back again; only one still open is.
        if (!activity.isFinishing()) {
            activity.onBackPressed();
        }
        screen.pause();
        // A result is delivered only if the closing screen set one; its own starting intent tells
        // the shadow which request the result answers.
        if (shadowOf(activity).getResultIntent() != null) {
            shadowOf(below.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        // The lower screen comes back through restart, start and resume before the closing one is
        // stopped and destroyed; idling then runs the work the lifecycle posted.
        below.restart().start().resume();
        screen.stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    public static View screen(ActivityController<?> controller) {
        return controller.get().getWindow().getDecorView();
    }

    /** Taps the row or button showing the text; a list row is tapped through its list, as a finger would. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on the screen");
        }
        // Climbs from the text view to its nearest clickable ancestor, but stops at a direct child
        // of an AdapterView, since list rows take item clicks rather than plain clicks.
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // The row's position and id are looked up from the list so the item-click listener
            // gets the same arguments a real tap would give.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row's more-button, then the popup's item. */
    public static void more(RecyclerView list, String row, String item) {
        View rowView = rowOf(list, row);
        // The more-button opens a popup in a window of its own, outside the activity's view tree.
        rowView.findViewById(R.id.list_item_more).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is the most recently added window, so the last view the window manager holds
        // is where the item is searched.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(((Activity) list.getContext()).getWindowManager())).getViews();
        tap(windows.get(windows.size() - 1), item);
    }

    public static View rowOf(RecyclerView list, String text) {
        View view = withText(list, text);
        assertNotNull("no row " + text, view);
        // Climbs to the list's direct child so callers can find views by id inside the whole row.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The titles of a list's rows, top to bottom. */
    public static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that are laid out are read, so rows scrolled off the screen are not
            // listed.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    /** A finger holds the row down, drags it the given rows down and lets go. */
    public static void drag(RecyclerView list, int row, int rowsDown) {
        View view = list.getChildAt(row);
        float x = view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, plus 100 ms, starts the drag before any move is
        // sent.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        float to = y;
        // Ten steps per row of 0.12 row heights each moves 1.2 rows per row asked, so one row down
        // ends 1.2 heights below the start, far enough past the neighbour for it to swap.
        for (int step = 1; step <= 10 * rowsDown; step++) {
            to = y + step * view.getHeight() * 0.12f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        // The 500 ms after the release lets the drop settle before rows are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    public static void type(ActivityController<?> screen, int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    // ---- another device of the same user writes to the server

    /** Another device adds a book of template mr; returns its id. */
    public static long serverBook(String name) throws Exception {
        HttpRequest create = new HttpRequest("https://api.bookkeeping.example/api/account_book/create.php", context());
        // Book id 0 asks for a new book; the new id is read from the first entry of the reply's
        // account_book array.
        create.addParams("account_book_id", 0);
        create.addParams("account_book_name", name);
        create.addParams("account_book_tmpl", "mr");
        create.addParams("account_book_budget", 0);
        return call(create).getJSONArray("account_book").getJSONObject(0).getLong("book_id");
    }

    /** The live categories the server holds for a book and type, in their order. */
    public static List<JSONObject> serverCategories(long bookId, int type) throws Exception {
        HttpRequest get = new HttpRequest("https://api.jizhang.sollelor.cn/api/category/get.php", context());
        // A sync time at the epoch start asks for every category; the loop keeps this book's live
        // ones of the given type.
        get.addParams("sync_time", "1970-01-01 0:00:00");
        JSONArray all = call(get).getJSONArray("category");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getLong("book_id") == bookId && c.getInt("category_type") == type && c.getInt("is_delete") == 0) {
                found.add(c);
            }
        }
        // Sorted by category_order ascending; a missing order counts as 0.
        found.sort((a, b) -> a.optInt("category_order") - b.optInt("category_order"));
        return found;
    }

    /** Another device records an expense of today in the category. */
    public static void serverRecord(long bookId, long categoryId, String memo) throws Exception {
        HttpRequest create = new HttpRequest("https://api.jizhang.sollelor.cn/api/record/create.php", context());
        // A client id of 22 hex characters, from a random UUID with its dashes removed.
        create.addParams("client_id", UUID.randomUUID().toString().replace("-", "").substring(0, 22));
        create.addParams("book_id", bookId);
        create.addParams("category_id", categoryId);
        create.addParams("category_type", 0);
        create.addParams("amount", 3250);
        // The record is stamped today at midnight, so it falls within today on the home.
        create.addParams("record_time", Utils.dateFormat(new Date(), "yyyy-MM-dd 00:00:00"));
        create.addParams("memo", memo);
        create.addParams("is_delete", 0);
        call(create);
    }

    // ---- the jobs

    private static String bookName(ActivityController<MainActivity> main) {
        return ((TextView) main.get().findViewById(R.id.home_top_book_name)).getText().toString();
    }

    private static ActivityController<AccountBookActivity> openBooks(ActivityController<MainActivity> main) {
        // Tapping the book name area on the home starts the book list.
        main.get().findViewById(R.id.home_top_book_wrap).performClick();
        return open(main, AccountBookActivity.class);
    }

    private static RecyclerView bookList(ActivityController<AccountBookActivity> books) {
        return books.get().findViewById(R.id.account_book_list);
    }

    @Test
    public void listAndSwitchTheCurrentBook() throws Exception {
        TestSupport.newUser();
        // The travel book and its record exist on the server before the app starts, yet the home
        // opens on the default book and does not show the record.
        long travel = serverBook("旅行账本");
        serverRecord(travel, serverCategories(travel, 0).get(0).getLong("category_id"), "机票");
        ActivityController<MainActivity> main = startMain();
        assertEquals("默认账本", bookName(main));
        assertNull(withText(screen(main), "机票"));

        ActivityController<AccountBookActivity> books = openBooks(main);
        RecyclerView list = bookList(books);
        assertEquals("我的账本", ((TextView) books.get().findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(List.of("默认账本", "旅行账本"), rows(list));
        // Only the current book's row carries the checked icon; the other row has no drawable at
        // all.
        assertEquals(R.drawable.ic_check_checked_24, shadowOf(((ImageView) rowOf(list, "默认账本").findViewById(R.id.list_item_ic)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) rowOf(list, "旅行账本").findViewById(R.id.list_item_ic)).getDrawable());

        tap(list, "旅行账本");
        // Choosing a row closes the list; back delivers that choice, and the home then shows the
        // travel book with its record.
        back(books, main);
        assertEquals("旅行账本", bookName(main));
        assertNotNull(withText(screen(main), "机票"));
    }

    @Test
    public void dragReordersBooksAndTheOrderIsKept() throws Exception {
        TestSupport.newUser();
        serverBook("旅行账本");
        ActivityController<MainActivity> main = startMain();
        ActivityController<AccountBookActivity> books = openBooks(main);
        // Row 0 dragged one row down swaps the two books.
        drag(bookList(books), 0, 1);
        assertEquals(List.of("旅行账本", "默认账本"), rows(bookList(books)));
        back(books, main);
        // The new order is saved after the list closes, so the test polls BookDao until the travel
        // book comes first.
        waitFor("the new order to be stored", () -> "旅行账本".equals(new BookDao(context()).getAccountBook().get(0).getName()));

        books = openBooks(main);
        assertEquals(List.of("旅行账本", "默认账本"), rows(bookList(books)));
    }

    @Test
    public void createBookFromTemplateGetsItsCategoriesAndBecomesCurrent() throws Exception {
        TestSupport.newUser();
        ActivityController<MainActivity> main = startMain();
        ActivityController<AccountBookActivity> books = openBooks(main);
        tap(screen(books), "新建账本");
        ActivityController<AccountBookTmplActivity> templates = open(books, AccountBookTmplActivity.class);
        tap(screen(templates), "默认账本");
        ActivityController<AccountBookEditActivity> edit = open(templates, AccountBookEditActivity.class);
        assertEquals("新建账本", ((TextView) edit.get().findViewById(R.id.action_bar_title)).getText().toString());
        // The template's title plus the first free number, 1, is offered as the name.
        assertEquals("默认账本1", ((EditText) edit.get().findViewById(R.id.book_name)).getText().toString());

        // at a user's pace: the startup sync's mark (a time to the second) is behind us
        waitFor("the next second", () -> !Utils.dateFormat().equals(new BookDao(context()).getCategorySyncTime()));
        edit.get().findViewById(R.id.button_finish).performClick();
        // Saving waits on the server, so the test polls until the screen finishes itself.
        waitFor("the book to be created", () -> edit.get().isFinishing());
        // The three screens are closed in the reverse order they were opened.
        back(edit, templates);
        back(templates, books);
        back(books, main);

        assertEquals("默认账本1", bookName(main));
        DSAccountBook created = new BookDao(context()).getCurrentBook();
        assertEquals("默认账本1", created.getName());
        List<String> names = new ArrayList<>();
        for (DSCategory category : new CategoryDao(context()).getCategory(created.getId(), 0)) {
            names.add(category.getName());
        }
        List<String> serverNames = new ArrayList<>();
        for (JSONObject category : serverCategories(created.getId(), 0)) {
            serverNames.add(category.getString("category_name"));
        }
        // The new book's local categories match the server's by name and order, and the template
        // gives it 11 expense categories.
        assertEquals(serverNames, names);
        assertEquals(11, names.size());
    }

    @Test
    public void editNameAndBudget() throws Exception {
        TestSupport.newUser();
        ActivityController<MainActivity> main = startMain();
        ActivityController<AccountBookActivity> books = openBooks(main);
        more(bookList(books), "默认账本", "修改账本");
        ActivityController<AccountBookEditActivity> edit = open(books, AccountBookEditActivity.class);
        assertEquals("修改账本", ((TextView) edit.get().findViewById(R.id.action_bar_title)).getText().toString());
        type(edit, R.id.book_name, "家庭账本");
        // The budget "19.99" is saved as 1999 cents.
        type(edit, R.id.book_budget, "19.99");
        edit.get().findViewById(R.id.button_finish).performClick();
        waitFor("the book to be saved", () -> edit.get().isFinishing());
        back(edit, books);
        assertEquals(List.of("家庭账本"), rows(bookList(books)));

        DSAccountBook book = new BookDao(context()).getCurrentBook();
        assertEquals(1999, book.getBudget());
        // Editing leaves the book's order at 1.
        assertEquals(1, book.getOrder());
        back(books, main);
        assertEquals("家庭账本", bookName(main));
    }

    @Test
    public void deleteTheCurrentBookAndItsRecordsLeaveTheHome() throws Exception {
        TestSupport.newUser();
        long travel = serverBook("旅行账本");
        serverRecord(travel, serverCategories(travel, 0).get(0).getLong("category_id"), "机票");
        // The travel book is made current before the app starts, so the home opens on it and shows
        // its record.
        new BookDao(context()).setCurrentAccount(travel);
        ActivityController<MainActivity> main = startMain();
        assertNotNull(withText(screen(main), "机票"));

        ActivityController<AccountBookActivity> books = openBooks(main);
        more(bookList(books), "旅行账本", "删除账本");
        ActivityController<AccountBookDeleteActivity> delete = open(books, AccountBookDeleteActivity.class);
        // The delete screen lists the book's records before it asks to confirm.
        assertNotNull(withText(screen(delete), "机票"));
        tap(screen(delete), "删除账本");
        // The confirm dialog's delete button is what sends the request.
        clickInDialog("删除");
        waitFor("the book to be deleted", () -> delete.get().isFinishing());
        back(delete, books);
        assertEquals(List.of("默认账本"), rows(bookList(books)));
        // Once the current book is gone the remaining default book carries the checked icon.
        assertNotNull(((ImageView) rowOf(bookList(books), "默认账本").findViewById(R.id.list_item_ic)).getDrawable());

        back(books, main);
        assertEquals("默认账本", bookName(main));
        assertNull(withText(screen(main), "机票"));
    }
}
