/*
 * Lets the user create a category for a ledger book or edit an existing one, choosing a name and
 * an icon from grouped icon grids. onCreate reads the book id, category type and category id from
 * the launching intent. A category id of -1 means add mode; any other value loads the stored
 * category and prefills the form. A tap in any group's grid updates shared selection state (the
 * highlighted cell and the chosen icon name) and the preview image. onClickSave checks the name,
 * then posts to the server, and only a successful reply writes the local database and finishes the
 * activity.
 */
package cn.sollelor.jizhang.ui.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.Utils;
import cn.sollelor.jizhang.view.CZGridView;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAddActivity extends AppCompatActivity {

    private CategoryDao mCategoryDao;
    private LayoutInflater mInflater;
    private QMUIRadiusImageView2 mCategoryIcView;
    private EditText mCategoryNameView;
    private LinearLayout mLlIconSelect;
    /**
     * The highlighted cell is shared across all group grids, so only one cell is highlighted at a
     * time. In edit mode it stays null until the user taps an icon, even though mCurrentIconName
     * is already set.
     */
    private QMUIRadiusImageView2 mCurrentIconView;
    /**
     * Resource name of the chosen icon. It is shown in the preview and sent to the server as
     * category_icon.
     */
    private String mCurrentIconName;
    /**
     * Set only in edit mode. saveModify dereferences it, which works because that method is
     * reached only when mCategoryId is not -1.
     */
    private DSCategory mCategory;

    /**
     * -1 is the add-mode sentinel, tested both in onCreate and in onClickSave.
     */
    private long mCategoryId;
    /**
     * Defaults to 0 when the launching intent has no bookId extra.
     */
    private long mBookId;
    /**
     * Compared only with AccountDBHelper.RecordType.EXPENSES, so any other value, including the -1
     * default, gets the income title.
     */
    private int mCategoryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_add);

        mInflater = LayoutInflater.from(this);
        mCategoryDao = new CategoryDao(this);
        mCategoryIcView = findViewById(R.id.category_icon);
        mCategoryNameView = findViewById(R.id.category_name);
        mLlIconSelect = findViewById(R.id.category_icon_select);

        Intent intent = getIntent();
        mBookId = intent.getLongExtra("bookId", 0);
        mCategoryType = intent.getIntExtra("categoryType", -1);
        mCategoryId = intent.getLongExtra("categoryId", -1);

        if (mCategoryId == -1) {
            new ActionBarManager(this, mCategoryType == AccountDBHelper.RecordType.EXPENSES ? "添加支出分类" : "添加收入分类");
        } else {
            new ActionBarManager(this, mCategoryType == AccountDBHelper.RecordType.EXPENSES ? "编辑支出分类" : "编辑收入分类");
            // Edit mode prefills the name and starts from the stored icon, so the first food icon
            // is not preselected.
            mCategory = mCategoryDao.getCategory(mCategoryId);
            mCategoryNameView.setText(mCategory.getName());
            mCurrentIconName = mCategory.getIcon();
            mCategoryIcView.setImageResource(Utils.getResIdByName(this, mCurrentIconName));
            // Puts the cursor after the prefilled text. The length comes from the same name that
            // was just set, so the index is within range.
            mCategoryNameView.setSelection(mCategory.getName().length());
        }

        // The icon grid must be built here, because in add mode its posted auto-select is what
        // sets mCurrentIconName before any save.
        loadIcon();
    }

    public void onClickSave(View v) {
        // An empty name shakes the field instead of saving. The view slides between +2dp and -2dp,
        // and CycleInterpolator(3) repeats that swing three times within 500 ms. A name of only
        // spaces is not empty and goes on to save.
        if (mCategoryNameView.getText().toString().length() == 0) {
            int px = Utils.dp2px(getApplicationContext(), 2);
            TranslateAnimation translateAnimation = new TranslateAnimation(px, -px, 0, 0);
            CycleInterpolator cycleInterpolator = new CycleInterpolator(3);
            translateAnimation.setInterpolator(cycleInterpolator);
            translateAnimation.setDuration(500);
            mCategoryNameView.startAnimation(translateAnimation);
            return;
        }

        // The same sentinel test as in onCreate picks between the create and modify requests.
        if (mCategoryId == -1) {
            saveAdd();
        } else {
            saveModify();
        }
    }

    /**
     * 保存添加
     */
    private void saveAdd() {
        // The create request carries the book id, the typed name, the selected icon name and the
        // type. Both callback handlers switch to the UI thread with runOnUiThread before showing
        // toasts, writing results or finishing.
        HttpRequest request = new HttpRequest("https://api.ledger-service.example/api/category/create.php", this);
        request.addParams("book_id", mBookId);
        request.addParams("category_name", mCategoryNameView.getText().toString());
        request.addParams("category_icon", mCurrentIconName);
        request.addParams("category_type", mCategoryType);
        request.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                runOnUiThread(() -> {
                    String toastMsg;

                    // Only SERVER_RETURN_FAIL shows the server's own message; every other error
                    // code shows the generic network_error string.
                    switch (errCode) {
                        case HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL:
                            toastMsg = errMsg;
                            break;
                        default:
                            toastMsg = getString(R.string.network_error);
                    }

                    Toast toast = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(() -> {
                    try {
                        JSONArray jsonData = response.getJSONArray("category");

                        // The reply is expected to hold exactly one category. With zero or several
                        // entries nothing is stored and the activity stays open. A missing or
                        // mistyped field throws JSONException, which is only logged, so the screen
                        // also stays open.
                        if (jsonData.length() == 1) {
                            JSONObject categoryObj = jsonData.getJSONObject(0);
                            DSCategory category = new DSCategory();
                            // The local copy is built from the server's fields, including the id,
                            // code, order and create time it assigned, rather than from the form,
                            // so the stored row matches the server's.
                            category.setId(categoryObj.getLong("category_id"));
                            category.setName(categoryObj.getString("category_name"));
                            category.setCode(categoryObj.getString("category_code"));
                            category.setIcon(categoryObj.getString("category_icon"));
                            category.setType(categoryObj.getInt("category_type"));
                            category.setOrder(categoryObj.getInt("category_order"));
                            category.setBookId(categoryObj.getLong("book_id"));
                            category.setCreateTime(Utils.timeStrToTimestamp(categoryObj.getString("create_time")));

                            // Written locally before finishing, so the caller can look the new
                            // category up by the id in the result intent.
                            mCategoryDao.putCategory(category);

                            Intent intent = new Intent();
                            intent.putExtra("categoryId", category.getId());
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * 保存修改
     */
    private void saveModify() {
        // The modify request sends only the id, name and icon, so the category's type and book are
        // left unchanged.
        HttpRequest request = new HttpRequest("https://api.ledger-service.example/api/category/modify.php", this);
        request.addParams("category_id", mCategory.getId());
        request.addParams("category_name", mCategoryNameView.getText().toString());
        request.addParams("category_icon", mCurrentIconName);
        request.request(new HttpRequestCallback() {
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

                    Toast toast = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(() -> {
                    // The local object takes the form values only after the server accepts the
                    // change, so a failed request leaves the stored category as it was.
                    mCategory.setName(mCategoryNameView.getText().toString());
                    mCategory.setIcon(mCurrentIconName);
                    mCategoryDao.putCategory(mCategory);
                    ((CZGlobal) getApplication()).isRefreshDetail = true;

                    Intent intent = new Intent();
                    intent.putExtra("categoryId", mCategory.getId());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                });
            }
        });
    }


    /**
     * Builds one titled grid per icon group, appended in the order shown. Each name must match a
     * drawable resource, because genDataMap resolves it through Utils.getResIdByName. Only the
     * food grid is kept, so its first cell can be auto-selected. A name may appear in more than
     * one group; category_tobacco_alcohol appears in both shopping and other.
     */
    private void loadIcon() {
        // 餐饮
        CZGridView gvFoodIcon = loadGroupIcon("餐饮", new String[]{"category_rice",
                "category_bowl_spoon", "category_alcohol", "category_apple",
                "category_banana", "category_barbecue", "category_bread",
                "category_cake", "category_coffee", "category_hamburger",
                "category_ice_cream", "category_knife_fork", "category_milk_tea",
                "category_snack", "category_teapot", "category_vegetable"});

        // 默认选中第一个图标
        gvFoodIcon.post(() -> {
            // Posting waits until the grid has laid out its children. The null check stops this
            // from overriding an icon the user already tapped or the one being edited.
            if (gvFoodIcon.getChildCount() > 0 && mCurrentIconName == null) {
                // performItemClick goes through the same listener as a real tap, so the highlight,
                // the icon name and the preview are all set in one place.
                gvFoodIcon.performItemClick(gvFoodIcon.getChildAt(0), 0, gvFoodIcon.getChildAt(0).getId());
            }
        });

        // 交通
        loadGroupIcon("交通", new String[]{"category_refuel", "category_charge",
                "category_cng", "category_airplane", "category_taxi",
                "category_bus", "category_car", "category_car_insurance",
                "category_car_wash", "category_maintenance", "category_parking",
                "category_subway", "category_truck"});

        // 购物
        loadGroupIcon("购物", new String[]{"category_dress", "category_high_heels",
                "category_computer", "category_cream", "category_diamond",
                "category_flowerpot", "category_lipstick", "category_makeups",
                "category_necklace", "category_ring", "category_shopping_cart",
                "category_sneakers", "category_t_shirt", "category_tobacco_alcohol",
                "category_camera", "category_trousers", "category_underwear"});

        // 娱乐
        loadGroupIcon("娱乐", new String[]{"category_beach", "category_billiards",
                "category_dice", "category_fishing", "category_game",
                "category_microphone", "category_movie", "category_music",
                "category_poker", "category_video", "category_flex_biceps", "category_vip"});

        // 运动
        loadGroupIcon("运动", new String[]{"category_badminton", "category_basketball",
                "category_cycling", "category_dumbbel", "category_pilates",
                "category_pingpong", "category_running", "category_swimming",
                "category_tennis", "category_yoga"});

        // 家居
        loadGroupIcon("家居", new String[]{"category_armchair", "category_baby",
                "category_baby_bottle", "category_call_charges", "category_cat",
                "category_dog", "category_electricity", "category_water",
                "category_gas", "category_electricity_water", "category_heating",
                "category_furniture", "category_house", "category_baby_carriage",
                "category_diaper", "category_network", "category_roller_brush",
                "category_toilet_paper", "category_toy_bear", "category_elder",
                "category_toilet", "category_wardrobe"});

        // 教育
        loadGroupIcon("教育", new String[]{"category_book", "category_painting",
                "category_piano", "category_school", "category_stationery",
                "category_study", "category_violin"});

        // 医疗
        loadGroupIcon("医疗", new String[]{"category_capsule",
                "category_bottle_heart", "category_dentisit", "category_infusion",
                "category_medical", "category_syringe"});

        // 收入
        loadGroupIcon("收入", new String[]{"category_get_cash", "category_hongbao",
                "category_money_bag", "category_shop", "category_stock", "category_sideline"});

        // 其他
        loadGroupIcon("其他", new String[]{"category_dialogue", "category_tobacco_alcohol",
                "category_water_proof", "category_pay", "category_broken", "category_paint",
                "category_door", "category_window", "category_ceiling", "category_floor",
                "category_female", "category_kids_pool", "category_other_expenses",
                "category_other_income"});
    }

    /**
     * Inflates the group layout without attaching it, so the title and grid can be filled first,
     * then appends it to mLlIconSelect. SimpleAdapter binds each map's icon value (a resource id)
     * into item_icon, and the returned grid lets the caller act on its cells later.
     */
    private CZGridView loadGroupIcon(String iconGroupTitle, String[] iconNames) {
        LinearLayout llIconGroup = (LinearLayout) mInflater.inflate(
                R.layout.layout_category_icon_select_group, mLlIconSelect, false);
        TextView groupTitleTv = llIconGroup.findViewById(R.id.group_title);
        groupTitleTv.setText(iconGroupTitle);
        CZGridView groupGrid = llIconGroup.findViewById(R.id.group_grid);

        List<Map<String, Object>> iconData = new ArrayList<>();

        for (String iconName : iconNames) {
            iconData.add(genDataMap(iconName));
        }

        String[] fromList = {"icon"};
        int[] toList = {R.id.item_icon};

        SimpleAdapter simpleAdapter = new SimpleAdapter(this, iconData,
                R.layout.layout_category_icon_select_icon, fromList, toList);

        groupGrid.setAdapter(simpleAdapter);
        groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the previous cell's normal background and removes its white tint before
                // the new cell is highlighted. The previous cell may belong to a different group's
                // grid.
                if (mCurrentIconView != null) {
                    mCurrentIconView.setBackgroundColor(QMUIResHelper.getAttrColor(CategoryAddActivity.this, com.qmuiteam.qmui.R.attr.colorPrimaryVariant));
                    mCurrentIconView.setColorFilter(null);
                }
                mCurrentIconView = (QMUIRadiusImageView2) view;
                // The name is read from the adapter's data map rather than from the view, because
                // the view only holds the drawable.
                mCurrentIconName =  ((Map<String, Object>) parent.getAdapter().getItem(position))
                        .get("iconName").toString();

                mCurrentIconView.setBackgroundColor(QMUIResHelper.getAttrColor(CategoryAddActivity.this, com.qmuiteam.qmui.R.attr.colorAccent));
                mCurrentIconView.setColorFilter(Color.WHITE);

                // The preview at the top mirrors the selection, using the same name-to-resource
                // lookup as the grid cells.
                mCategoryIcView.setImageResource(Utils.getResIdByName(CategoryAddActivity.this, mCurrentIconName));
            }
        });

        mLlIconSelect.addView(llIconGroup);

        return groupGrid;
    }

    /**
     * Each map has two keys: iconName, the resource name later saved and sent, and icon, its
     * resolved resource id for display.
     */
    private Map<String, Object> genDataMap(String iconName) {
        Map<String, Object> map = new HashMap<>();
        map.put("iconName", iconName);
        map.put("icon", Utils.getResIdByName(this, iconName));
        return map;
    }
}
