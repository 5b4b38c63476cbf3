/*
 * Shows a fixed list of account-book templates under section headers, and tapping a row opens
 * AccountBookEditActivity with bookId 0 plus that row's template code and title. When the edit
 * screen returns, this screen hands the returned Intent back to its own caller with
 * RESULT_CANCELED and closes. It therefore acts as a one-step picker in front of the edit screen.
 */
package cn.sollelor.jizhang.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.AccountBookTmplAdapter;
import cn.sollelor.jizhang.ui.ActionBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBookTmplActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and shared by the adapter and the click listener, so a clicked
     * position indexes the same list that was displayed.
     */
    private List<Map<String, Object>> tmplData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_book_tmpl);


        // 设置标题
        new ActionBarManager(this, "账本模板");

        ListView listView = findViewById(R.id.tmpl_list);

        tmplData = getTmplData();

        // 设置适配器
        listView.setAdapter(new AccountBookTmplAdapter(tmplData, this));
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AccountBookTmplActivity.this, AccountBookEditActivity.class);
                intent.putExtra("bookId", 0);
                // Positions index tmplData directly, so header rows count as positions; "code" is
                // sent as the template key and "title" as the initial book name.
                intent.putExtra("bookTmpl", tmplData.get(position).get("code").toString());
                intent.putExtra("bookName", tmplData.get(position).get("title").toString());

                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Entries appear in list order: each "tag" map is a section header, and the "data" maps after
     * it belong to that section, so reordering the calls changes the grouping.
     */
    private List<Map<String, Object>> getTmplData() {
        List<Map<String, Object>> data = new ArrayList<>();

        // 标签
        data.add(getTagItem("常用账本"));

        // 默认账本
        data.add(getTmplItem(R.mipmap.ic_book_mr, "默认账本", "个人通用账本，包含常用收支分类",
                "mr"));

        // 宝宝的账本
        data.add(getTmplItem(R.mipmap.ic_book_bb, "宝宝账本", "记下养娃开支", "bb"));

        // 装修账本
        data.add(getTmplItem(R.mipmap.ic_book_zx, "装修账本", "新家装修很激动，花费也要清晰有数", "zx"));

        // 标签
        data.add(getTagItem("生意账本"));

        // 通用生意账本
        data.add(getTmplItem(R.mipmap.ic_book_tysy, "通用生意账本", "开店记账", "tysy"));

        // 餐饮生意账本
        data.add(getTmplItem(R.mipmap.ic_book_cysy, "餐饮生意账本", "餐饮店记账必备", "cysy"));

        // 营运司机账本
        data.add(getTmplItem(R.mipmap.ic_book_yysj, "营运司机账本", "网约车、出租车等营运司机记账神器", "yysj"));
        return data;
    }

    /**
     * Header rows carry only "type" and "tag".
     */
    private Map<String, Object> getTagItem(String title) {
        Map<String, Object> item = new HashMap<>();
        item.put("type", "tag");
        item.put("tag", title);
        return item;
    }

    /**
     * icon is a mipmap resource id; code becomes the "bookTmpl" extra passed to the edit screen.
     */
    private Map<String, Object> getTmplItem(int icon, String title, String detail, String code) {
        Map<String, Object> item = new HashMap<>();
        item.put("type", "data");
        item.put("icon", icon);
        item.put("title", title);
        item.put("detail", detail);
        item.put("code", code);
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever result code the edit screen returned, its data Intent is forwarded with
        // RESULT_CANCELED and this picker finishes, so the caller goes straight back past it.
        setResult(RESULT_CANCELED, data);

        this.finish();
    }
}
