/*
 * Wraps one group of the category icon picker: a LinearLayout root holding a title TextView and a
 * grid of type CZGridView. The inflate overloads create the tree and then call bind. bind resolves
 * group_grid first, then group_title, and throws naming the first id it fails to find. Callers get
 * either a holder with both views set or an exception, never a partial holder.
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
import cn.sollelor.jizhang.view.CZGridView;

public final class LayoutCategoryIconSelectGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CZGridView groupGrid;

  @NonNull
  public final TextView groupTitle;

  private LayoutCategoryIconSelectGroupBinding(@NonNull LinearLayout rootView,
      @NonNull CZGridView groupGrid, @NonNull TextView groupTitle) {
    this.rootView = rootView;
    this.groupGrid = groupGrid;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoryIconSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryIconSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which bind
    // needs. When attachToParent is true the root is added to parent afterwards, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.layout_category_icon_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryIconSelectGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both children are absent, group_grid is
      // named because it is checked first.
      id = R.id.group_grid;
      CZGridView groupGrid = ViewBindings.findChildViewById(rootView, id);
      if (groupGrid == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutCategoryIconSelectGroupBinding((LinearLayout) rootView, groupGrid,
          groupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
