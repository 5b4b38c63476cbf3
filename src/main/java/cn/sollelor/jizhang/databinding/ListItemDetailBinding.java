/*
 * Gives typed access to the list_item_detail layout, one record row with amount, category, icon
 * and memo views under a LinearLayout. An inflate overload creates the view tree, and bind
 * resolves the four children in order and keeps them in final fields. Any missing child stops
 * construction with a NullPointerException naming that id, so a returned binding always holds all
 * four views.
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

public final class ListItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView itemCategory;

  /**
   * The icon is typed as the QMUI radius image view, so the child with item_icon must be that
   * widget type for the assignment in bind to hold.
   */
  @NonNull
  public final QMUIRadiusImageView2 itemIcon;

  @NonNull
  public final TextView itemMemo;

  private ListItemDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView itemAmount,
      @NonNull TextView itemCategory, @NonNull QMUIRadiusImageView2 itemIcon,
      @NonNull TextView itemMemo) {
    this.rootView = rootView;
    this.itemAmount = itemAmount;
    this.itemCategory = itemCategory;
    this.itemIcon = itemIcon;
    this.itemMemo = itemMemo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so layout params match it, but attach is false here; adding happens
    // once, below, under the caller's flag.
    View root = inflater.inflate(R.layout.list_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run amount, category, icon, memo. If amount and category resolve but item_icon is
    // absent, id is set to R.id.item_icon, the block is left, and the memo lookup never runs.
    missingId: {
      TextView itemAmount = ViewBindings.findChildViewById(rootView, R.id.item_amount);
      if (itemAmount == null) {
        id = R.id.item_amount;
        break missingId;
      }
      TextView itemCategory = ViewBindings.findChildViewById(rootView, R.id.item_category);
      if (itemCategory == null) {
        id = R.id.item_category;
        break missingId;
      }
      QMUIRadiusImageView2 itemIcon = ViewBindings.findChildViewById(rootView, R.id.item_icon);
      if (itemIcon == null) {
        id = R.id.item_icon;
        break missingId;
      }
      TextView itemMemo = ViewBindings.findChildViewById(rootView, R.id.item_memo);
      if (itemMemo == null) {
        id = R.id.item_memo;
        break missingId;
      }
      // Reached only when all four lookups succeeded. The root must be a LinearLayout or the cast
      // throws.
      return new ListItemDetailBinding((LinearLayout) rootView, itemAmount, itemCategory, itemIcon,
          itemMemo);
    }
    // The message uses the resource's full name, not the bare integer, so it reads like
    // package:id/item_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
