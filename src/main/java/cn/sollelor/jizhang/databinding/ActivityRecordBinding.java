/*
 * Wraps the activity_record layout so callers get typed references to its views instead of looking
 * them up by ID each time. Either inflate builds the view tree and passes its root to bind, or a
 * caller calls bind directly on a view already inflated from this layout. bind resolves fifteen
 * child views in a fixed order and hands them with the LinearLayout root to the private
 * constructor. An instance therefore exists only when every view was found, and a layout missing
 * any listed ID makes bind throw instead of returning a partial binding.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class ActivityRecordBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; bind casts the view it is given to
   * LinearLayout, so the layout's top-level element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup that bind has already
   * checked against null, so code holding a binding can use these views without null checks.
   */
  @NonNull
  public final QMUIRadiusImageView2 categoryIcon;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final QMUIAlphaTextView dateSelect;

  @NonNull
  public final GridLayout keyboard;

  @NonNull
  public final ImageButton keyboardBackspace;

  @NonNull
  public final Button keyboardConfirm;

  @NonNull
  public final EditText memo;

  @NonNull
  public final LinearLayout pageToggleWrap;

  @NonNull
  public final TextView recordAmount;

  @NonNull
  public final TextView topBookName;

  @NonNull
  public final ImageView topDelete;

  @NonNull
  public final LinearLayout topSelectBook;

  @NonNull
  public final TextView topToggleExpenses;

  @NonNull
  public final TextView topToggleIncome;

  @NonNull
  public final ViewPager2 typeToggle;

  /**
   * Only bind calls this constructor, and only after all sixteen arguments have been resolved,
   * which is what backs the NonNull annotations on the fields.
   */
  private ActivityRecordBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView2 categoryIcon, @NonNull TextView categoryName,
      @NonNull QMUIAlphaTextView dateSelect, @NonNull GridLayout keyboard,
      @NonNull ImageButton keyboardBackspace, @NonNull Button keyboardConfirm,
      @NonNull EditText memo, @NonNull LinearLayout pageToggleWrap,
      @NonNull TextView recordAmount, @NonNull TextView topBookName, @NonNull ImageView topDelete,
      @NonNull LinearLayout topSelectBook, @NonNull TextView topToggleExpenses,
      @NonNull TextView topToggleIncome, @NonNull ViewPager2 typeToggle) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
    this.dateSelect = dateSelect;
    this.keyboard = keyboard;
    this.keyboardBackspace = keyboardBackspace;
    this.keyboardConfirm = keyboardConfirm;
    this.memo = memo;
    this.pageToggleWrap = pageToggleWrap;
    this.recordAmount = recordAmount;
    this.topBookName = topBookName;
    this.topDelete = topDelete;
    this.topSelectBook = topSelectBook;
    this.topToggleExpenses = topToggleExpenses;
    this.topToggleIncome = topToggleIncome;
    this.typeToggle = typeToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until someone adds it to one.
   */
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so that the root's layout params can be built for that
    // container, but attachToRoot stays false: with true, inflate would return the parent rather
    // than the layout root, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      // addView with no index appends the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view not inflated from activity_record, or missing any of the IDs below, ends in an
   * exception rather than a binding.
   */
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code, and id always
    // holds the ID of the lookup in progress. If, for example, category_icon and category_name are
    // found but date_select is not, id still equals R.id.date_select when the block is left, so
    // the message names that view.
    missingId: {
      id = R.id.category_icon;
      QMUIRadiusImageView2 categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.date_select;
      QMUIAlphaTextView dateSelect = ViewBindings.findChildViewById(rootView, id);
      if (dateSelect == null) {
        break missingId;
      }

      id = R.id.keyboard;
      GridLayout keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.keyboard_backspace;
      ImageButton keyboardBackspace = ViewBindings.findChildViewById(rootView, id);
      if (keyboardBackspace == null) {
        break missingId;
      }

      id = R.id.keyboard_confirm;
      Button keyboardConfirm = ViewBindings.findChildViewById(rootView, id);
      if (keyboardConfirm == null) {
        break missingId;
      }

      id = R.id.memo;
      EditText memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.page_toggle_wrap;
      LinearLayout pageToggleWrap = ViewBindings.findChildViewById(rootView, id);
      if (pageToggleWrap == null) {
        break missingId;
      }

      id = R.id.record_amount;
      TextView recordAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordAmount == null) {
        break missingId;
      }

      id = R.id.top_book_name;
      TextView topBookName = ViewBindings.findChildViewById(rootView, id);
      if (topBookName == null) {
        break missingId;
      }

      id = R.id.top_delete;
      ImageView topDelete = ViewBindings.findChildViewById(rootView, id);
      if (topDelete == null) {
        break missingId;
      }

      id = R.id.top_select_book;
      LinearLayout topSelectBook = ViewBindings.findChildViewById(rootView, id);
      if (topSelectBook == null) {
        break missingId;
      }

      id = R.id.top_toggle_expenses;
      TextView topToggleExpenses = ViewBindings.findChildViewById(rootView, id);
      if (topToggleExpenses == null) {
        break missingId;
      }

      id = R.id.top_toggle_income;
      TextView topToggleIncome = ViewBindings.findChildViewById(rootView, id);
      if (topToggleIncome == null) {
        break missingId;
      }

      id = R.id.type_toggle;
      ViewPager2 typeToggle = ViewBindings.findChildViewById(rootView, id);
      if (typeToggle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityRecordBinding((LinearLayout) rootView, categoryIcon, categoryName,
          dateSelect, keyboard, keyboardBackspace, keyboardConfirm, memo, pageToggleWrap,
          recordAmount, topBookName, topDelete, topSelectBook, topToggleExpenses, topToggleIncome,
          typeToggle);
    }
    // getResourceName gives the full name in package:type/entry form, such as
    // cn.sollelor.jizhang:id/memo, which is more readable in the message than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
