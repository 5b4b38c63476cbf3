/*
 * Gives typed access to the list_item_recycler_book layout, a row with drag handle, icon, more
 * button and title. bind first treats the root LinearLayout as the item container, then finds the
 * four children in order and stores them. The binding exists only if every child was found; a
 * missing one ends in a NullPointerException naming its id.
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

public final class ListItemRecyclerBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * listItem is the same object as rootView, not a separate child found by id.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final ImageView listItemDrag;

  @NonNull
  public final ImageView listItemIc;

  @NonNull
  public final ImageView listItemMore;

  @NonNull
  public final TextView listItemTitle;

  private ListItemRecyclerBookBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItem, @NonNull ImageView listItemDrag,
      @NonNull ImageView listItemIc, @NonNull ImageView listItemMore,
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
  public static ListItemRecyclerBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecyclerBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params; attaching is done once below, only under attachToParent.
    View root = inflater.inflate(R.layout.list_item_recycler_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecyclerBookBinding bind(@NonNull View rootView) {
    // The root layout itself is the list item
    LinearLayout listItem = (LinearLayout) rootView;

    int id;
    // Lookups run drag, ic, more, title. If drag and ic resolve but list_item_more is missing, id
    // becomes R.id.list_item_more and the title is never searched for.
    missingId: {
      ImageView listItemDrag = ViewBindings.findChildViewById(rootView, R.id.list_item_drag);
      if (listItemDrag == null) {
        id = R.id.list_item_drag;
        break missingId;
      }
      ImageView listItemIc = ViewBindings.findChildViewById(rootView, R.id.list_item_ic);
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
      // The root is passed twice, once as rootView and once as listItem, so both fields point to
      // one view.
      return new ListItemRecyclerBookBinding((LinearLayout) rootView, listItem, listItemDrag,
          listItemIc, listItemMore, listItemTitle);
    }
    // The numeric id is resolved to its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
