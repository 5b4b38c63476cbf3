/*
 * Binds the bottom_sheet_datepicker layout, whose root is a QMUILinearLayout, to a holder with
 * cancel and confirm text views and a DatePicker. inflate builds the tree and hands it to bind;
 * bind looks the three views up one after another and builds the holder only if all are present,
 * so callers can read every field without null checks.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class BottomSheetDatepickerBinding implements ViewBinding {
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final QMUIAlphaTextView bottomSheetCancel;

  @NonNull
  public final QMUIAlphaTextView bottomSheetConfirm;

  @NonNull
  public final DatePicker dialogDate;

  private BottomSheetDatepickerBinding(@NonNull QMUILinearLayout rootView,
      @NonNull QMUIAlphaTextView bottomSheetCancel,
      @NonNull QMUIAlphaTextView bottomSheetConfirm, @NonNull DatePicker dialogDate) {
    this.rootView = rootView;
    this.bottomSheetCancel = bottomSheetCancel;
    this.bottomSheetConfirm = bottomSheetConfirm;
    this.dialogDate = dialogDate;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; passing parent still lets its layout params be computed from
    // parent, and the add, if requested, is done below.
    View root = inflater.inflate(R.layout.bottom_sheet_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDatepickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is cancel, confirm, dialog_date; the first one missing ends the search, so a
    // layout lacking both confirm and dialog_date reports only bottom_sheet_confirm.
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

      DatePicker dialogDate = ViewBindings.findChildViewById(rootView, R.id.dialog_date);
      if (dialogDate == null) {
        id = R.id.dialog_date;
        break missingId;
      }

      // The root is cast to QMUILinearLayout, so a root of any other type throws
      // ClassCastException.
      return new BottomSheetDatepickerBinding((QMUILinearLayout) rootView, bottomSheetCancel,
          bottomSheetConfirm, dialogDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name, which ends in :id/dialog_date
    // when the date picker was the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
