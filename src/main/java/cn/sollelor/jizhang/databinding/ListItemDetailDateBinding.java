/*
 * Gives typed access to the list_item_detail_date layout, a row with date, weekday, expenses and
 * income text views. The inflate overloads build the tree and hand it to bind, which finds the
 * four TextViews in a fixed order and stores them. The binding is built only when every lookup
 * succeeds; otherwise bind throws with the first missing id.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ListItemDetailDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemExpenses;

  @NonNull
  public final TextView itemIncome;

  @NonNull
  public final TextView itemWeek;

  private ListItemDetailDateBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemExpenses, @NonNull TextView itemIncome, @NonNull TextView itemWeek) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemExpenses = itemExpenses;
    this.itemIncome = itemIncome;
    this.itemWeek = itemWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDetailDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDetailDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout params, and the explicit
    // addView below is the only place the view joins the parent.
    View root = inflater.inflate(R.layout.list_item_detail_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDetailDateBinding bind(@NonNull View rootView) {
    int id;
    // The order is date, expenses, income, week. For instance, a layout lacking both item_income
    // and item_week reports only item_income, because the block is left at the first failure.
    missingId: {
      TextView itemDate = ViewBindings.findChildViewById(rootView, R.id.item_date);
      if (itemDate == null) {
        id = R.id.item_date;
        break missingId;
      }
      TextView itemExpenses = ViewBindings.findChildViewById(rootView, R.id.item_expenses);
      if (itemExpenses == null) {
        id = R.id.item_expenses;
        break missingId;
      }
      TextView itemIncome = ViewBindings.findChildViewById(rootView, R.id.item_income);
      if (itemIncome == null) {
        id = R.id.item_income;
        break missingId;
      }
      TextView itemWeek = ViewBindings.findChildViewById(rootView, R.id.item_week);
      if (itemWeek == null) {
        id = R.id.item_week;
        break missingId;
      }
      // All four fields are set from views found under the same root, and the root is cast to
      // LinearLayout, which throws if the layout's top element is another type.
      return new ListItemDetailDateBinding((LinearLayout) rootView, itemDate, itemExpenses,
          itemIncome, itemWeek);
    }
    // Converting the id to its resource name makes the exception say which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
