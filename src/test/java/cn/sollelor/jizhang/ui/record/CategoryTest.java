/*
 * Drives the app's category management end to end under Robolectric. Each test signs up a fresh
 * user, opens the record screen from the main screen's nav item, and reaches the category editor
 * through the grid's last cell. The main and record controllers are kept in fields so that
 * openSettings and back return to the same record screen after an editor closes. Results are
 * checked where they apply in the editor's list, in the local CategoryDao rows of the current
 * book, and in the server's list from serverCategories. The delete test also checks that the
 * removed record left the home screen.
 */
package cn.sollelor.jizhang.ui.record;

import static cn.sollelor.jizhang.TestSupport.call;
import static cn.sollelor.jizhang.TestSupport.clickInDialog;
import static cn.sollelor.jizhang.TestSupport.waitFor;
import static cn.sollelor.jizhang.TestSupport.withText;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.back;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.context;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.drag;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.more;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.open;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.rowOf;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.rows;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.screen;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.serverCategories;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.serverRecord;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.startMain;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.tap;
import static cn.sollelor.jizhang.ui.book.AccountBookTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.Utils;
import cn.sollelor.jizhang.view.CZGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The categories of a book (JOBS.md 21-27), reached from the record screen's 设置, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Set by openRecord, so every test must call openRecord before grid or openSettings, which
     * read these fields.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<RecordActivity> record;

    /** The user starts the app and opens the record screen ("+"), on the given type's page. */
    private void openRecord(boolean income) {
        main = startMain();
        main.get().findViewById(R.id.nav_item_record).performClick();
        // The record controller comes from main through open, so later helpers look up views on
        // this controller rather than on main.
        record = open(main, RecordActivity.class);
        // The record screen opens on the page that the expense tests use, so only the income case
        // needs a tap. The tests then query type 1 for income and type 0 otherwise.
        if (income) {
            tap(screen(record), "收入");
        }
    }

    /** The category grid of the record screen's shown page. */
    private GridView grid() {
        // The grid may not be laid out right after a page switch. This polls until a visible grid
        // exists, then searches again to return it.
        TestSupport.waitFor("the category grid", () -> shownGrid(screen(record)) != null);
        return shownGrid(screen(record));
    }

    private static GridView shownGrid(View root) {
        // More than one page can hold a view with id category_grid. The visible-rect check picks
        // the one on screen, so after tapping 收入 the income grid is found rather than the first
        // grid in the tree.
        if (root.getId() == R.id.category_grid && root.getGlobalVisibleRect(new Rect())) {
            return (GridView) root;
        }
        // Depth-first search in child order, where the first visible match wins. The instanceof
        // test comes before the cast, so a leaf view ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView found = shownGrid(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names the grid holds, in its order (the last is 设置). */
    private static List<String> cells(GridView grid) {
        List<String> names = new ArrayList<>();
        // Reads adapter items, not child views, so cells scrolled off screen still count. For
        // example, n categories plus 设置 give n+1 names.
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((DSCategory) grid.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** Scrolls the shown grid to its end and taps 设置, the last cell. */
    private ActivityController<CategoryEditActivity> openSettings() {
        GridView grid = grid();
        // Selecting the last position scrolls it into view, and idling the main looper lets layout
        // run. Without this, the 设置 cell may not exist as a child view when tap looks for it.
        grid.setSelection(grid.getCount() - 1);
        ShadowLooper.idleMainLooper();
        tap(grid, "设置");
        return open(record, CategoryEditActivity.class);
    }

    private static RecyclerView categoryList(ActivityController<CategoryEditActivity> edit) {
        return edit.get().findViewById(R.id.category_list);
    }

    /**
     * Robolectric's shadow records which drawable resource built the image. That lets asserts
     * compare it with R.drawable values or with ids from Utils.getResIdByName.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the icon of that name in the icon picker. */
    private static void pickIcon(ActivityController<CategoryAddActivity> add, String icon) {
        // The picker nests several CZGridView groups, so views flattens the tree and every group
        // is searched. Items are maps matched on their iconName key.
        for (View view : views(add.get().findViewById(R.id.category_icon_select))) {
            if (view instanceof CZGridView) {
                CZGridView group = (CZGridView) view;
                for (int i = 0; i < group.getCount(); i++) {
                    if (icon.equals(((Map<?, ?>) group.getItemAtPosition(i)).get("iconName"))) {
                        // Goes through the grid's item-click path with the matching position and
                        // its id, as a real tap would.
                        group.performItemClick(group.getChildAt(i), i, group.getItemIdAtPosition(i));
                        return;
                    }
                }
            }
        }
        // Reached only when no group holds the name, so a renamed or missing icon fails with that
        // name.
        throw new AssertionError("no icon " + icon);
    }

    private static List<View> views(View root) {
        // Pre-order: the root first, then each subtree in child order.
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    private static String title(ActivityController<?> screen) {
        return ((TextView) screen.get().findViewById(R.id.action_bar_title)).getText().toString();
    }

    private static long bookId() {
        // Reads the current book from the local database, so it is called only after the app has
        // started for the user.
        return new BookDao(context()).getCurrentBook().getId();
    }

    @Test
    public void categoriesOfTheBookAndTypeFromTheRecordScreen() throws Exception {
        TestSupport.newUser();
        openRecord(true);
        // The cells are read before settings opens, because the grid belongs to the record screen
        // that the editor then covers.
        List<String> grid = cells(grid());
        ActivityController<CategoryEditActivity> settings = openSettings();
        // The editor's title names the type chosen on the record page, here 收入 because
        // openRecord(true) tapped it.
        assertEquals("收入", title(settings));
        List<String> serverNames = new ArrayList<>();
        for (JSONObject category : serverCategories(bookId(), 1)) {
            serverNames.add(category.getString("category_name"));
        }
        assertEquals(serverNames, rows(categoryList(settings)));
        // The grid's last cell is 设置, so it is dropped before comparing the grid with the server's
        // names in order.
        assertEquals(serverNames, grid.subList(0, grid.size() - 1));
        // The server's icon name for the first category is turned into a resource id. It is
        // compared with the drawable that the editor's matching row was built from.
        JSONObject first = serverCategories(bookId(), 1).get(0);
        assertEquals(Utils.getResIdByName(context(), first.getString("category_icon")),
                shownIcon(rowOf(categoryList(settings), first.getString("category_name")).findViewById(R.id.list_item_ic)));
    }

    @Test
    public void dragReordersCategoriesAndTheOrderIsKept() throws Exception {
        TestSupport.newUser();
        openRecord(false);
        ActivityController<CategoryEditActivity> settings = openSettings();
        List<String> before = rows(categoryList(settings));
        // Dragging position 0 onto 1 swaps the first two rows. For example, [A, B, C] becomes [B,
        // A, C], which is how after is built below.
        drag(categoryList(settings), 0, 1);
        List<String> after = new ArrayList<>(before);
        after.set(0, before.get(1));
        after.set(1, before.get(0));
        assertEquals(after, rows(categoryList(settings)));
        // The new order is checked in storage only after leaving the editor. The test waits until
        // the first local type-0 category is the former second one.
        back(settings, record);
        waitFor("the new order to be stored", () -> before.get(1).equals(new CategoryDao(context()).getCategory(bookId(), 0).get(0).getName()));

        // Reopening the editor rebuilds its list, which shows the swapped order survived.
        settings = openSettings();
        assertEquals(after, rows(categoryList(settings)));
    }

    @Test
    public void addCategoryWithAChosenIcon() throws Exception {
        TestSupport.newUser();
        openRecord(false);
        ActivityController<CategoryEditActivity> settings = openSettings();
        tap(screen(settings), "添加分类");
        ActivityController<CategoryAddActivity> add = open(settings, CategoryAddActivity.class);
        assertEquals("添加支出分类", title(add));
        ImageView preview = add.get().findViewById(R.id.category_icon);
        // With nothing picked yet, the preview shows category_rice as the default icon for a new
        // category.
        assertEquals(R.drawable.category_rice, shownIcon(preview));
        pickIcon(add, "category_yoga");
        assertEquals(R.drawable.category_yoga, shownIcon(preview));
        type(add, R.id.category_name, "瑜伽");
        tap(screen(add), "保存");
        // Saving runs asynchronously, so the test waits for the add screen to finish before going
        // back and checking.
        waitFor("the category to be created", () -> add.get().isFinishing());
        back(add, settings);

        RecyclerView list = categoryList(settings);
        // A new category goes to the end of the list, which may be off screen. Scrolling there and
        // idling the looper binds that row so rowOf can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        List<String> names = rows(list);
        assertEquals("瑜伽", names.get(names.size() - 1));
        assertEquals(R.drawable.category_yoga, shownIcon(rowOf(categoryList(settings), "瑜伽").findViewById(R.id.list_item_ic)));
        List<JSONObject> server = serverCategories(bookId(), 0);
        // The server's list keeps the same order, so its last entry must carry the picked icon's
        // name.
        assertEquals("category_yoga", server.get(server.size() - 1).getString("category_icon"));
        back(settings, record);
        // Back on the record screen, the grid now offers the new category.
        assertTrue(cells(grid()).contains("瑜伽"));
    }

    @Test
    public void editCategoryNameAndIcon() throws Exception {
        TestSupport.newUser();
        openRecord(false);
        ActivityController<CategoryEditActivity> settings = openSettings();
        // The first local expense category is edited. Its id is kept so the stored row can be read
        // back after the rename.
        DSCategory food = new CategoryDao(context()).getCategory(bookId(), 0).get(0);
        // The same screen class serves both adding and editing, and its title tells which mode it
        // is in. Here it is reached through the row's 修改分类 action.
        more(categoryList(settings), food.getName(), "修改分类");
        ActivityController<CategoryAddActivity> edit = open(settings, CategoryAddActivity.class);
        assertEquals("编辑支出分类", title(edit));
        // The edit form starts filled with the category's current name and icon.
        assertEquals(food.getName(), ((TextView) edit.get().findViewById(R.id.category_name)).getText().toString());
        ImageView preview = edit.get().findViewById(R.id.category_icon);
        assertEquals(Utils.getResIdByName(context(), food.getIcon()), shownIcon(preview));
        type(edit, R.id.category_name, "早餐");
        pickIcon(edit, "category_bread");
        tap(screen(edit), "保存");
        waitFor("the category to be saved", () -> edit.get().isFinishing());
        back(edit, settings);

        assertEquals("早餐", rows(categoryList(settings)).get(0));
        assertEquals(R.drawable.category_bread, shownIcon(rowOf(categoryList(settings), "早餐").findViewById(R.id.list_item_ic)));
        // Looked up by id, since the name no longer matches.
        DSCategory stored = new CategoryDao(context()).getCategory(food.getId());
        assertEquals("category_bread", stored.getIcon());
        // The server keeps this category first, so index 0 must carry the new icon.
        assertEquals("category_bread", serverCategories(bookId(), 0).get(0).getString("category_icon"));
    }

    @Test
    public void deleteCategoryAndItsRecordsLeaveTheHome() throws Exception {
        TestSupport.newUser();
        // The book id comes from the server's book list because the app has not started yet and
        // the local database has no current book. The earliest sync time is sent with the request.
        HttpRequest books = new HttpRequest("https://api.jizhang.sollelor.cn/api/account_book/get.php", context());
        books.addParams("sync_time", "1970-01-01 0:00:00");
        long bookId = call(books).getJSONArray("account_book").getJSONObject(0).getLong("book_id");
        JSONObject food = serverCategories(bookId, 0).get(0);
        String name = food.getString("category_name");
        // A record under the first expense category is put on the server before the app starts.
        // That way the delete screen has a record to list, and the home must lose it after the
        // deletion.
        serverRecord(bookId, food.getLong("category_id"), "早饭");
        openRecord(false);
        ActivityController<CategoryEditActivity> settings = openSettings();
        more(categoryList(settings), name, "删除分类");
        ActivityController<CategoryDeleteActivity> delete = open(settings, CategoryDeleteActivity.class);
        // The delete screen's title is the category's name, and the screen lists that category's
        // records.
        assertEquals(name, title(delete));
        assertNotNull(withText(screen(delete), "早饭"));
        tap(screen(delete), "删除分类");
        // Deleting asks for a second confirmation in a dialog.
        clickInDialog("删除");
        waitFor("the category to be deleted", () -> delete.get().isFinishing());
        back(delete, settings);
        assertFalse(rows(categoryList(settings)).contains(name));

        back(settings, record);
        assertFalse(cells(grid()).contains(name));
        // Going back to main shows that the category's record left the home list along with it.
        back(record, main);
        assertNull(withText(screen(main), "早饭"));
    }
}
