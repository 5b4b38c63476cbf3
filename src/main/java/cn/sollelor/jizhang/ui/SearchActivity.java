/*
 * Lists the current book's entries either by a typed keyword or by one category passed in the
 * starting intent. The "model" extra picks the mode at creation, and that mode decides the initial
 * view and how the list reloads on restart. Both paths replace mAdapterData with a new list from
 * DetailDao, give it to the shared adapter and switch between the list and the empty-result view.
 * Tapping an entry opens RecordActivity with that entry's id.
 */
package cn.sollelor.jizhang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.DetailListAdapter;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSDetail;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    /**
     * Values of the "model" intent extra; a missing extra is read as MODEL_WORD.
     */
    public final static int MODEL_WORD = 1;
    public final static int MODEL_CATEGORY = 2;
    private Intent mIntent;
    private int mModel;
    private DSAccountBook mCurrentBook;
    private List<Object> mAdapterData;
    private EditText mEtSearch;
    private ListView mLvDetail;
    private DetailListAdapter mDetailListAdapter;
    private LinearLayout mSearchNoRecord;
    private BookDao mBookDao;
    private DetailDao mDetailDao;
    private ImageView mIvSearchEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //绑定控件
        mEtSearch = findViewById(R.id.search_edit);
        mIvSearchEmpty = findViewById(R.id.search_empty);
        mLvDetail = findViewById(R.id.search_detail);
        mSearchNoRecord = findViewById(R.id.search_no_record);

        //创建后台数据模型
        mBookDao = new BookDao(this);
        mDetailDao = new DetailDao(this);
        //获取当前账本
        mCurrentBook = mBookDao.getCurrentBook();

        //用于列表数据绑定
        mAdapterData = new ArrayList<>();
        mDetailListAdapter = new DetailListAdapter(mAdapterData, this);
        mLvDetail.setAdapter(mDetailListAdapter);

        //特定模式
        //MODEL_WORD:搜索关键词
        //MODEL_CATEGORY:根据分类搜索明细
        //用于区分从点击搜索框和点击分类跳转到此页面
        mIntent = getIntent();
        mModel = mIntent.getIntExtra("model", MODEL_WORD);
        if (mModel == MODEL_WORD) {
            //自动弹出键盘
            QMUIKeyboardHelper.showKeyboard(mEtSearch, 200);
        } else if (mModel == MODEL_CATEGORY) {
            //隐藏输入框显示标题
            TextView actionBarTitle = findViewById(R.id.action_bar_title);
            actionBarTitle.setVisibility(View.VISIBLE);
            actionBarTitle.setText(mIntent.getStringExtra("title"));
            // In category mode the search bar is hidden, so only the title and the category's
            // entries show.
            findViewById(R.id.search_bar_wrap).setVisibility(View.GONE);
            //显示对应账目明细
            loadDetailFromCategory();
        }

        //点击列表跳转编辑页面
        mLvDetail.setOnItemClickListener((parent, view, position, id) -> {
            // Reads mAdapterData, which each load reassigns, so the position indexes the list the
            // adapter currently shows.
            DSDetail dsDetail = (DSDetail) mAdapterData.get(position);
            Intent editIntent = new Intent(this, RecordActivity.class);
            editIntent.putExtra("detailId", dsDetail.getId());
            startActivity(editIntent);
        });

        //点击键盘搜索
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Acts on the keyboard's search action (which comes without a KeyEvent) and on 0
            // (unspecified, as sent with a KeyEvent for a hardware Enter key).
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
                onClickSearch(mEtSearch);
                handled = true;
            }
            return handled;
        });

        //当输入框内容改变时改变清空按钮可见性
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text.
                if (s.length() == 0) {
                    mIvSearchEmpty.setVisibility(View.GONE);
                } else {
                    mIvSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The refresh flag lives on the application object and is only read here; when set, the
        // query matching the current mode runs again.
        if (((CZGlobal) getApplication()).isRefreshDetail) {
            if (mModel == MODEL_WORD) {
                // Keyword mode reruns the search with the field's current text; if the field is
                // empty the prompt toast shows instead.
                onClickSearch(null);
            } else if (mModel == MODEL_CATEGORY) {
                loadDetailFromCategory();
            }
        }
    }

    //点击返回按钮
    public void onClickBack(View view) {
        finish();
    }

    //点击清空按钮
    public void onClickEmptySearchWords(View view) {
        mEtSearch.setText("");
    }

    //点击搜索框后面的搜索按钮
    public void onClickSearch(View view) {
        // Empty input shows a prompt and leaves the current list and keyboard as they are; no
        // query runs.
        if (mEtSearch.getText().toString().equals("")) {
            Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {
            // The DAO returns a map whose "data" entry is the adapter's list; the field is
            // reassigned rather than filled, so the item click listener reads the new list.
            mAdapterData = (List<Object>) mDetailDao.getDetailAdapterDataSearch(mCurrentBook.getId(), mEtSearch.getText().toString()).get("data");
            mDetailListAdapter.setData(mAdapterData);
            mDetailListAdapter.notifyDataSetChanged();
            if (mAdapterData.size() == 0) {
                mLvDetail.setVisibility(View.GONE);
                mSearchNoRecord.setVisibility(View.VISIBLE);
            } else {
                mLvDetail.setVisibility(View.VISIBLE);
                mSearchNoRecord.setVisibility(View.GONE);
            }
            // The keyboard is hidden only after a non-empty search has run.
            QMUIKeyboardHelper.hideKeyboard(mEtSearch);
        }
    }

    //显示对应分类下的账目明细
    private void loadDetailFromCategory() {
        // categoryId defaults to 0 when the extra is absent; the remaining three arguments are
        // passed as null.
        mAdapterData = (List<Object>) mDetailDao.getDetailAdapterData(mCurrentBook.getId(), mIntent.getLongExtra("categoryId", 0), null, null, null).get("data");
        mDetailListAdapter.setData(mAdapterData);
        mDetailListAdapter.notifyDataSetChanged();
        if (mAdapterData.size() == 0) {
            mLvDetail.setVisibility(View.GONE);
            mSearchNoRecord.setVisibility(View.VISIBLE);
        } else {
            mLvDetail.setVisibility(View.VISIBLE);
            mSearchNoRecord.setVisibility(View.GONE);
        }
    }
}
