/*
 * Screen for entering a new bookkeeping entry, or editing an existing one when started with a
 * "detailId" extra. The user picks expenses or income on a two-page ViewPager2 of category
 * fragments, types an amount on an on-screen keypad run by the inner KeyboardInput, picks a date
 * from a bottom sheet and writes a memo. Activity fields hold the chosen book, category, date
 * parts and the entry being edited, while the amount lives only as the text of mTvAmount.
 * Confirming either evaluates a pending +/- expression or validates the amount and saves it
 * through DetailDao, then flags the app to refresh entries, starts a sync and finishes.
 */
package cn.sollelor.jizhang.ui.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.CZFragmentPageAdapter;
import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.sync.SyncDetail;
import cn.sollelor.jizhang.ui.CZBottomSheet;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class RecordActivity extends AppCompatActivity {
  private BookDao mBookDao;
  private DetailDao mDetailDao;
  /**
   * Book the entry is saved to: starts as BookDao's current book and is replaced by a bottom-sheet
   * pick, which rebuilds the category pages.
   */
  private DSAccountBook mAccountBook;
  /**
   * Category read from the visible page's fragment; null or an id of -1 means none is chosen, and
   * saving is refused.
   */
  private DSCategory mCurrentCategory;

  private TextView mTvBookName;
  private ViewPager2 viewPager;
  private TextView mTvIncome;
  private TextView mTvExpenses;
  private QMUIRadiusImageView2 mCategoryIcon;
  private TextView mCategoryNameTv;
  private TextView mTvAmount;
  private GridLayout mGlKeyboard;
  private QMUIAlphaTextView mTvDateSelect;
  private EditText mEtMemo;
  private Button mKeyboardConfirm;
  /**
   * Keypad logic; its only own state is the first-press flag, and all amount text is read from and
   * written to mTvAmount.
   */
  private KeyboardInput mKeyboardInput = new KeyboardInput();

  private RecordCategoryFragment mFragmentCategoryIncome;//收入
  private RecordCategoryFragment mFragmentCategoryExpenses;//支出

  private CZFragmentPageAdapter pageAdapter;
  /**
   * Captured once here and compared against so the chosen day shows as "今天" instead of a formatted
   * date.
   */
  private Date mDateToday;

  /**
   * Month is zero-based, as from Date.getMonth and DatePicker, so it gets +1 wherever it is
   * formatted.
   */
  private int mDateYear;
  private int mDateMonth;
  private int mDateDay;
  /**
   * Null when creating a new entry; mDetailId is -1 in that case.
   */
  private DSDetail mModifiedDetail;
  private long mDetailId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record);

    mBookDao = new BookDao(this);
    mDetailDao = new DetailDao(this);
    mTvBookName = findViewById(R.id.top_book_name);
    viewPager = findViewById(R.id.type_toggle);
    mCategoryIcon = findViewById(R.id.category_icon);
    mCategoryNameTv = findViewById(R.id.category_name);
    mTvAmount = findViewById(R.id.record_amount);
    mGlKeyboard = findViewById(R.id.keyboard);
    mTvDateSelect = findViewById(R.id.date_select);
    mEtMemo = findViewById(R.id.memo);
    mKeyboardConfirm = findViewById(R.id.keyboard_confirm);
    mDateToday = new Date();
    // Date.getYear counts years since 1900, hence the +1900.
    mDateYear = mDateToday.getYear() + 1900;
    mDateMonth = mDateToday.getMonth();
    mDateDay = mDateToday.getDate();
    mTvExpenses = findViewById(R.id.top_toggle_expenses);
    mTvIncome = findViewById(R.id.top_toggle_income);
    mTvExpenses.setOnClickListener(v -> viewPager.setCurrentItem(0));
    mTvIncome.setOnClickListener(v -> viewPager.setCurrentItem(1));

    // A missing extra yields -1, which selects new-entry mode throughout the class.
    mDetailId = getIntent().getLongExtra("detailId", -1);
    // Edit mode: load the entry, show the delete icon and prefill amount, date and memo; the book
    // selector stays hidden.
    if (mDetailId != -1) {
      mModifiedDetail = mDetailDao.getDetail(mDetailId);
      ImageView mDelete = findViewById(R.id.top_delete);
      mDelete.setVisibility(View.VISIBLE);
      // 初始化数据
      mTvAmount.setText(mModifiedDetail.getAmountString());
      Date modifiedDetailDate = new Date(mModifiedDetail.getRecordTime());
      mDateYear = modifiedDetailDate.getYear() + 1900;
      mDateMonth = modifiedDetailDate.getMonth();
      mDateDay = modifiedDetailDate.getDate();
      String dateStr = "";
      if (mDateYear == mDateToday.getYear() + 1900 && mDateMonth == mDateToday.getMonth() && mDateDay == mDateToday.getDate()) {
        dateStr += "今天";
      } else {
        // Month is zero-padded but the day is not, e.g. month index 0 and day 7 give "/01/7".
        dateStr += mDateYear + "/" + (mDateMonth + 1 < 10 ? "0" : "") + (mDateMonth + 1) + "/" + mDateDay;
      }
      mTvDateSelect.setText(dateStr);
      mEtMemo.setText(mModifiedDetail.getMemo());
    } else {
      LinearLayout mSelectBook = findViewById(R.id.top_select_book);
      mSelectBook.setVisibility(View.VISIBLE);
      LinearLayout mPageToggleWrap = findViewById(R.id.page_toggle_wrap);

      // New-entry mode widens the book selector to the toggle wrap's left edge; posted so getLeft
      // is read after layout instead of returning 0. The same assignment is posted on both views.
      mPageToggleWrap.post(() -> {
        ViewGroup.LayoutParams params = mSelectBook.getLayoutParams();
        params.width = mPageToggleWrap.getLeft();
        mSelectBook.setLayoutParams(params);
      });

      mSelectBook.post(() -> {
        ViewGroup.LayoutParams params = mSelectBook.getLayoutParams();
        params.width = mPageToggleWrap.getLeft();
        mSelectBook.setLayoutParams(params);
      });
    }

    // loadBookInfo builds the category pages for this book, so it must run after mModifiedDetail
    // is loaded above.
    mAccountBook = mBookDao.getCurrentBook();
    loadBookInfo();

    // While the soft keyboard is up for the memo the keypad grid is hidden; when it goes down the
    // grid returns and the memo loses focus.
    QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
      @Override
      public boolean onVisibilityChanged(boolean keyboardVisible, int height) {
        if (keyboardVisible) {
          mGlKeyboard.setVisibility(View.GONE);
        } else {
          mGlKeyboard.setVisibility(View.VISIBLE);
          mEtMemo.clearFocus();
        }
        return false;
      }
    });
  }

  /**
   * Called at startup and after each book pick; every call creates fresh fragments and a fresh
   * adapter.
   */
  private void loadBookInfo() {
    mTvBookName.setText(mAccountBook.getName());
    initViewPager();
  }

  /**
   * Page 0 is expenses and page 1 income, matching the toggle clicks in onCreate; only the page
   * matching the edited entry's type gets its category id as a default, the other keeps -1.
   */
  public void initViewPager() {
    // 初始化默认分类
    long defaultExpensesCategoryId = -1;
    long defaultIncomeCategoryId = -1;
    if (mDetailId != -1) {
      if (mModifiedDetail.getCategoryType() == AccountDBHelper.RecordType.EXPENSES) {
        defaultExpensesCategoryId = mModifiedDetail.getCategoryId();
      } else {
        defaultIncomeCategoryId = mModifiedDetail.getCategoryId();
      }
    }
    List<Fragment> fragments = new ArrayList<>();

    mFragmentCategoryExpenses = new RecordCategoryFragment(mAccountBook.getId(), AccountDBHelper.RecordType.EXPENSES, defaultExpensesCategoryId);
    mFragmentCategoryIncome = new RecordCategoryFragment(mAccountBook.getId(), AccountDBHelper.RecordType.INCOME, defaultIncomeCategoryId);
    fragments.add(mFragmentCategoryExpenses);
    fragments.add(mFragmentCategoryIncome);
    pageAdapter = new CZFragmentPageAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
    viewPager.setAdapter(pageAdapter);
    // Selecting a page restyles the two toggles and reads that page's category, so
    // mCurrentCategory follows the visible tab.
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        switch (position) {
          case 0:
            mTvExpenses.setBackground(getDrawable(R.drawable.home_top_toggle_select_bg));
            mTvExpenses.setTextColor(getColor(R.color.home_top_toggle_select_text));
            mTvIncome.setBackground(null);
            mTvIncome.setTextColor(getColor(R.color.home_top_toggle_default_text));
            getCurrentCategory(AccountDBHelper.RecordType.EXPENSES);
            break;
          case 1:
            mTvIncome.setBackground(getDrawable(R.drawable.home_top_toggle_select_bg));
            mTvIncome.setTextColor(getColor(R.color.home_top_toggle_select_text));
            mTvExpenses.setBackground(null);
            mTvExpenses.setTextColor(getColor(R.color.home_top_toggle_default_text));
            getCurrentCategory(AccountDBHelper.RecordType.INCOME);
        }
      }
    });

    // 如果是更新流水
    if (mDetailId != -1) {
      // Jump to the income page without animation; expenses needs no call as it is item 0.
      if (mModifiedDetail.getCategoryType() == AccountDBHelper.RecordType.INCOME) {
        viewPager.setCurrentItem(1, false);

      }
      // Deferred with post; it relies on mCurrentCategory having been set by the page callback,
      // hides icon and name, then refreshes them from the fragment's current selection.
      mCategoryIcon.post(() -> {
        mCategoryIcon.setVisibility(View.GONE);
        mCategoryNameTv.setVisibility(View.GONE);
        getCurrentCategory(mCurrentCategory.getType());
      });

      mCategoryNameTv.post(() -> {
        mCategoryIcon.setVisibility(View.GONE);
        mCategoryNameTv.setVisibility(View.GONE);
        getCurrentCategory(mCurrentCategory.getType());
      });
    }
  }

  /**
   * Lists every book with the current one ticked; picking one replaces mAccountBook and rebuilds
   * the pages.
   */
  public void onClickSelectBook(View view) {
    List<DSAccountBook> accountBooks = mBookDao.getAccountBook();

    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
    builder.setSkinManager(QMUISkinManager.defaultInstance(this))
        .setTitle("选择账本")
        .setAddCancelBtn(false)
        .setNeedRightMark(true)
        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
          @Override
          public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
            mAccountBook = accountBooks.get(position);
            loadBookInfo();
            dialog.dismiss();
          }
        });
    for (int i = 0; i < accountBooks.size(); i++) {

      // The ticked row is the one whose id equals the current book's id.
      if (mAccountBook.getId() == accountBooks.get(i).getId()) {
        builder.setCheckedIndex(i);
      }
      builder.addItem(accountBooks.get(i).getName());
    }
    builder.build().show();
  }

  /**
   * The picker opens at the stored date; only the confirm button writes new date parts and
   * relabels, so dismissing otherwise keeps the old date.
   */
  public void onDateSelect(View view) {
    CZBottomSheet czBottomSheet = new CZBottomSheet(this, R.layout.bottom_sheet_datepicker);
    DatePicker datePicker = (DatePicker) czBottomSheet.getView(R.id.dialog_date);
    datePicker.init(mDateYear, mDateMonth, mDateDay, null);
    czBottomSheet.setOnClickListener(R.id.bottom_sheet_confirm, v -> {
      mDateYear = datePicker.getYear();
      mDateMonth = datePicker.getMonth();
      mDateDay = datePicker.getDayOfMonth();
      String dateStr = "";
      if (mDateYear == mDateToday.getYear() + 1900 && mDateMonth == mDateToday.getMonth() && mDateDay == mDateToday.getDate()) {
        dateStr += "今天";
      } else {
        dateStr += mDateYear + "/" + (mDateMonth + 1 < 10 ? "0" : "") + (mDateMonth + 1) + "/" + mDateDay;
      }
      mTvDateSelect.setText(dateStr);
      czBottomSheet.dismiss();
    });
    czBottomSheet.show();
  }

  /**
   * The delete icon is made visible only in edit mode, where mModifiedDetail is set.
   */
  public void onClickDelete(View view) {
    new QMUIDialog.MessageDialogBuilder(this)
        .setMessage("确定要删除这笔记录吗")
        .addAction("取消", (dialog, index) -> dialog.dismiss())
        .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
          ((CZGlobal) getApplication()).isRefreshDetail = true;
          mDetailDao.deleteDetail(mModifiedDetail.getId());
          SyncDetail syncDetail = new SyncDetail(getApplicationContext(), null);
          syncDetail.sync();
          dialog.dismiss();
          RecordActivity.this.finish();
        })
        .show();
  }

  /**
   * Returns nothing: stores the given type's fragment selection in mCurrentCategory and shows or
   * hides icon and name; any other type leaves the field unchanged.
   */
  public void getCurrentCategory(int type) {
    switch (type) {
      case AccountDBHelper.RecordType.EXPENSES:
        mCurrentCategory = mFragmentCategoryExpenses.getCurrentCategory();
        break;
      case AccountDBHelper.RecordType.INCOME:
        mCurrentCategory = mFragmentCategoryIncome.getCurrentCategory();
        break;
    }
    // Icon and name show only for a category with a real id and a name; the icon is looked up as a
    // resource by its stored name.
    if (mCurrentCategory != null && mCurrentCategory.getId() != -1 && mCurrentCategory.getName() != null) {
      mCategoryNameTv.setText(mCurrentCategory.getName());
      mCategoryIcon.setImageResource(Utils.getResIdByName(this, mCurrentCategory.getIcon()));
      mCategoryIcon.setVisibility(View.VISIBLE);
      mCategoryNameTv.setVisibility(View.VISIBLE);
    } else {
      mCategoryIcon.setVisibility(View.GONE);
      mCategoryNameTv.setVisibility(View.GONE);
    }

  }

  public void onClickKeyboard(View view) {
    mKeyboardInput.input(view);
  }

  /**
   * lastIndexOf <= 0 means no operator after the first character, so a leading '-' still counts as
   * a plain number. E.g. "12+3" has '+' at 2, is evaluated to "15", and a second press saves.
   */
  public void onClickConfirm(View view) {
    String amountExpression = mTvAmount.getText().toString();
    if (amountExpression.lastIndexOf("+") <= 0 && amountExpression.lastIndexOf("-") <= 0) {
      BigDecimal amount = new BigDecimal(amountExpression);
      // Accepted amounts are above 0 and below 1000000000; a result like "-2" from the keypad is
      // refused here.
      if (amount.compareTo(new BigDecimal(0)) <= 0) {
        Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
        return;
      }
      if (amount.compareTo(new BigDecimal("1000000000")) >= 0) {
        Toast.makeText(this, "金额超出范围", Toast.LENGTH_SHORT).show();
        return;
      }
      if (mCurrentCategory == null || mCurrentCategory.getId() == -1) {
        Toast.makeText(this, "还没选择分类哦！", Toast.LENGTH_SHORT).show();
        return;
      }
      DSDetail detail;
      if (mModifiedDetail == null) {
        detail = new DSDetail();
        // Amount is stored in cents, e.g. 12.34 × 100 = 1234; the timestamp is midnight of the
        // chosen day, built with a 1-based month.
        mDetailDao.addDetail(
            mAccountBook.getId(),
            mCurrentCategory.getId(),
            mCurrentCategory.getType(),
            amount.multiply(new BigDecimal(100)).longValue(),
            Utils.timeStrToTimestamp(mDateYear + "-" + (mDateMonth + 1) + "-" + mDateDay + " 0:00:00"),
            mEtMemo.getText().toString()
        );
      } else {
        detail = mModifiedDetail;
        // Keeps the entry's id and passes no book id, so an edited entry's book is not changed
        // here.
        mDetailDao.modifyDetail(
            detail.getId(),
            mCurrentCategory.getId(),
            mCurrentCategory.getType(),
            amount.multiply(new BigDecimal(100)).longValue(),
            Utils.timeStrToTimestamp(mDateYear + "-" + (mDateMonth + 1) + "-" + mDateDay + " 0:00:00"),
            mEtMemo.getText().toString()
        );
      }

      // 标记需要刷新流水
      ((CZGlobal) getApplication()).isRefreshDetail = true;
      // The refresh flag is set before the sync starts and the screen closes.
      SyncDetail syncDetail = new SyncDetail(getApplicationContext(), null);
      syncDetail.sync();

      RecordActivity.this.finish();
    } else {
      mKeyboardInput.calculateAmount();
    }

  }

  public void onClickBack(View view) {
    RecordActivity.this.finish();
  }

  /**
   * Builds the amount as text made of digits, '.', '+' and '-'.
   */
  private class KeyboardInput {
    /**
     * True until the first key press; a first digit or dot replaces the prefilled text, so in edit
     * mode typing 5 gives "5" rather than appending.
     */
    private boolean mFirstInputAmount = true;
    /**
     * Matches when the text ends with a dot followed only by digits, i.e. the last term already
     * has a decimal point.
     */
    private Pattern mPatternInputDot = Pattern.compile(".*\\.[\\d]*$");

    public void input(View view) {
      // Backspace is recognised by view id; every other key by its button label.
      if (view.getId() == R.id.keyboard_backspace) {
        onClickBackspace();
        mFirstInputAmount = false;
        return;
      }
      String keyValue = ((Button) view).getText().toString();

      if (keyValue.length() == 1 && keyValue.charAt(0) >= '0' && keyValue.charAt(0) <= '9') {
        inputNumber(keyValue);
        mFirstInputAmount = false;
        return;
      }
      if (keyValue.equals(".")) {
        inputDot();
        mFirstInputAmount = false;
      } else if (keyValue.equals("C")) {
        mTvAmount.setText("0.00");
        mFirstInputAmount = false;
      } else if (keyValue.equals("+")) {
        inputPlusMinus("+");
        mFirstInputAmount = false;
      } else if (keyValue.equals("-")) {
        inputPlusMinus("-");
        mFirstInputAmount = false;
      }
      // The confirm key reads "=" while the text holds an operator, telling onClickConfirm to
      // evaluate instead of save.
      String mRecordAmount = mTvAmount.getText().toString();
      if (mRecordAmount.indexOf("+") == -1 && mRecordAmount.indexOf("-") == -1) {
        mKeyboardConfirm.setText("确定");
      } else {
        mKeyboardConfirm.setText("=");
      }
    }

    private void inputNumber(String number) {
      String mTvAmountStr = mTvAmount.getText().toString();
      // A zero placeholder or the first press is discarded so the digit starts a new number.
      if (mTvAmountStr.equals("0") || mTvAmountStr.equals("0.00") || mFirstInputAmount) {
        mTvAmountStr = "";
      }
      // 小数位数不超过两位
      if (mTvAmountStr.lastIndexOf(".") != -1 && mTvAmountStr.lastIndexOf(".") == mTvAmountStr.length() - 3) {
        String tmp = mTvAmountStr.substring(mTvAmountStr.lastIndexOf(".") + 1);
        if (tmp.indexOf("+") == -1 && tmp.indexOf("-") == -1) {
          return;
        }
      }

      // 没有小数点与+-号时最多输入9位
      int pointIndex = mTvAmountStr.indexOf(".");
      int plusIndex = mTvAmountStr.indexOf("+");
      int subIndex = mTvAmountStr.indexOf("-");
      if (pointIndex == -1 && plusIndex == -1 && subIndex == -1 && mTvAmountStr.length() >= 9) {
        return;
      }
      mTvAmountStr += number;
      mTvAmount.setText(mTvAmountStr);
    }

    private void inputDot() {
      String mTvAmountStr = mTvAmount.getText().toString();
      // Placeholder or first press becomes "0", so the dot yields "0.".
      if (mTvAmountStr.equals("0.00") || mFirstInputAmount) {
        mTvAmountStr = "0";
      }
      if (mPatternInputDot.matcher(mTvAmountStr).matches()) {
        return;
      }
      // After an operator a zero is inserted, e.g. "5+" becomes "5+0.".
      char lastCh = mTvAmountStr.charAt(mTvAmountStr.length() - 1);
      if (lastCh >= '0' && lastCh <= '9') {
        mTvAmount.setText(mTvAmountStr + ".");
      } else {
        mTvAmount.setText(mTvAmountStr + "0.");
      }
    }

    private void inputPlusMinus(String plusMinus) {
      String mTvAmountStr = mTvAmount.getText().toString();
      // An operator needs a non-zero left side, so it is ignored on a zero or empty amount.
      if (mTvAmountStr.equals("0") || mTvAmountStr.equals("0.00") || mTvAmountStr.equals("")) {
        return;
      }
      String last = mTvAmountStr.substring(mTvAmountStr.length() - 1);
      // A trailing operator is swapped rather than doubled, e.g. "12+" then "-" gives "12-".
      if (last.equals("+") || last.equals("-")) {
        mTvAmountStr = mTvAmountStr.substring(0, mTvAmountStr.length() - 1) + plusMinus;
      } else {
        mTvAmountStr += plusMinus;
      }
      mTvAmount.setText(mTvAmountStr);
    }

    private void onClickBackspace() {
      String mTvAmountStr = mTvAmount.getText().toString();
      if (mTvAmountStr.equals("0") || mTvAmountStr.equals("0.00") || mTvAmountStr.equals("")) {
        return;
      }
      // Dropping the last character of a one-character text, e.g. "5", leaves "0.00".
      String amount = mTvAmountStr.substring(0, mTvAmountStr.length() - 1);
      if (amount.length() == 0) {
        amount = "0.00";
      }
      mTvAmount.setText(amount);

      // Relabelled here because input returns before its own relabel for backspace.
      String mRecordAmount = mTvAmount.getText().toString();
      if (mRecordAmount.indexOf("+") == -1 && mRecordAmount.indexOf("-") == -1) {
        mKeyboardConfirm.setText("确定");
      } else {
        mKeyboardConfirm.setText("=");
      }
    }

    /**
     * Splits at each operator into signed terms and sums them, e.g. "12+3-4.5" gives "12", "+3",
     * "-4.5" and 10.5.
     */
    public void calculateAmount() {
      String mTvAmountStr = mTvAmount.getText().toString();
      List<String> nums = new ArrayList<>();
      StringBuilder buffer = new StringBuilder();
      for (int i = 0; i < mTvAmountStr.length(); i++) {
        String ch = mTvAmountStr.substring(i, i + 1);
        if (ch.equals("+") || ch.equals("-")) {
          // A leading operator finds an empty buffer, so "-5" becomes the single term "-5".
          if (buffer.length() > 0) nums.add(buffer.toString());
          buffer = new StringBuilder();
          buffer.append(ch);
        } else {
          buffer.append(ch);
        }
      }

      // A trailing lone operator is dropped, so "12+" evaluates to 12.
      if (buffer.length() > 0 && !buffer.toString().equals("+") && !buffer.toString().equals("-")) {
        nums.add(buffer.toString());
      }
      BigDecimal sum = new BigDecimal(0);
      for (int i = 0; i < nums.size(); i++) {
        sum = sum.add(new BigDecimal(nums.get(i)));
      }
      // The sum keeps BigDecimal scale, e.g. "1.5+2" shows "3.5", and the label returns to
      // confirm.
      mTvAmount.setText(sum.toString());
      mKeyboardConfirm.setText("确定");
    }
  }
}
