/*
 * Binds the fragment_record_category layout, whose LinearLayout root holds one required GridView.
 * inflate creates the layout, and bind returns the holder or throws naming category_grid when it
 * is missing.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class FragmentRecordCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView categoryGrid;

  private FragmentRecordCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull GridView categoryGrid) {
    this.rootView = rootView;
    this.categoryGrid = categoryGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent's layout params apply, then attaches manually if
   * asked and binds the layout root.
   */
  @NonNull
  public static FragmentRecordCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, category_grid is the only id the error can report. A root that is not a
   * LinearLayout fails at the cast, after that lookup succeeds.
   */
  @NonNull
  public static FragmentRecordCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_grid;
      GridView categoryGrid = ViewBindings.findChildViewById(rootView, id);
      if (categoryGrid == null) {
        break missingId;
      }

      return new FragmentRecordCategoryBinding((LinearLayout) rootView, categoryGrid);
    }
    // Converts the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
