/*
 * Wraps the activity_account_book_delete layout, exposing a ListView of records and a
 * detail_no_record LinearLayout beside it. inflate builds the tree and passes its root to bind.
 * bind looks up the list first, then the no-record layout, and throws naming the first one that is
 * absent. Both views are looked up under the same root.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityAccountBookDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ListView of records; its contents are supplied by whatever adapter the caller sets.
   */
  @NonNull
  public final ListView detailList;

  /**
   * A separate layout beside the list, looked up on its own and required just as the list is.
   */
  @NonNull
  public final LinearLayout detailNoRecord;

  private ActivityAccountBookDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ListView detailList, @NonNull LinearLayout detailNoRecord) {
    this.rootView = rootView;
    this.detailList = detailList;
    this.detailNoRecord = detailNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBookDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBookDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; adding to it happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_account_book_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBookDeleteBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // If detail_list is absent, the block breaks at once with id still set to detail_list, and
    // detail_no_record is never searched.
    missingId: {
      id = R.id.detail_list;
      ListView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.detail_no_record;
      LinearLayout detailNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (detailNoRecord == null) {
        break missingId;
      }

      // Constructed only after both lookups succeed, so neither public field can hold null.
      return new ActivityAccountBookDeleteBinding((LinearLayout) rootView, detailList,
          detailNoRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
