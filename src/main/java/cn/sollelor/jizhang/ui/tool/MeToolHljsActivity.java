/*
 * Converts an amount typed into one currency row into every other row, using a cached table of
 * exchange rates. Rows live in a vertical layout, and each row also has a map in mConvert holding
 * its currency fields and its views. The two lists must stay in the same order, because each row's
 * click tag is its position. The row list is saved to a private JSON file after every add, modify
 * or remove, and restored on create. Rates come from a second private file, which is refreshed
 * from the server when it is missing or more than an hour old.
 */
package cn.sollelor.jizhang.ui.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.CZFileUtils;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeToolHljsActivity extends AppCompatActivity {

    /**
     * File names inside the app's private storage. The first holds the chosen rows; the second
     * holds the last downloaded rate table.
     */
    private final String mPathCurrency = "toolsHljsCurrency.json";
    private final String mPathExchangeRate = "toolsHljsExchangeRate.json";

    /**
     * One map per row, at the same index as the row's view in mConvertListView. Only the name,
     * symbol and iconName keys are saved; the view keys exist only in memory.
     */
    private List<Map<String, Object>> mConvert = new ArrayList<>();

    /**
     * Rate table keyed by currency symbol, each entry holding an exchange value. It stays null
     * until a file read succeeds, and while it is null no conversion runs.
     */
    private JSONObject mExchangeRateJson;

    private LayoutInflater mInflater;

    private LinearLayout mConvertListView;

    /**
     * Holds the last popup shown, so its item click can dismiss it.
     */
    private QMUIPopup mPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_tool_hljs);

        ActionBarManager mActionBarManager = new ActionBarManager(MeToolHljsActivity.this, "汇率计算");

        mInflater = LayoutInflater.from(MeToolHljsActivity.this);

        mConvertListView = findViewById(R.id.convert_list);

        mActionBarManager.addActionButton(R.drawable.ic_add, "添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MeToolHljsActivity.this, MeToolHljsSelectCurrencyActivity.class);
                // Request code 1 makes onActivityResult append a new row.
                startActivityForResult(i, 1);
            }
        });

        // Rows are built before rates are read. Each addConvert call here also rewrites the
        // currency file.
        loadCurrency();
        loadExchangeRate();
        loadExchangeRateFromServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, such as when the picker closes without a result, is ignored. resultCode
        // is not checked.
        if (data != null) {
            if (requestCode == 1) {
                addConvert(data.getStringExtra("name"), data.getStringExtra("symbol"), data.getStringExtra("iconName"));
            } else if (requestCode == 2) {
                // If the extra is missing, the index falls back to -1, which modifyConvert's
                // bounds check rejects.
                modifyConvert(data.getIntExtra("index", -1), data.getStringExtra("name"), data.getStringExtra("symbol"), data.getStringExtra("iconName"));
            }
        }
    }

    public void onClickSelectCurrency(int index) {
        Intent i = new Intent(MeToolHljsActivity.this, MeToolHljsSelectCurrencyActivity.class);
        i.putExtra("modifyIndex", index);
        // Request code 2 sends the picker's result to modifyConvert instead of adding a row.
        startActivityForResult(i, 2);
    }

    private void addConvert(String name, String symbol, String iconName) {
        View item = mInflater.inflate(R.layout.layout_tool_hljs_currency_item, mConvertListView, false);

        LinearLayout vNameWrap = item.findViewById(R.id.item_name_wrap);

        ImageView vIcon = item.findViewById(R.id.item_icon);
        TextView vName = item.findViewById(R.id.item_name);
        TextView vSymbol = item.findViewById(R.id.item_symbol);
        EditText vValue = item.findViewById(R.id.item_value);

        vIcon.setImageResource(Utils.getResIdByName(this, iconName));
        vName.setText(name);
        vSymbol.setText(symbol);

        mConvertListView.addView(item);

        // The tag is set before the map is appended, so it equals the new row's index. For
        // example, with two existing rows, the third gets tag 2.
        vNameWrap.setTag((mConvert.size()));
        vNameWrap.setOnClickListener(v -> {
            onClickSelectCurrency((int)v.getTag());
        });

        // Each row gets its own watcher, bound to that row's symbol view and input field.
        vValue.addTextChangedListener(new calculateExchange(vSymbol, vValue));

        vNameWrap.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Delete is offered only when at least three rows exist, so at least two always
                // remain. Returning false leaves the long press unconsumed.
                if (mConvert.size() < 3) {
                    return false;
                }
                List<String> data = new ArrayList<>();
                data.add("删除");

                ArrayAdapter adapter = new ArrayAdapter<>(MeToolHljsActivity.this, R.layout.list_item_popup, data);

                AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
                    if (mPopup != null) {
                        mPopup.dismiss();
                        if (position == 0) {
                            // The tag is read when the item is clicked, not when the popup opens,
                            // so it reflects any renumbering done by earlier removals.
                            removeConvert((int)v.getTag());
                        }
                    }
                };

                QMUIPopup listPopupMenu = QMUIPopups.listPopup(MeToolHljsActivity.this,
                        Utils.dp2px(MeToolHljsActivity.this, 150),
                        Utils.dp2px(MeToolHljsActivity.this, 200),
                        adapter,
                        onItemClickListener);

                mPopup = listPopupMenu.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                        .preferredDirection(QMUIPopup.DIRECTION_TOP)
                        .edgeProtection(Utils.dp2px(MeToolHljsActivity.this, 10))
                        .shadow(true)
                        .skinManager(QMUISkinManager.defaultInstance(MeToolHljsActivity.this));

                mPopup.show(v);

                return true;
            }
        });

        Map<String, Object> itemData = new HashMap<>();
        itemData.put("name", name);
        itemData.put("symbol", symbol);
        itemData.put("iconName", iconName);
        // The view references are kept so modifyConvert and the watcher can update rows without
        // searching the layout.
        itemData.put("view", item);
        itemData.put("vIcon", vIcon);
        itemData.put("vName", vName);
        itemData.put("vSymbol", vSymbol);
        itemData.put("vValue", vValue);
        mConvert.add(itemData);

        saveCurrency();
    }

    private void modifyConvert(int index, String name, String symbol, String iconName) {
        // Out-of-range indexes, including the -1 default, leave everything unchanged.
        if (index < 0 || index >= mConvert.size()) return;

        Map<String, Object> itemData = mConvert.get(index);
        itemData.put("name", name);
        itemData.put("symbol", symbol);
        itemData.put("iconName", iconName);

        ImageView vIcon = (ImageView) itemData.get("vIcon");
        TextView vName = (TextView) itemData.get("vName");
        TextView vSymbol = (TextView) itemData.get("vSymbol");

        // Only the row's icon and text change. Its typed value stays and is not recomputed for the
        // new currency.
        vIcon.setImageResource(Utils.getResIdByName(this, iconName));
        vName.setText(name);
        vSymbol.setText(symbol);

        saveCurrency();
    }

    private void removeConvert(int index) {
        // The same index is removed from both lists, keeping them aligned before the renumbering
        // below.
        mConvert.remove(index);
        mConvertListView.removeViewAt(index);
        // Keep each remaining item's tag equal to its position in the list
        for (int i = 0; i < mConvert.size(); i++) {
            View item = (View) mConvert.get(i).get("view");
            item.findViewById(R.id.item_name_wrap).setTag(i);
        }
        saveCurrency();
    }

    private void loadCurrency() {
        try {
            FileInputStream in = openFileInput(mPathCurrency);
            JSONObject json = new JSONObject(CZFileUtils.inputStreamToString(in));
            JSONArray currency = json.getJSONArray("currency");
            for (int i = 0; i < currency.length(); i ++) {
                JSONObject c = currency.getJSONObject(i);
                addConvert(c.getString("name"), c.getString("symbol"), c.getString("iconName"));
            }
            // A successful read skips the defaults, even when the saved array is empty and
            // produces no rows.
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These two rows are used when the file is missing or its JSON fails to parse. If parsing
        // fails partway, rows already added stay and these two are appended after them.
        addConvert("人民币", "CNY", "national_flag_cn");
        addConvert("美元", "USD", "national_flag_us");
    }

    private void saveCurrency() {
        JSONObject json = new JSONObject();
        JSONArray currency = new JSONArray();
        try {
            // Only the three currency fields are written; the view objects are never serialized.
            for (Map<String, Object> c : mConvert) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("name", c.get("name"));
                itemJson.put("symbol", c.get("symbol"));
                itemJson.put("iconName", c.get("iconName"));
                currency.put(itemJson);
            }
            json.put("currency", currency);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        FileOutputStream out = null;
        try {
            out = openFileOutput(mPathCurrency, Context.MODE_PRIVATE);
            // The JSON text is encoded with the platform default charset.
            out.write(json.toString().getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadExchangeRate() {
        try {
            FileInputStream in = openFileInput(mPathExchangeRate);
            // If the read fails, mExchangeRateJson keeps its previous value, which is null on a
            // first run.
            mExchangeRateJson = new JSONObject(CZFileUtils.inputStreamToString(in));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadExchangeRateFromServer() {
        if (mExchangeRateJson != null) {
            try {
                long nowTime = (new Date()).getTime();
                long updateTime = mExchangeRateJson.getLong("updateTime");
                // A cache younger than an hour skips the network. For example, an updateTime 30
                // minutes old gives 1,800,000 ms, which is below 3,600,000, so the method returns.
                // A negative difference, or a missing updateTime (which throws and is caught),
                // falls through to a fresh request.
                if ((nowTime - updateTime) > 0 && (nowTime - updateTime) < 60 * 60 * 1000) return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HttpRequest request = new HttpRequest("https://api.app.example/api/tools/exchangeRate/");
        request.isSign(false);
        request.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONObject data = json.getJSONObject("exchange_rate");
                    // The fetch time is stamped into the saved table, so the next launch can check
                    // its age.
                    data.put("updateTime", (new Date()).getTime());
                    FileOutputStream out = openFileOutput(mPathExchangeRate, Context.MODE_PRIVATE);
                    out.write(data.toString().getBytes());
                    out.close();
                    // The saved file is re-read instead of using data directly, so memory matches
                    // what was written.
                    loadExchangeRate();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {}
        });
    }

    /**
     * Watches one row's input field and rewrites every other row from it.
     */
    class calculateExchange implements TextWatcher {
        private TextView from;
        private EditText editText;

        public calculateExchange(TextView from, EditText editText) {
            this.from = from;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the focused field drives conversion. The setText calls below also fire the
            // other rows' watchers, but those stop here because their fields are unfocused, which
            // prevents a feedback loop.
            if (!editText.hasFocus()) return;

            // Emptying the focused field empties every other row too.
            if (editable == null || editable.length() == 0) {
                for (Map<String, Object> c : mConvert) {
                    // equals on views compares identity, so this skips exactly the row being typed
                    // in.
                    if (!c.get("vValue").equals(editText)) {
                        EditText _editText = (EditText) c.get("vValue");
                        _editText.setText("");
                    }
                }
            } else {
                if (mExchangeRateJson == null) return;

                double fromValue = 0;
                double from2baseRate = 0;
                try {
                    // The source symbol is read from the row's text view at typing time, so it
                    // follows changes made by modifyConvert. Input that does not parse, such as
                    // "-" alone, returns here and leaves the other rows unchanged. Example: if the
                    // source exchange is 2 and the input is 10, the base value is 0.5 × 10 = 5.
                    from2baseRate = 1 / mExchangeRateJson.getJSONObject(from.getText().toString()).getDouble("exchange");
                    fromValue = Double.parseDouble(editable.toString());
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                double baseValue = from2baseRate * fromValue;
                for (Map<String, Object> c : mConvert) {
                    if (!c.get("vValue").equals(editText)) {
                        try {
                            EditText _editText = (EditText) c.get("vValue");
                            // Continuing the example, a target with exchange 6 gets 6 × 5 = 30. A
                            // symbol missing from the table leaves that row's field as it was.
                            double value = mExchangeRateJson.getJSONObject((String) c.get("symbol")).getDouble("exchange") * baseValue;
                            _editText.setText(Utils.doubleToString(value));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
