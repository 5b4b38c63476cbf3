/*
 * Shows one account book with its records and deletes it after confirmation. onCreate loads the
 * book named by the bookId extra and lists its details, or closes if the book is missing.
 * onClickDelAcctBook asks for confirmation and then sends the delete request. deleteCallback
 * removes the local book only after the server succeeds, then returns the id to the list screen.
 */
package cn.sollelor.jizhang.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.DetailListAdapter;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAccountBook;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 删除账本
 */

public class AccountBookDeleteActivity extends AppCompatActivity {

    private BookDao mBookDao;
    private DetailDao mDetailDao;

    private DSAccountBook accountBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_book_delete);

        Intent intent = getIntent();
        // 0 is the default when no id is given; if no book is found for the id, the screen shows a
        // toast and closes before any view is filled.
        long bookId = intent.getLongExtra("bookId", 0);
        mBookDao = new BookDao(this);
        accountBook = mBookDao.getAccountBook(bookId);
        if (accountBook == null) {
            Toast.makeText(getApplicationContext(), "获取账本信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        new ActionBarManager(this, accountBook.getName());

        mDetailDao = new DetailDao(this);
        // Only the "data" entry of the returned map is used: day headers and the details of this book.
        List<Object> data = (List<Object>) mDetailDao.getDetailAdapterData(accountBook.getId(), null, null, null, null).get("data");
        DetailListAdapter adapter = new DetailListAdapter(data, this);
        ListView detailList = findViewById(R.id.detail_list);
        detailList.setAdapter(adapter);
        // When the book has no records, the list is hidden and the empty-state layout is shown
        // instead.
        if (adapter.getCount() == 0) {
            detailList.setVisibility(View.GONE);
            LinearLayout linearLayout = findViewById(R.id.detail_no_record);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除账本
     */
    public void onClickDelAcctBook(View view) {

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要删除吗？")
                .setMessage("删除账本将会连同此账本的分类和明细一并删除")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    HttpRequest accountRequest = new HttpRequest("https://api.bookkeeping.example/api/account_book/delete.php", this);
                    accountRequest.addParams("account_book_id", accountBook.getId());
                    accountRequest.request(new deleteCallback());
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 删除账本请求回调
     */
    class deleteCallback implements HttpRequestCallback {
        @Override
        public void onFailure(int code, String msg) {
            // 在UI线程中显示Toast
            runOnUiThread(() -> {
                String toastMsg;
                // A request the server rejects shows the server's message; anything else shows the
                // generic network error.
                if (code == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                    toastMsg = msg;
                } else {
                    toastMsg = getString(R.string.network_error);
                }
                Toast toast = Toast.makeText(AccountBookDeleteActivity.this, toastMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }

        @Override
        public void onSuccess(JSONObject response) {
            // 在UI线程中更新本地数据
            runOnUiThread(() -> {
                // 删除本地账本
                mBookDao.delAccountBook(accountBook.getId());
                // 返回列表
                Intent intent = new Intent();
                // The id is returned with RESULT_CANCELED; the list screen ignores the code and,
                // finding the book gone from BookDao, removes its row.
                intent.putExtra("bookId", accountBook.getId());
                setResult(RESULT_CANCELED, intent);
                finish();
            });
        }
    }
}
