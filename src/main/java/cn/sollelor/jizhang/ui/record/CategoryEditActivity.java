/*
 * Shows the categories of one book and one record type as a list, and lets the user add, modify,
 * delete and reorder them. Two parallel lists are kept: mCategoryList holds DSCategory objects
 * from CategoryDao, and mAdapterData holds one map per row for CZRecyclerAdapter. Add, modify and
 * delete open CategoryAddActivity or CategoryDeleteActivity for a result, and onActivityResult
 * reads the returned id back from the database to patch both lists. On destroy, rows whose
 * position differs between the two lists are sent to the server, and on success are written to the
 * local database.
 */
package cn.sollelor.jizhang.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.CZRecyclerAdapter;
import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSCategory;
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

public class CategoryEditActivity extends AppCompatActivity {
    /**
     * Request codes tell onActivityResult which child screen has returned.
     */
    private static final int REQUEST_CODE_ADD = 1;
    private static final int REQUEST_CODE_MODIFY = 2;
    private static final int REQUEST_CODE_DELETE = 3;

    /**
     * Compared with AccountDBHelper.RecordType.EXPENSES; it is -1 when the intent carries no
     * categoryType.
     */
    private int mCategoryType;

    private long mBookId;
    private CategoryDao mCategoryDao;
    private CZRecyclerAdapter mAdapter;
    /**
     * Each map has the keys category_id, category_ic and category_name, in display order.
     */
    private List<Map<String, Object>> mAdapterData = new ArrayList<>();
    private List<DSCategory> mCategoryList;
    /**
     * Holds the most recently shown popup, which the item listener dismisses.
     */
    private QMUIPopup mCategoryMorePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_edit);

        Intent intent = getIntent();
        mBookId = intent.getLongExtra("bookId", 0);
        mCategoryType = intent.getIntExtra("categoryType", -1);
        // The title is 支出 for expenses and 收入 for any other value, including -1.
        new ActionBarManager(this, mCategoryType == AccountDBHelper.RecordType.EXPENSES ? "支出" : "收入");

        // This also creates mCategoryDao, which onActivityResult and onDestroy depend on.
        loadCategory();
    }

    /**
     * 加载分类数据
     */
    private void loadCategory() {
        mCategoryDao = new CategoryDao(this);
        mCategoryList = mCategoryDao.getCategory(mBookId, mCategoryType);
        // Rows are built in the same order as mCategoryList, so index i in both lists starts out
        // as the same category; onDestroy relies on this.
        for (int i = 0; i < mCategoryList.size(); i++) {
            Map<String, Object> data = new HashMap<>();
            data.put("category_id", mCategoryList.get(i).getId());
            // The stored icon name is resolved to a resource id for the row's image view.
            data.put("category_ic", Utils.getResIdByName(this, mCategoryList.get(i).getIcon()));
            data.put("category_name", mCategoryList.get(i).getName());
            mAdapterData.add(data);
        }

        // Only category_ic and category_name are bound to views; category_id stays in the map for
        // lookups.
        mAdapter = new CZRecyclerAdapter(this, mAdapterData, R.layout.list_item_recycler_category,
                new String[]{"category_ic", "category_name"},
                new int[]{R.id.list_item_ic, R.id.list_item_title});
        mAdapter.setItemViewOnClick(R.id.list_item_more, this::onClickItemMore);
        RecyclerView recyclerView = findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setDrag(recyclerView);
    }

    /**
     * 点击分类更多弹出窗
     */
    public void onClickItemMore(View view, int position) {
        // Entry order matters: the listener treats index 0 as modify and index 1 as delete.
        List<String> data = new ArrayList<>();
        data.add("修改分类");
        data.add("删除分类");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_popup, data);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mCategoryMorePopup != null) {
                    mCategoryMorePopup.dismiss();
                    if (pos == 0) {
                        // position comes from the enclosing call and is the row whose more button
                        // was tapped.
                        modifyCategory(position);
                    } else if (pos == 1) {
                        deleteCategory(position);
                    }
                }
            }
        };

        // The popup is 150 dp wide and 200 dp tall, anchored to the tapped view, prefers to open
        // above it and keeps 10 dp from the screen edges.
        mCategoryMorePopup = QMUIPopups.listPopup(this,
                Utils.dp2px(this, 150),
                Utils.dp2px(this, 200),
                adapter,
                onItemClickListener)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .edgeProtection(Utils.dp2px(this, 10))
                .shadow(true)
                .skinManager(QMUISkinManager.defaultInstance(this))
                .show(view);
    }

    /**
     * 点击添加分类按钮
     */
    public void onClickAddCategory(View view) {
        Intent intent = new Intent(this, CategoryAddActivity.class);
        intent.putExtra("bookId", mBookId);
        intent.putExtra("categoryType", mCategoryType);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    /**
     * 修改分类
     */
    public void modifyCategory(int position) {
        Intent intent = new Intent(this, CategoryAddActivity.class);
        intent.putExtra("bookId", mBookId);
        intent.putExtra("categoryType", mCategoryType);
        // The id comes from the row map of the tapped position, and the (long) cast unboxes the
        // Long stored from getId.
        intent.putExtra("categoryId", (long) mAdapterData.get(position).get("category_id"));
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
    }

    /**
     * 删除分类
     */
    public void deleteCategory(int position) {
        Intent intent = new Intent(this, CategoryDeleteActivity.class);
        intent.putExtra("bookId", mBookId);
        // Unlike add and modify, no categoryType is passed here.
        intent.putExtra("categoryId", (long) mAdapterData.get(position).get("category_id"));
        startActivityForResult(intent, REQUEST_CODE_DELETE);
    }

    /**
     * 添加、修改或删除操作结束后执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns without a result intent leaves both lists unchanged.
        if (data == null) {
            return;
        }

        // resultCode is not checked. Whether this lookup finds a category picks the branch: add
        // and modify need the category to exist, while delete needs it to be gone, which confirms
        // the deletion.
        DSCategory category = mCategoryDao.getCategory(data.getLongExtra("categoryId", -1));
        if (requestCode == REQUEST_CODE_ADD && category != null) {
            // New categories are appended to the end of both lists, so their indexes stay aligned.
            mCategoryList.add(category);

            Map<String, Object> itemData = new HashMap<>();
            itemData.put("category_id", category.getId());
            itemData.put("category_ic", Utils.getResIdByName(this, category.getIcon()));
            itemData.put("category_name", category.getName());
            mAdapterData.add(itemData);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_MODIFY && category != null) {
            // The category is matched by id and replaced with the fresh copy from the database.
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).getId() == category.getId()) {
                    mCategoryList.set(i, category);
                }
            }
            // Icon and name are updated in place; category_id is unchanged.
            for (int i = 0; i < mAdapterData.size(); i++) {
                if ((long) mAdapterData.get(i).get("category_id") == category.getId()) {
                    mAdapterData.get(i).put("category_ic", Utils.getResIdByName(this, category.getIcon()));
                    mAdapterData.get(i).put("category_name", category.getName());
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_DELETE && category == null) {
            // The id is read again because the lookup returned null in this branch.
            long delCategoryId = data.getLongExtra("categoryId", -1);
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).getId() == delCategoryId) {
                    mCategoryList.remove(i);
                }
            }
            for (int i = 0; i < mAdapterData.size(); i++) {
                if ((long) mAdapterData.get(i).get("category_id") == delCategoryId) {
                    mAdapterData.remove(i);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 页面关闭时向服务端更新分类排序
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Maps each moved category id, as a string, to its new 1-based position. For example, if
        // mCategoryList is A,B,C and the rows now show B,A,C, the result is B→1 and A→2, and C is
        // omitted.
        JSONObject categoryOrder = new JSONObject();
        for (int i = 0; i < mAdapterData.size(); i++) {
            // mCategoryList keeps load order plus any additions and removals, so a mismatch at the
            // same index marks a row whose position has changed.
            if (mCategoryList.get(i).getId() != (long) mAdapterData.get(i).get("category_id")) {
                try {
                    categoryOrder.put(mAdapterData.get(i).get("category_id").toString(), i + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // If no row has moved, no request is sent.
        if (categoryOrder.length() == 0) {
            return;
        }

        HttpRequest request = new HttpRequest("https://api.ledger.example/api/category/modifyOrder.php", getApplicationContext());
        // The whole id-to-position object is sent as one parameter.
        request.addParams("category_order", categoryOrder);
        request.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    // A server-side failure shows the server's message; any other code shows the
                    // generic network error string.
                    String msg = code == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL ? "修改排序失败，" + message : "修改排序失败，" + getString(R.string.network_error);
                    Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The local order is written only after the server accepts it. This callback can
                // run after the activity is destroyed, and it uses the mCategoryDao created in
                // loadCategory.
                runOnUiThread(() -> {
                    Iterator<String> it = categoryOrder.keys();
                    while (it.hasNext()) {
                        String categoryId = it.next();
                        try {
                            // Each key is parsed back to a long id, and its 1-based position is
                            // stored.
                            mCategoryDao.modCategoryOrder(Long.parseLong(categoryId), categoryOrder.getInt(categoryId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
