/*
 * Wraps the category grid cell layout, whose root is a LinearLayout, and exposes its icon image
 * and text label as fields. Both inflate overloads end in bind, which looks up each child by id
 * under the root. If any child is missing, bind throws and no holder is built, so a returned
 * instance always has both views set.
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

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class GridItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRadiusImageView2 itemIcon;

  @NonNull
  public final TextView itemText;

  private GridItemCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView2 itemIcon, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params.
    // Attaching happens afterwards through addView, so bind always gets the inflated root rather
    // than the parent. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.grid_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a failed lookup leaves it holding the missing view's id.
      // For example, if item_icon is found but item_text is not, the exception names item_text.
      id = R.id.item_icon;
      QMUIRadiusImageView2 itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new GridItemCategoryBinding((LinearLayout) rootView, itemIcon, itemText);
    }
    // The resource id is turned into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
