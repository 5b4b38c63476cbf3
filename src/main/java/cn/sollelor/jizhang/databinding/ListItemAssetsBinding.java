/*
 * Wraps an assets list row: a LinearLayout root with two ImageViews (actionBarBack and itemIc) and
 * three TextViews for amount, memo and name. Both inflate overloads create the row and defer to
 * bind. bind looks up the five children in a fixed order and throws naming the first one missing,
 * so callers never receive a holder with a null field.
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

public final class ListItemAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final ImageView itemIc;

  @NonNull
  public final TextView itemMemo;

  @NonNull
  public final TextView itemName;

  private ListItemAssetsBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionBarBack,
      @NonNull TextView itemAmount, @NonNull ImageView itemIc, @NonNull TextView itemMemo,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.itemAmount = itemAmount;
    this.itemIc = itemIc;
    this.itemMemo = itemMemo;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the row root, not the parent, comes back for bind.
    // Attaching is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAssetsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go action_bar_back, item_amount, item_ic, item_memo, item_name. id is updated
      // before each one, so the exception names the first absent view in that order. For example,
      // if item_memo and item_name are both missing, only item_memo is reported.
      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.item_amount;
      TextView itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_ic;
      ImageView itemIc = ViewBindings.findChildViewById(rootView, id);
      if (itemIc == null) {
        break missingId;
      }

      id = R.id.item_memo;
      TextView itemMemo = ViewBindings.findChildViewById(rootView, id);
      if (itemMemo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the row root has another type.
      return new ListItemAssetsBinding((LinearLayout) rootView, actionBarBack, itemAmount, itemIc,
          itemMemo, itemName);
    }
    // getResourceName turns the failing id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
