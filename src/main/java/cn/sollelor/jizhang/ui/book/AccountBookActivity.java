/*
 * Lists the account books from BookDao, marks the current one, and lets the user switch, add,
 * edit, delete or drag-reorder them. loadAccountBook fills mAccountBooks and a matching list of
 * row maps in mAdapterData, which feeds CZRecyclerAdapter. After the add, edit or delete screen
 * returns with a bookId, onActivityResult keeps both lists in step. Tapping a row stores that book
 * as current and closes the screen. When the screen is destroyed, any changed row positions are
 * sent to the server and, on success, written back through BookDao.
 */
package cn.sollelor.jizhang.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.CZRecyclerAdapter;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示账本
 */

public class AccountBookActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them, not the result
     * code, to decide how to update the lists.
     */
    private final static int REQUEST_CODE_ADD         = 1;
    private final static int REQUEST_CODE_MODIFY      = 2;
    private final static int REQUEST_CODE_DELETE      = 3;

    private BookDao mBookDao;
    /**
     * Books in load order, plus any added later; onDestroy compares it index by index with
     * mAdapterData to find rows whose position changed.
     */
    private List<DSAccountBook> mAccountBooks;
    /**
     * One map per row holding book_id (a long), book_name and checked; checked is the check
     * drawable for the current book and 0 otherwise, and the delete branch reads checked != 0 as
     * meaning current.
     */
    private List<Map<String, Object>> mAdapterData = new ArrayList<>();
    private CZRecyclerAdapter mAdapter;

    private int modifiedItemIndex;
    private String modifiedBookNewName;
    private TextView modifiedBookNameView;
    /**
     * Latest popup opened by onClickItemMore; its item listener dismisses it before dispatching
     * the chosen action.
     */
    private QMUIPopup mBookMorePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_book);
        StatusBarHelper.translucent(this);
        StatusBarHelper.setViewPaddingTop(this, findViewById(R.id.action_bar));
        new ActionBarManager(this, "我的账本");

        mBookDao = new BookDao(this);

        loadAccountBook();

    }

    /**
     * 获取全部账本信息
     */
    private void loadAccountBook() {

        mAccountBooks = mBookDao.getAccountBook();
        // currBook is read once and captured by the row click listener, so it stays the book that
        // was current when the screen opened.
        DSAccountBook currBook = mBookDao.getCurrentBook();

        // 生成列表数据
        for (DSAccountBook book: mAccountBooks) {
            Map<String, Object> map = new HashMap<>();
            map.put("book_id", book.getId());
            map.put("book_name", book.getName());
            // Only the row whose id equals the current book's id gets the check icon.
            if (book.getId() == currBook.getId()) {
                map.put("checked", R.drawable.ic_check_checked_24);
            } else {
                map.put("checked", 0);
            }
            mAdapterData.add(map);
        }

        // Keys bind to views in order: checked goes to list_item_ic and book_name to
        // list_item_title.
        mAdapter = new CZRecyclerAdapter(
                this,
                mAdapterData,
                R.layout.list_item_recycler_book,
                new String[]{"checked", "book_name"},
                new int[]{R.id.list_item_ic, R.id.list_item_title}
        );

        // 列表单击事件：返回上一页并切换账本
        mAdapter.setItemOnClick((view, position) -> {

            long bookId = (long) mAdapterData.get(position).get("book_id");
            // The home detail view is flagged for reload only when a different book is picked;
            // choosing the current book still saves it and closes.
            if (bookId != currBook.getId()) {
                ((CZGlobal)getApplication()).isRefreshDetail = true;
            }
            mBookDao.setCurrentAccount(bookId);
            finish();
        });

        // 账本右侧信息按钮点击事件
        mAdapter.setItemViewOnClick(R.id.list_item_more, (view, position) -> {
            onClickItemMore(view, position);
        });

        // 加载列表
        RecyclerView accountBookList = findViewById(R.id.account_book_list);
        accountBookList.setLayoutManager(new LinearLayoutManager(this));
        accountBookList.setAdapter(mAdapter);
        // 显示拖动按钮
        mAdapter.setDrag(accountBookList);
    }

    /**
     * 弹出更多按钮，关于修改和删除账本
     */
    public void onClickItemMore(final View moreView, final int position) {

        List<String> data = new ArrayList<>();
        data.add("修改账本");
        data.add("删除账本");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_popup, data);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mBookMorePopup != null) {
                    mBookMorePopup.dismiss();
                    // i is the popup row: 0 opens the edit screen and 1 the delete screen, and the
                    // view passed along is the parent of the tapped button.
                    switch (i) {
                        case 0:
                            modifyAcctBookName((View) moreView.getParent(), position);
                            break;
                        case 1:
                            deleteAcctBook((View) moreView.getParent(), position);
                            break;
                    }
                }
            }
        };
        // Sizes are converted from dp; the popup prefers to open above the tapped button and keeps
        // 10 dp from the screen edges.
        mBookMorePopup = QMUIPopups.listPopup(
                this,
                Utils.dp2px(this, 150),
                Utils.dp2px(this, 200),
                adapter,
                onItemClickListener
        )
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .edgeProtection(Utils.dp2px(this, 10))
                .shadow(true)
                .skinManager(QMUISkinManager.defaultInstance(this))
                .show(moreView);
    }

    /**
     * 修改账本名称
     */
    public void modifyAcctBookName(View view, int pos) {

        Intent intent = new Intent(this, AccountBookEditActivity.class);
        // Only the book id is passed; the edit screen loads the rest from BookDao and replies
        // under REQUEST_CODE_MODIFY.
        long bookId = (long) mAdapterData.get(pos).get("book_id");
        intent.putExtra("bookId", bookId);
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
    }

    /**
     * 删除账本
     */
    public void deleteAcctBook(View view, int pos) {

        Intent intent = new Intent(this, AccountBookDeleteActivity.class);
        // The delete screen gets only the id and replies under REQUEST_CODE_DELETE with the same
        // id.
        long bookId = (long) mAdapterData.get(pos).get("book_id");
        intent.putExtra("bookId", bookId);
        startActivityForResult(intent, REQUEST_CODE_DELETE);
    }

    /**
     * 新建账本
     */
    public void onClickAddAcctBook(View view) {
        Intent intent = new Intent(this, AccountBookTmplActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every update below depends on the returned extras. The result code is not checked
        // because the edit and delete screens reply with RESULT_CANCELED plus data. Without data
        // nothing changes.
        if (data == null) return;
        // 创建账本返回
        if (data.getStringExtra("type") != null && data.getStringExtra("type").equals("create")) {
            // A create reply with a valid id makes the new book current and closes the list at
            // once, whatever the request code; -1 means no id was sent.
            long bookId = data.getLongExtra("bookId", -1);
            if (bookId != -1) {
                ((CZGlobal)getApplication()).isRefreshDetail = true;
                mBookDao.setCurrentAccount(bookId);
                finish();
                return;
            }
        }

        // The returned id is looked up again: a found book means add or modify, while for a delete
        // the book should be gone, so null is the success case there.
        DSAccountBook mAcctBook = mBookDao.getAccountBook(data.getLongExtra("bookId", -1));
        if (requestCode == REQUEST_CODE_ADD && mAcctBook != null) {
            // 新建账本返回有值时添加到数据源和列表中
            mAccountBooks.add(mAcctBook);
            // New rows are never checked and go to the end of both lists, keeping the two lists
            // the same length and order.
            Map<String, Object> map = new HashMap<>();
            map.put("book_id", mAcctBook.getId());
            map.put("book_name", mAcctBook.getName());
            map.put("checked", 0);
            mAdapterData.add(map);
            // 刷新数据
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_MODIFY && mAcctBook != null) {
            // 修改账本
            // 更新数据源
            for (int i = 0; i < mAccountBooks.size(); i++) {
                if (mAccountBooks.get(i).getId() == mAcctBook.getId()) {
                    mAccountBooks.set(i, mAcctBook);
                }
            }
            // 更新列表数据
            for (int i = 0; i < mAdapterData.size(); i++) {
                if ((long) mAdapterData.get(i).get("book_id") == mAcctBook.getId()) {
                    // Only the name is copied into the row; its checked state and position stay as
                    // they were.
                    mAdapterData.get(i).put("book_name", mAcctBook.getName());
                }
            }
            // 刷新
            mAdapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CODE_DELETE && mAcctBook == null) {

            // 删除账本
            long bookId = data.getLongExtra("bookId", -1);
            // 从数据源删除
            for (int i = 0; i < mAccountBooks.size(); i++) {
                if (mAccountBooks.get(i).getId() == bookId) {
                    mAccountBooks.remove(i);
                }
            }
            // 从列表中删除
            for (int i = 0; i < mAdapterData.size(); i++) {
                if ((long) mAdapterData.get(i).get("book_id") == bookId) {
                    // The flag is read before removal because the removed row is the only record
                    // here of whether the deleted book was current.
                    boolean wasChecked = (int) mAdapterData.get(i).get("checked") != 0;
                    mAdapterData.remove(i);
                    if (wasChecked) {
                        // 当前账本被删除，首页需要重新加载
                        ((CZGlobal)getApplication()).isRefreshDetail = true;
                    }
                    // Only the check icon moves to the new first row; this code does not call
                    // setCurrentAccount.
                    if (wasChecked && !mAdapterData.isEmpty()) {
                        // 如果当前账本被删除，则自动把第一个账本设为当前账本
                        mAdapterData.get(0).put("checked", R.drawable.ic_check_checked_24);
                    }
                }
            }
            // 刷新
            mAdapter.notifyDataSetChanged();


        }
    }

    /**
     * 退出时判断排序是否改变，改变则进行更新
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // For each index where the row order differs from mAccountBooks, this maps the row's
        // book_id to its 1-based position. For example, with books 1, 2, 3 loaded and the rows now
        // ordered 2, 1, 3, the object becomes {"2":1,"1":2} and book 3 is left out.
        JSONObject accountBookOrder = new JSONObject();
        for (int i = 0; i < mAccountBooks.size(); i++) {
            if (mAccountBooks.get(i).getId() != (long) mAdapterData.get(i).get("book_id")) {
                try {
                    accountBookOrder.put(mAdapterData.get(i).get("book_id").toString(), i + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // No row moved, so no request is made.
        if (accountBookOrder.length() == 0) return;

        HttpRequest httpRequest = new HttpRequest("https://api.bookkeeping.example/api/account_book/modifyOrder.php", getApplicationContext());
        httpRequest.addParams("account_book_order", accountBookOrder);
        // The same accountBookOrder object is read back in onSuccess, so local orders are written
        // only after the server accepts them.
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    String toastMsg;
                    // A server-side failure shows the server's message; any other code is reported
                    // as a network error.
                    switch (code) {
                        case HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL:
                            toastMsg = "修改排序失败，" + msg;
                            break;
                        default:
                            toastMsg = "修改排序失败，" + getString(R.string.network_error);
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject json) {
                runOnUiThread(() -> {
                    Iterator<String> keys = accountBookOrder.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            // Each key is a book id string turned back into a long and stored with
                            // its new 1-based order.
                            mBookDao.modAccountBookOrder(Long.parseLong(key), accountBookOrder.getInt(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }
}
