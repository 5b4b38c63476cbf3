/*
 * Creates a new account book or edits an existing one, depending on whether the bookId extra is 0.
 * onCreate fills the name and budget fields. onClickFinish checks the name, reads the budget, then
 * calls createAcctBook or modifyAcctBook to send the request. On success the book is written to
 * BookDao and its id is returned with a type of create or modify for the list screen to act on.
 * Budgets are shown in units, while they are stored and sent in hundredths.
 */
package cn.sollelor.jizhang.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.sync.SyncCategory;
import cn.sollelor.jizhang.sync.SyncState;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建、修改账本
 */

public class AccountBookEditActivity extends AppCompatActivity {

    private BookDao mBookDao;

    /**
     * 0 means create mode; any other value is the id of the book being edited.
     */
    private long mBookId;
    private String mBookName = "";
    /**
     * Template passed in by the caller and sent only when creating.
     */
    private String mBookTmpl = "";
    /**
     * Held in display units while editing, such as 19.99, and converted to hundredths only when
     * sent or stored.
     */
    private double mBookBudget = 0;
    private EditText mBookNameEdit;
    private EditText mBookBudgetEdit;

    private QMUITipDialog mTipDialog;

    /**
     * 创建账本编辑页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示布局
        setContentView(R.layout.activity_account_book_edit);

        mBookDao = new BookDao(this);
        ActionBarManager actionBarManager = new ActionBarManager(this);
        Intent intent = getIntent();
        mBookId = intent.getLongExtra("bookId", 0);
        mBookTmpl = intent.getStringExtra("bookTmpl");
        if (mBookId == 0) {
            actionBarManager.setTitle("新建账本");
            mBookName = intent.getStringExtra("bookName");
            int i = 0;
            // A growing number is appended to the requested name until BookDao reports the name
            // unused: if Trip and Trip1 exist, the field shows Trip2.
            while (mBookDao.haveBookName(mBookName)) {
                mBookName = intent.getStringExtra("bookName") + ++i;
            }
        } else {
            actionBarManager.setTitle("修改账本");
            DSAccountBook accountBook = mBookDao.getAccountBook(mBookId);
            // In edit mode the stored name and budget fill the fields; the stored budget is in
            // hundredths.
            mBookName = accountBook.getName();
            mBookBudget = accountBook.getBudget();
        }
        mBookNameEdit = findViewById(R.id.book_name);
        mBookBudgetEdit = findViewById(R.id.book_budget);
        mBookNameEdit.setText(mBookName);
        mBookNameEdit.setSelection(mBookName != null ? mBookName.length() : 0);
        // Divides by 100 and rounds half up to two places: a stored 1999 shows as 19.99, and a new
        // book's 0 shows as 0.00.
        mBookBudgetEdit.setText(new BigDecimal(mBookBudget / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * 点击“完成”按钮时保存账本
     */
    public void onClickFinish(View view) {

        // 获取并判断输入的账本名称和预算
        mBookName = mBookNameEdit.getText().toString();
        try {
            // Empty or non-numeric input becomes a zero budget instead of blocking the save; only
            // an empty name stops it.
            mBookBudget = Double.parseDouble(mBookBudgetEdit.getText().toString());
        } catch (NumberFormatException nfe) {
            mBookBudget = 0;
        }
        if (mBookName == null || mBookName.length() == 0) {
            Toast.makeText(this, "请输入账本名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mBookId == 0) {
            // 新建账本
            createAcctBook();
        } else {
            // 修改账本
            modifyAcctBook();
        }
    }

    /**
     * 修改账本
     */
    private  void modifyAcctBook() {
        HttpRequest accountRequest = new HttpRequest("https://api.bookkeeping.example/api/account_book/modify.php", this);
        accountRequest.addParams("account_book_id", mBookId);
        accountRequest.addParams("account_book_name", mBookName);
        // The typed amount is sent in hundredths, rounded as the home's budget edit does. For
        // example, 19.99 becomes 1999.
        accountRequest.addParams("account_book_budget", new BigDecimal(mBookBudget * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue());
        accountRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    String toastMsg;
                    if (code == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                        toastMsg = msg;
                    } else {
                        toastMsg = getString(R.string.network_error);
                    }
                    Toast toast = Toast.makeText(AccountBookEditActivity.this, toastMsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(() -> {
                    try {
                        String update_time = response.getString("account_book_update_time");
                        DSAccountBook mAcctBook = new DSAccountBook();
                        // The local record is rebuilt from the edited fields rather than reread
                        // from the server, keeping the stored order.
                        mAcctBook.setId(mBookId);
                        mAcctBook.setName(mBookName);
                        mAcctBook.setOrder(mBookDao.getAccountBook(mBookId).getOrder());
                        // Uses the same conversion as the request, so the stored budget matches
                        // what was sent.
                        mAcctBook.setBudget(new BigDecimal(mBookBudget * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue());
                        // The update time comes from the server reply; a reply without
                        // account_book_update_time falls into the catch and the screen stays open.
                        mAcctBook.setUpdateTime(Utils.timeStrToTimestamp(update_time));

                        // 修改数据库
                        mBookDao.putAccountBook(mAcctBook);

                        // 返回列表
                        Intent intent = new Intent();
                        intent.putExtra("type", "modify");
                        intent.putExtra("bookId", mAcctBook.getId());
                        // RESULT_CANCELED is sent together with data; the list reads only the type
                        // and bookId extras.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * 新建账本
     */
    private  void createAcctBook() {

        // The loading dialog stays up across the network call and the category sync; it is
        // dismissed on failure, on a parse error, or once the sync ends.
        mTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在创建...").create();
        mTipDialog.show();

        HttpRequest accountRequest = new HttpRequest("https://api.bookkeeping.example/api/account_book/create.php", this);
        // mBookId is 0 here, since create mode is entered only with a zero id.
        accountRequest.addParams("account_book_id", mBookId);
        accountRequest.addParams("account_book_name", mBookName);
        accountRequest.addParams("account_book_tmpl", mBookTmpl);
        // ROUND_CEILING at four places lifts binary shortfalls before truncation: 0.29 * 100 is
        // 28.999999999999996 as a double, which becomes 29.0000 and then 29. This request converts
        // the result with intValue.
        accountRequest.addParams("account_book_budget", new BigDecimal(mBookBudget * 100).setScale(4, BigDecimal.ROUND_CEILING).intValue());
        accountRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    mTipDialog.dismiss();
                    String toastMsg;
                    if (code == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                        toastMsg = msg;
                    } else {
                        toastMsg = getString(R.string.network_error);
                    }
                    Toast toast = Toast.makeText(AccountBookEditActivity.this, toastMsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray account_book = response.getJSONArray("account_book");
                    // Only a reply holding exactly one book is handled; otherwise nothing further
                    // happens.
                    if (account_book.length() == 1) {
                        JSONObject accountBook = account_book.getJSONObject(0);
                        DSAccountBook mAcctBook = new DSAccountBook();
                        mAcctBook.setId(accountBook.getLong("book_id"));
                        mAcctBook.setName(accountBook.getString("book_name"));
                        mAcctBook.setTmpl(accountBook.getString("book_tmpl"));
                        mAcctBook.setOrder(accountBook.getInt("book_order"));
                        mAcctBook.setBudget(accountBook.getLong("book_budget"));
                        mAcctBook.setCreateTime(Utils.timeStrToTimestamp(accountBook.getString("create_time")));
                        // A new book starts with its update time equal to its creation time.
                        mAcctBook.setUpdateTime(mAcctBook.getCreateTime());
                        // 同步到本地数据库
                        mBookDao.putAccountBook(mAcctBook);
                        // 同步分类，等待同步结束
                        SyncCategory syncCategory = new SyncCategory();
                        // Categories are synced before returning: this thread checks once a second
                        // while SyncCategory reports SYNCING, so the result is sent only after the
                        // sync leaves that state.
                        syncCategory.sync(AccountBookEditActivity.this, Utils.dateFormat());
                        while (syncCategory.getSyncState() == SyncState.SYNCING) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        mTipDialog.dismiss();

                        // Finishing runs on the UI thread; the list screen then makes this book
                        // current and closes.
                        runOnUiThread(() -> {
                            // 返回列表
                            Intent intent = new Intent();
                            intent.putExtra("type", "create");
                            intent.putExtra("bookId", mAcctBook.getId());
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        });
                    }
                } catch (JSONException e) {
                    mTipDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
}
