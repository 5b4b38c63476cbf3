/*
 * Gives typed access to the list_item_setting layout: a settings row with an icon, title, memo,
 * value text, value image, enter arrow and separator. The inflate overloads create the tree and
 * call bind, which finds the seven children in a fixed order and keeps them. The binding is
 * constructed only if all seven are present; otherwise bind throws a NullPointerException naming
 * the first missing id.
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

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ListItemSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemEnterIc;

  @NonNull
  public final ImageView itemIc;

  @NonNull
  public final TextView itemMemo;

  /**
   * The separator is found by id and must be a LinearLayout, since bind assigns it to that type.
   */
  @NonNull
  public final LinearLayout itemSeparator;

  @NonNull
  public final TextView itemTitle;

  /**
   * The value image must be the QMUI radius image view for the typed lookup in bind to succeed.
   */
  @NonNull
  public final QMUIRadiusImageView itemValueImg;

  @NonNull
  public final TextView itemValueText;

  private ListItemSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemEnterIc,
      @NonNull ImageView itemIc, @NonNull TextView itemMemo, @NonNull LinearLayout itemSeparator,
      @NonNull TextView itemTitle, @NonNull QMUIRadiusImageView itemValueImg,
      @NonNull TextView itemValueText) {
    this.rootView = rootView;
    this.itemEnterIc = itemEnterIc;
    this.itemIc = itemIc;
    this.itemMemo = itemMemo;
    this.itemSeparator = itemSeparator;
    this.itemTitle = itemTitle;
    this.itemValueImg = itemValueImg;
    this.itemValueText = itemValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root matching layout params, and addView
    // below is the single place it is attached.
    View root = inflater.inflate(R.layout.list_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order: enter_ic, ic, memo, separator, title, value_img,
    // value_text. For example, if the first four resolve but item_title is absent, id becomes
    // R.id.item_title and the last two views are never looked up.
    missingId: {
      ImageView itemEnterIc = ViewBindings.findChildViewById(rootView, R.id.item_enter_ic);
      if (itemEnterIc == null) {
        id = R.id.item_enter_ic;
        break missingId;
      }
      ImageView itemIc = ViewBindings.findChildViewById(rootView, R.id.item_ic);
      if (itemIc == null) {
        id = R.id.item_ic;
        break missingId;
      }
      TextView itemMemo = ViewBindings.findChildViewById(rootView, R.id.item_memo);
      if (itemMemo == null) {
        id = R.id.item_memo;
        break missingId;
      }
      LinearLayout itemSeparator = ViewBindings.findChildViewById(rootView, R.id.item_separator);
      if (itemSeparator == null) {
        id = R.id.item_separator;
        break missingId;
      }
      TextView itemTitle = ViewBindings.findChildViewById(rootView, R.id.item_title);
      if (itemTitle == null) {
        id = R.id.item_title;
        break missingId;
      }
      QMUIRadiusImageView itemValueImg = ViewBindings.findChildViewById(rootView, R.id.item_value_img);
      if (itemValueImg == null) {
        id = R.id.item_value_img;
        break missingId;
      }
      TextView itemValueText = ViewBindings.findChildViewById(rootView, R.id.item_value_text);
      if (itemValueText == null) {
        id = R.id.item_value_text;
        break missingId;
      }
      // All seven views were found, and the root is cast to LinearLayout, which throws if the
      // layout's top element has another type.
      return new ListItemSettingBinding((LinearLayout) rootView, itemEnterIc, itemIc, itemMemo,
          itemSeparator, itemTitle, itemValueImg, itemValueText);
    }
    // The message carries the resource name, not the integer, so it identifies which of the seven
    // views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
