/*
 * Wraps the activity_category_delete layout, exposing a ListView of records and a detail_no_record
 * LinearLayout. inflate builds the tree and hands its root to bind. bind finds the list, then the
 * no-record layout, and throws naming the first one absent.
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

public final class ActivityCategoryDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ListView of records; what it shows depends on the adapter the caller sets.
   */
  @NonNull
  public final ListView detailList;

  /**
   * Looked up on its own ID and required, so the layout must contain it even when the list has
   * entries.
   */
  @NonNull
  public final LinearLayout detailNoRecord;

  private ActivityCategoryDeleteBinding(@NonNull LinearLayout rootView,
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
  public static ActivityCategoryDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_category_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryDeleteBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // If only detail_no_record is missing, the list lookup succeeds, id then becomes
    // detail_no_record, and the break reports that ID.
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

      // Reached only with both children found, so neither public field is null.
      return new ActivityCategoryDeleteBinding((LinearLayout) rootView, detailList,
          detailNoRecord);
    }
    // The resource name is built only on this failure path, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
