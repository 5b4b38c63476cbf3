/*
 * Robolectric tests that drive record entry end to end, with server calls made through the app's
 * own HttpRequest. They cover a new record, choosing its book, cell reuse in the category grid,
 * editing, soft deletion, input errors and the SyncDetail upload and fetch queue. startMain makes
 * a new User, lets it act as another device on the server, then starts MainActivity. open() and
 * back() switch activities in the order the system would. press, pickCategory, texts and views
 * drive and read views, and these static helpers also serve the other test classes. dbState reads
 * a row's db_state column directly: 1 while a change waits for upload, 0 after.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.sync.SyncDetail;
import cn.sollelor.jizhang.sync.SyncState;
import cn.sollelor.jizhang.ui.SearchActivity;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Record entry from the "+" of the bottom nav: jobs 14-20, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Test
    public void newRecordWithKeypadCategoryDateAndMemoShowsUnderItsDayAndIsUploaded() {
        ActivityController<MainActivity> main = startMain();
        // day() is a day of this month that is not today: 1, or 2 when today is the 1st.
        Calendar today = Calendar.getInstance();
        int day = day();

        main.get().findViewById(R.id.nav_item_record).performClick();
        RecordActivity record = open(main, RecordActivity.class);
        // 12 + 3.5 - 1 evaluates to 14.5. The first confirm below only evaluates, and a later
        // confirm saves.
        press(record, "1", "2", "+", "3", ".", "5", "-", "1");
        TextView confirm = record.findViewById(R.id.keyboard_confirm);
        assertEquals("=", confirm.getText().toString());
        confirm.performClick();
        assertEquals("14.5", text(record, R.id.record_amount));
        String category = pickCategory(record, 0);
        assertEquals(category, text(record, R.id.category_name));
        record.findViewById(R.id.date_select).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((DatePicker) sheet.findViewById(R.id.dialog_date)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day);
        sheet.findViewById(R.id.bottom_sheet_confirm).performClick();
        int month = today.get(Calendar.MONTH) + 1;
        String monthText = (month < 10 ? "0" : "") + month;
        // The date button pads the month but not the day. Since day() is 1 or 2, it reads like
        // year/03/1.
        assertEquals(today.get(Calendar.YEAR) + "/" + monthText + "/" + day, text(record, R.id.date_select));
        ((EditText) record.findViewById(R.id.memo)).setText("午饭");
        confirm.performClick();
        assertTrue(record.isFinishing());
        back(main);

        List<String> shown = texts(main.get().findViewById(R.id.detail_list));
        // The list header uses MM-dd with both parts padded, for example 03-01.
        String date = monthText + "-" + (day < 10 ? "0" : "") + day;
        // The header row is date, weekday, empty income and expenses. The detail row is category,
        // memo and a signed amount, minus for an expense.
        assertEquals(List.of(date, week(day), "", "支出：14.50", category, "午饭", "-14.50"), shown);
        assertEquals("14.50", text(main.get(), R.id.total_expenses));
        // The balance is income minus expenses: 0 - 14.50.
        assertEquals("-14.50", text(main.get(), R.id.total_balance));

        DetailDao detailDao = new DetailDao(main.get());
        // The upload runs in the background, so this polls until no new unsynced rows remain.
        TestSupport.waitFor("the upload", () -> detailDao.getNotSyncDetail(true).isEmpty());
        DSDetail uploaded = onlyDetail(main.get());
        // After upload the row has a server id and db_state 0, and the amount is stored as 1450
        // cents.
        assertTrue(uploaded.getServerId().length() > 0);
        assertEquals(0, dbState(main.get(), uploaded.getId()));
        assertEquals(1450, uploaded.getAmount());
    }

    @Test
    public void recordGoesToTheBookChosenOnTheRecordScreen() {
        long[] travel = new long[1];
        // The second book is created on the server before the app starts, and its id is kept in a
        // one-element array for later checks.
        ActivityController<MainActivity> main = startMain(user -> travel[0] = user.book("旅行账本"));
        main.get().findViewById(R.id.nav_item_record).performClick();
        RecordActivity record = open(main, RecordActivity.class);
        record.findViewById(R.id.top_select_book).performClick();
        HomeJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "旅行账本");
        assertEquals("旅行账本", text(record, R.id.top_book_name));
        // "88" means 88.00, stored as 8800 cents. With no operator pending, one confirm saves it.
        press(record, "8", "8");
        pickCategory(record, 0);
        record.findViewById(R.id.keyboard_confirm).performClick();
        back(main);

        // Home stays on the default book, which has no records, because the record went only to
        // the chosen book.
        assertEquals("默认账本", text(main.get(), R.id.home_top_book_name));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.detail_no_record).getVisibility());
        DetailDao detailDao = new DetailDao(main.get());
        // This is an all-time query on that book. Row 0 is the day header, and row 1 is the
        // record.
        List<Object> rows = (List<Object>) detailDao.getDetailAdapterData(travel[0], null, null, null, null).get("data");
        assertEquals(8800, ((DSDetail) rows.get(1)).getAmount());
        // Grid position 0 maps to the first expense (type 0) category of the chosen book.
        assertEquals(new CategoryDao(main.get()).getCategory(travel[0], 0).get(0).getId(), ((DSDetail) rows.get(1)).getCategoryId());
        TestSupport.waitFor("the upload", () -> detailDao.getNotSyncDetail(true).isEmpty());
    }

    @Test
    public void aRecycledCategoryCellDoesNotKeepTheSelection() {
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.nav_item_record).performClick();
        RecordActivity record = open(main, RecordActivity.class);
        pickCategory(record, 0);
        // Only the grid that is actually on screen counts, because getGlobalVisibleRect is false
        // for hidden grids.
        GridView grid = (GridView) views(record.getWindow().getDecorView()).stream()
                .filter(view -> view.getId() == R.id.category_grid && view.getGlobalVisibleRect(new Rect())).findFirst().get();
        // Position 1 is drawn into cell 0's view, which was just selected. Its icon must lose the
        // tint the selection gave it.
        View reused = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(null, ((ImageView) reused.findViewById(R.id.item_icon)).getColorFilter());
    }

    @Test
    public void editingARecordChangesAmountCategoryDateAndMemoAndUploadsTheChange() throws JSONException {
        User[] user = new User[1];
        // The record exists only on the server until the app's startup sync brings it down.
        ActivityController<MainActivity> main = startMain(elsewhere -> (user[0] = elsewhere).record("餐饮", 1200, today(0), "午饭"));
        // Position 1 is the first record, under the day header at position 0.
        openRow(main, 1);
        RecordActivity record = open(main, RecordActivity.class);
        assertEquals("12.00", text(record, R.id.record_amount));
        assertEquals("餐饮", text(record, R.id.category_name));
        assertEquals("午饭", text(record, R.id.memo));
        // The first key after opening replaces the loaded 12.00 instead of appending to it, as the
        // +8.00 below shows.
        press(record, "8");
        record.findViewById(R.id.top_toggle_income).performClick();
        // Advances the main looper by one second so delayed work from the income toggle runs
        // before the income grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String income = pickCategory(record, 0);
        record.findViewById(R.id.date_select).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        ((DatePicker) sheet.findViewById(R.id.dialog_date)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day());
        sheet.findViewById(R.id.bottom_sheet_confirm).performClick();
        ((EditText) record.findViewById(R.id.memo)).setText("报销");
        record.findViewById(R.id.keyboard_confirm).performClick();
        back(main);

        List<String> shown = texts(main.get().findViewById(R.id.detail_list));
        // Entries 0 to 3 are the header. Entries 4 to 6 are the row, with a plus sign now that it
        // is income.
        assertEquals(List.of(income, "报销", "+8.00"), shown.subList(4, 7));
        // The header shows MM-dd, which is what substring(5) leaves of yyyy-MM-dd.
        assertEquals(today(day()).substring(5), shown.get(0));
        DSDetail edited = onlyDetail(main.get());
        TestSupport.waitFor("the upload", () -> dbState(main.get(), edited.getId()) == 0);
        JSONObject onServer = user[0].serverRecords().getJSONObject(0);
        // The server must hold 800 cents, the new category, type 1, the new memo and the record
        // time at midnight.
        assertEquals(List.of(800L, edited.getCategoryId(), 1L, "报销", today(day()) + " 00:00:00"), List.of(onServer.getLong("amount"),
                onServer.getLong("category_id"), onServer.getLong("category_type"), onServer.getString("memo"), onServer.getString("record_time")));
    }

    @Test
    public void deletingARecordHidesItAndUploadsTheSoftDelete() throws JSONException {
        User[] user = new User[1];
        ActivityController<MainActivity> main = startMain(elsewhere -> (user[0] = elsewhere).record("餐饮", 1200, today(0), "午饭"));
        DSDetail detail = onlyDetail(main.get());
        openRow(main, 1);
        RecordActivity record = open(main, RecordActivity.class);
        record.findViewById(R.id.top_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(HomeJobsTest.textsOf(dialog).contains("确定要删除这笔记录吗"));
        HomeJobsTest.clickText(dialog.getWindow().getDecorView(), "删除");
        assertTrue(record.isFinishing());
        back(main);

        assertEquals(View.VISIBLE, main.get().findViewById(R.id.detail_no_record).getVisibility());
        // The deletion is soft: the row stays in the database with its delete flag set, and is
        // only hidden from the list.
        assertTrue(new DetailDao(main.get()).getDetail(detail.getId()).getIsDelete());
        TestSupport.waitFor("the upload", () -> dbState(main.get(), detail.getId()) == 0);
        // The upload carries the delete flag to the server copy.
        assertEquals(1, user[0].serverRecords().getJSONObject(0).getInt("is_delete"));
    }

    @Test
    public void mistakesAreTold() {
        // A budget of 100000 cents (1000.00) is set before start. It must still show at the end
        // after the failed change.
        ActivityController<MainActivity> main = startMain(user -> user.budget(100000));
        main.get().findViewById(R.id.nav_item_record).performClick();
        RecordActivity record = open(main, RecordActivity.class);
        View confirm = record.findViewById(R.id.keyboard_confirm);
        confirm.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Each number is capped at nine digits, but their sum is not. 999999999 + 1 gives
        // 1000000000, which the next confirm refuses as out of range.
        press(record, "9", "9", "9", "9", "9", "9", "9", "9", "9", "+", "1");
        confirm.performClick();
        assertEquals("1000000000", text(record, R.id.record_amount));
        confirm.performClick();
        assertEquals("金额超出范围", ShadowToast.getTextOfLatestToast());
        // A valid amount with no category chosen is refused, and the screen stays open.
        press(record, "C", "5");
        confirm.performClick();
        assertEquals("还没选择分类哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());

        main.get().findViewById(R.id.home_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        HomeJobsTest.clickText(search.getWindow().getDecorView(), "搜索");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        main.get().findViewById(R.id.budget_wrap).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) views(dialog.getWindow().getDecorView()).stream().filter(view -> view instanceof EditText).findFirst().get();
        // An empty budget is refused locally, before any request is made.
        input.setText("");
        HomeJobsTest.clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请输入预算金额", ShadowToast.getTextOfLatestToast());
        // Swapping the token makes the server reject the budget change. The app shows a
        // login-expired toast and keeps the old budget label.
        new UserPrefsHelper(main.get()).putUserToken("signed-out-elsewhere");
        input.setText("1500");
        HomeJobsTest.clickText(dialog.getWindow().getDecorView(), "确定");
        TestSupport.waitFor("the failure", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预算 1000.00", text(main.get(), R.id.budget_amount));
    }

    @Test
    public void syncQueueSendsNewDeletedAndChangedRecordsAndFetchesOncePerMark() throws JSONException {
        User user = new User();
        JSONObject food = user.category("餐饮");
        DetailDao detailDao = new DetailDao(user.context);
        long day = Utils.timeStrToTimestamp(today(0) + " 0:00:00");
        detailDao.addDetail(user.bookId, food.getLong("category_id"), 0, 1200, day, "留下");
        detailDao.addDetail(user.bookId, food.getLong("category_id"), 0, 300, day, "删掉");
        // The test takes index 0 as the first row added, the one to keep.
        List<DSDetail> created = detailDao.getNotSyncDetail(true);
        DSDetail kept = created.get(0);
        detailDao.deleteDetail(created.get(1).getId());
        assertEquals(2, detailDao.getNotSyncDetail(true).size()); // deleted before upload: still sent
        // 1 means the row is still waiting for upload.
        assertEquals(1, dbState(user.context, kept.getId()));

        // A null time is passed as SyncDetail's time.
        sync(user.context, null);
        assertTrue(detailDao.getNotSyncDetail(true).isEmpty());
        // The false list holds rows changed after upload, and it must be empty too.
        assertTrue(detailDao.getNotSyncDetail(false).isEmpty());
        assertEquals(0, dbState(user.context, kept.getId()));
        JSONArray onServer = user.serverRecords();
        assertEquals(List.of("留下 0", "删掉 1"), List.of(onServer.getJSONObject(0).getString("memo") + " " + onServer.getJSONObject(0).getInt("is_delete"),
                onServer.getJSONObject(1).getString("memo") + " " + onServer.getJSONObject(1).getInt("is_delete")));
        String serverId = detailDao.getDetail(kept.getId()).getServerId();
        // The server id returned by the upload is written back to the local row.
        assertEquals(onServer.getJSONObject(0).getString("server_id"), serverId);

        detailDao.modifyDetail(kept.getId(), food.getLong("category_id"), 0, 1500, day, "改过");
        // Changing an uploaded row puts it on the changed queue.
        assertEquals(kept.getId(), detailDao.getNotSyncDetail(false).get(0).getId());
        sync(user.context, null);
        assertTrue(detailDao.getNotSyncDetail(false).isEmpty());
        assertEquals(1500, user.serverRecords().getJSONObject(0).getLong("amount"));

        for (long amount : new long[]{2000, 2500}) { // another device changes it twice; the same mark fetches once
            user.call("https://api.jizhang.sollelor.cn/api/record/modify.php", "client_id", kept.getClientId(), "server_id", serverId,
                    "category_id", food.getLong("category_id"), "category_type", 0, "amount", amount, "record_time", today(0) + " 00:00:00",
                    "memo", "别处改的", "is_delete", 0);
            // Both rounds use the same mark. The first round fetches the 2000 change, and the
            // second fetches nothing, so 2500 never arrives locally.
            sync(user.context, "2030-01-01 08:00:00");
        }
        assertEquals(2000, detailDao.getDetail(kept.getId()).getAmount());
        assertEquals(0, dbState(user.context, kept.getId()));
        // The mark passed to SyncDetail ends up as the book's detail sync time.
        assertEquals("2030-01-01 08:00:00", new BookDao(user.context).getDetailSyncTime());
    }

    static void sync(Context context, String time) {
        // Polls until the state leaves SYNCING, then requires SUCCESS. A failed sync fails the
        // calling test.
        SyncDetail syncDetail = new SyncDetail(context, time);
        syncDetail.sync();
        TestSupport.waitFor("the sync", () -> syncDetail.getSyncState() != SyncState.SYNCING);
        assertEquals(SyncState.SUCCESS, syncDetail.getSyncState());
    }

    /** Taps a row of the home list. */
    static void openRow(ActivityController<MainActivity> main, int position) {
        ListView list = main.get().findViewById(R.id.detail_list);
        // Idling lets the list lay out its rows before a row view is taken by position. The
        // position is also passed as the item id.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** yyyy-MM-dd of a day of this month (0: today). */
    static String today(int day) {
        // A positive day replaces the day of the month, and 0 keeps today. For example, today(2)
        // gives this month's second.
        Calendar date = Calendar.getInstance();
        if (day > 0) {
            date.set(Calendar.DAY_OF_MONTH, day);
        }
        return Utils.dateFormat(date.getTime(), "yyyy-MM-dd");
    }

    /** A day of this month that is not today. */
    static int day() {
        // The result is always 1 or 2, which exists in every month and is a single digit. The date
        // texts above rely on that.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
    }

    // ---- a user and the screens ----

    static ActivityController<MainActivity> startMain() {
        return startMain(user -> { });
    }

    /** Logs a fresh user in, lets another device of theirs send what it likes, starts the app. */
    static ActivityController<MainActivity> startMain(Consumer<User> elsewhere) {
        // The user and its server changes exist before MainActivity starts, so the startup sync
        // sees them.
        User user = new User();
        elsewhere.accept(user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("the bottom nav", () -> main.get().findViewById(R.id.detail_list) != null);
        return main;
    }

    /** A fresh user of the stand-in (SMS login), and what another device of theirs sends it. */
    static class User {
        /**
         * Every request signs with the application context, which also holds the token newUser
         * stored.
         */
        final Context context = RuntimeEnvironment.getApplication();
        final long bookId;

        User() {
            try {
                TestSupport.newUser();
                // A sync_time at the epoch asks for every book. The first one returned is taken as
                // the user's default book.
                bookId = call("https://api.jizhang.sollelor.cn/api/account_book/get.php", "sync_time", "1970-01-01 0:00:00")
                        .getJSONArray("account_book").getJSONObject(0).getLong("book_id");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** A new book (template mr, with its categories); returns its id. */
        long book(String name) {
            try {
                // An id of 0 asks the server to create a book rather than modify one. The reply's
                // first book gives the new id.
                return call("https://api.bookkeeping.example/api/account_book/create.php", "account_book_id", 0,
                        "account_book_name", name, "account_book_tmpl", "mr", "account_book_budget", 0)
                        .getJSONArray("account_book").getJSONObject(0).getLong("book_id");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        void budget(long cents) {
            // Sets the first book's budget, in cents, on the server.
            call("https://api.bookkeeping.example/api/account_book/modify.php", "account_book_id", bookId, "account_book_budget", cents);
        }

        /** A category of the first book, as the server has it. */
        JSONObject category(String name) {
            try {
                // Scans every category from the epoch. The first match in the first book by name
                // wins, and none throws with the name.
                JSONArray categories = call("https://api.jizhang.sollelor.cn/api/category/get.php", "sync_time", "1970-01-01 0:00:00").getJSONArray("category");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject each = categories.getJSONObject(i);
                    if (each.getLong("book_id") == bookId && each.getString("category_name").equals(name)) {
                        return each;
                    }
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            throw new AssertionError(name);
        }

        /** A record of the first book; returns its server_id. */
        String record(String category, long cents, String day, String memo) {
            try {
                JSONObject each = category(category);
                // The client id is a random 22-character string, and the category type is copied
                // from the server's category. The time is midnight of the given day.
                return call("https://api.jizhang.sollelor.cn/api/record/create.php", "client_id", Utils.getNonceStr(22),
                        "book_id", bookId, "category_id", each.getLong("category_id"), "category_type", each.getInt("category_type"),
                        "amount", cents, "record_time", day + " 00:00:00", "memo", memo, "is_delete", 0)
                        .getJSONObject("detail").getString("server_id");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        /** The user's records on the server. */
        JSONArray serverRecords() {
            try {
                // Only page 1 is read, which is enough for the few records made here.
                return call("https://api.jizhang.sollelor.cn/api/record/get.php", "sync_time", "1970-01-01 0:00:00", "page", 1).getJSONArray("detail");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        /** A signed request of the app's own HttpRequest, with the user's token; its reply. */
        JSONObject call(String url, Object... params) {
            HttpRequest request = new HttpRequest(url, context);
            // Params alternate name, value, and each name must be a String. Any failure of the
            // request becomes an AssertionError.
            for (int i = 0; i < params.length; i += 2) {
                request.addParams((String) params[i], params[i + 1]);
            }
            try {
                return TestSupport.call(request);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the activity that the last click asked for, as the system would; the opener stops. */
    static <T extends Activity> T open(ActivityController<? extends Activity> from, Class<T> type) {
        // The intent comes from the opener's last start request, so the last click must have
        // started exactly this class.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The opener pauses, the new activity is built and resumed, and only then does the opener
        // stop, as on a device.
        from.pause();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        from.stop();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Back on the opener after the opened activity finished. */
    static void back(ActivityController<? extends Activity> to) {
        // Restarting and resuming runs the opener's onRestart, onStart and onResume. Idling then
        // lets posted refreshes finish before reading views.
        to.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Presses keypad keys by their text; "⌫" is the backspace key. */
    static void press(Activity activity, String... keys) {
        GridLayout keyboard = activity.findViewById(R.id.keyboard);
        for (String key : keys) {
            // Backspace is found by id. Other keys match the first Button with that exact text,
            // skipping the confirm key, so its "=" or save label never matches. Every key passed
            // must exist on the keypad.
            View pressed = key.equals("⌫") ? activity.findViewById(R.id.keyboard_backspace) : null;
            for (int i = 0; pressed == null && i < keyboard.getChildCount(); i++) {
                View child = keyboard.getChildAt(i);
                if (child instanceof Button && child.getId() != R.id.keyboard_confirm
                        && ((Button) child).getText().toString().equals(key)) {
                    pressed = child;
                }
            }
            pressed.performClick();
        }
    }

    /** Taps a cell of the category grid on screen; returns its name. */
    static String pickCategory(Activity activity, int position) {
        ShadowLooper.idleMainLooper();
        GridView grid = null;
        // The last category grid that is on screen is used, since other grids are attached but
        // hidden.
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view.getId() == R.id.category_grid && view.getGlobalVisibleRect(new Rect())) {
                grid = (GridView) view;
            }
        }
        // Child indexes count from the first visible cell, so the position is shifted by it.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        return ((TextView) cell.findViewById(R.id.item_text)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a list shows, row by row. */
    static List<String> texts(View root) {
        // Idles first so adapters have drawn their rows. Only shown TextViews are kept, in the
        // pre-order of the view tree, which is top-to-bottom row order here.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    static List<View> views(View root) {
        // Depth-first pre-order: each view comes before its children, and the root comes first.
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    static String week(int day) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the array.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[date.get(Calendar.DAY_OF_WEEK) - 1];
    }

    static DSDetail onlyDetail(Context context) {
        // This is an all-time query on the current book. It requires exactly one header and one
        // record, and returns the record.
        List<Object> rows = (List<Object>) new DetailDao(context).getDetailAdapterData(new BookDao(context).getCurrentBook().getId(), null, null, null, null).get("data");
        assertEquals(2, rows.size());
        return (DSDetail) rows.get(1);
    }

    static int dbState(Context context, long detailId) {
        // Opens the database under the logged-in uid and reads the column straight from
        // account_detail, bypassing the DAO.
        Cursor cursor = new AccountDBHelper(context, new UserPrefsHelper(context).getUserUid())
                .getReadableDatabase().rawQuery("SELECT db_state FROM account_detail WHERE detail_id = ?", new String[]{"" + detailId});
        cursor.moveToNext();
        int state = cursor.getInt(0);
        cursor.close();
        return state;
    }
}
