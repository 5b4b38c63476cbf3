/*
 * Shows one category's records within one book and lets the user delete the category after
 * confirming. onCreate loads the category and the book from the ids in the launching intent; if
 * either is not found, it shows a toast and finishes. Otherwise it lists the matching detail
 * records, or an empty-state view when there are none. Deleting sends the category id to the
 * server, and only a successful reply removes the category locally, sets the global refresh flag
 * and finishes with the id in the result.
 */
package cn.sollelor.jizhang.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.DetailListAdapter;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CategoryDeleteActivity extends AppCompatActivity {

    private DetailDao mDetailDao;
    private CategoryDao mCategoryDao;
    private BookDao mBookDao;

    private DSCategory mCategory;
    private DSAccountBook accountBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_delete);

        mCategoryDao = new CategoryDao(this);
        Intent intent = getIntent();
        // -1 is used when no id was passed. A null result ends the activity before any other field
        // is set, so later code can rely on mCategory.
        mCategory = mCategoryDao.getCategory(intent.getLongExtra("categoryId", -1));

        if (mCategory == null) {
            Toast.makeText(this, "获取分类信息失败", Toast.LENGTH_SHORT).show();
            finish();
            // The return is needed because finish() does not stop onCreate; without it the code
            // below would dereference null.
            return;
        }

        new ActionBarManager(this, mCategory.getName());

        long bookId = intent.getLongExtra("bookId", 0);
        mBookDao = new BookDao(this);
        accountBook = mBookDao.getAccountBook(bookId);

        if (accountBook == null) {
            Toast.makeText(getApplicationContext(), "获取账本信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mDetailDao = new DetailDao(this);
        // Details are fetched for this book and category, and the map's data entry becomes the
        // list adapter's items.
        Map<String, Object> adapterData = mDetailDao.getDetailAdapterData(accountBook.getId(), mCategory.getId(), null, null, null);
        DetailListAdapter detailListAdapter = new DetailListAdapter((List<Object>) adapterData.get("data"), this);

        ListView detailsListView = findViewById(R.id.detail_list);


        detailsListView.setAdapter(detailListAdapter);

        // With no records, the list is hidden and the detail_no_record view is shown in its place.
        if (detailListAdapter.getCount() == 0) {
            detailsListView.setVisibility(View.GONE);
            LinearLayout llVoid = findViewById(R.id.detail_no_record);
            llVoid.setVisibility(View.VISIBLE);
        }
    }

    public void onClickDelCategory(View v) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要删除吗？")
                .setMessage("删除分类将会连同此分类的明细一并删除")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The request starts only when the destructive action is tapped. The
                        // dialog closes right away, and deleteCallback reports the outcome.
                        HttpRequest request = new HttpRequest("https://api.ledger-service.example/api/category/delete.php", CategoryDeleteActivity.this);
                        request.addParams("category_id", mCategory.getId());
                        request.request(new deleteCallback());
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The local row is removed only in onSuccess, so a failed request leaves local data untouched
     * and only shows a toast: the server's message for SERVER_RETURN_FAIL, network_error for any
     * other code.
     */
    class deleteCallback implements HttpRequestCallback {
        @Override
        public void onFailure(int errCode, String errMsg) {
            runOnUiThread(() -> {
                String toastMsg;

                switch (errCode) {
                    case HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL:
                        toastMsg = errMsg;
                        break;
                    default:
                        toastMsg = getString(R.string.network_error);
                }

                Toast toast = Toast.makeText(CategoryDeleteActivity.this, toastMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }

        @Override
        public void onSuccess(JSONObject response) {
            runOnUiThread(() -> {
                // Local deletion happens on the UI thread after the server confirms, before the
                // result intent carrying the deleted id is returned.
                mCategoryDao.delCategory(mCategory.getId());
                ((CZGlobal) getApplication()).isRefreshDetail = true;
                Intent intent = new Intent();
                intent.putExtra("categoryId", mCategory.getId());
                setResult(RESULT_CANCELED, intent);
                finish();
            });
        }
    }
}
