/*
 * Binds the bottom_sheet_monthpicker layout to a holder with cancel and confirm text views, a
 * TabLayout and two NumberPickers for month and year. inflate creates the tree and passes it to
 * bind, which finds the five views in a fixed order and builds the holder only when all are there;
 * the first absent view ends in a NullPointerException naming its id. The holder keeps the views
 * but sets no values on the pickers or tabs.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class BottomSheetMonthpickerBinding implements ViewBinding {
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final QMUIAlphaTextView bottomSheetCancel;

  @NonNull
  public final QMUIAlphaTextView bottomSheetConfirm;

  @NonNull
  public final NumberPicker bottomSheetMonth;

  @NonNull
  public final TabLayout bottomSheetTabLayout;

  @NonNull
  public final NumberPicker bottomSheetYear;

  private BottomSheetMonthpickerBinding(@NonNull QMUILinearLayout rootView,
      @NonNull QMUIAlphaTextView bottomSheetCancel,
      @NonNull QMUIAlphaTextView bottomSheetConfirm, @NonNull NumberPicker bottomSheetMonth,
      @NonNull TabLayout bottomSheetTabLayout, @NonNull NumberPicker bottomSheetYear) {
    this.rootView = rootView;
    this.bottomSheetCancel = bottomSheetCancel;
    this.bottomSheetConfirm = bottomSheetConfirm;
    this.bottomSheetMonth = bottomSheetMonth;
    this.bottomSheetTabLayout = bottomSheetTabLayout;
    this.bottomSheetYear = bottomSheetYear;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMonthpickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither given parent
    // layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMonthpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_monthpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMonthpickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order of lookups is cancel, confirm, month, tab layout, year; if the tab layout and the year
    // picker are both gone, only bottom_sheet_tab_layout is reported.
    missingId: {
      QMUIAlphaTextView bottomSheetCancel = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_cancel);
      if (bottomSheetCancel == null) {
        id = R.id.bottom_sheet_cancel;
        break missingId;
      }

      QMUIAlphaTextView bottomSheetConfirm = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_confirm);
      if (bottomSheetConfirm == null) {
        id = R.id.bottom_sheet_confirm;
        break missingId;
      }

      NumberPicker bottomSheetMonth = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_month);
      if (bottomSheetMonth == null) {
        id = R.id.bottom_sheet_month;
        break missingId;
      }

      TabLayout bottomSheetTabLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_tab_layout);
      if (bottomSheetTabLayout == null) {
        id = R.id.bottom_sheet_tab_layout;
        break missingId;
      }

      NumberPicker bottomSheetYear = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_year);
      if (bottomSheetYear == null) {
        id = R.id.bottom_sheet_year;
        break missingId;
      }

      // Reached only after all five lookups returned non-null; the root cast throws
      // ClassCastException if the root is not a QMUILinearLayout.
      return new BottomSheetMonthpickerBinding((QMUILinearLayout) rootView, bottomSheetCancel,
          bottomSheetConfirm, bottomSheetMonth, bottomSheetTabLayout, bottomSheetYear);
    }
    // Turns the stored id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
