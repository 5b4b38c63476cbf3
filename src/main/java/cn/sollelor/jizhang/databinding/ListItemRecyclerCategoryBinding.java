/*
 * Gives typed access to the list_item_recycler_category layout, a row with drag handle, rounded
 * icon, more button and title. bind uses the root LinearLayout as the item container, resolves the
 * four children in a fixed order and keeps them in final fields. A missing child stops
 * construction with a NullPointerException naming its id, so a returned binding always has all of
 * them.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class ListItemRecyclerCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the root view itself, so listItem and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final ImageView listItemDrag;

  /**
   * Unlike the plain image views, the icon must be the QMUI radius image view, since bind assigns
   * the found view to that type.
   */
  @NonNull
  public final QMUIRadiusImageView2 listItemIc;

  @NonNull
  public final ImageView listItemMore;

  @NonNull
  public final TextView listItemTitle;

  private ListItemRecyclerCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItem, @NonNull ImageView listItemDrag,
      @NonNull QMUIRadiusImageView2 listItemIc, @NonNull ImageView listItemMore,
      @NonNull TextView listItemTitle) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.listItemDrag = listItemDrag;
    this.listItemIc = listItemIc;
    this.listItemMore = listItemMore;
    this.listItemTitle = listItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRecyclerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecyclerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is left to the flag below, so it
    // happens at most once.
    View root = inflater.inflate(R.layout.list_item_recycler_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecyclerCategoryBinding bind(@NonNull View rootView) {
    // The root layout itself is the list item
    LinearLayout listItem = (LinearLayout) rootView;

    int id;
    // Order is drag, ic, more, title. A layout missing both list_item_ic and list_item_title
    // reports list_item_ic, since the block is left at the first failure.
    missingId: {
      ImageView listItemDrag = ViewBindings.findChildViewById(rootView, R.id.list_item_drag);
      if (listItemDrag == null) {
        id = R.id.list_item_drag;
        break missingId;
      }
      QMUIRadiusImageView2 listItemIc = ViewBindings.findChildViewById(rootView, R.id.list_item_ic);
      if (listItemIc == null) {
        id = R.id.list_item_ic;
        break missingId;
      }
      ImageView listItemMore = ViewBindings.findChildViewById(rootView, R.id.list_item_more);
      if (listItemMore == null) {
        id = R.id.list_item_more;
        break missingId;
      }
      TextView listItemTitle = ViewBindings.findChildViewById(rootView, R.id.list_item_title);
      if (listItemTitle == null) {
        id = R.id.list_item_title;
        break missingId;
      }
      // Only reached when all four children were found; the root fills both rootView and listItem.
      return new ListItemRecyclerCategoryBinding((LinearLayout) rootView, listItem, listItemDrag,
          listItemIc, listItemMore, listItemTitle);
    }
    // The id is turned into its full resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
