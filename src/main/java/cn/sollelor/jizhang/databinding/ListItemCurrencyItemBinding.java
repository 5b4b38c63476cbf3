/*
 * Gives typed access to the list_item_currency_item layout: an icon, a name and a symbol inside a
 * LinearLayout root. Each inflate overload delegates to bind, which finds all three children in a
 * fixed order and throws on the first one missing. The resulting holder keeps the views for the
 * life of the item.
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

public final class ListItemCurrencyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemSymbol;

  private ListItemCurrencyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIcon,
      @NonNull TextView itemName, @NonNull TextView itemSymbol) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemSymbol = itemSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCurrencyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_currency_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCurrencyItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, name, symbol, so the reported id is the first missing one.
    // For example, if the icon exists but item_name does not, id becomes R.id.item_name and the
    // symbol is never searched for.
    missingId: {
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, R.id.item_icon);
      if (itemIcon == null) {
        id = R.id.item_icon;
        break missingId;
      }
      TextView itemName = ViewBindings.findChildViewById(rootView, R.id.item_name);
      if (itemName == null) {
        id = R.id.item_name;
        break missingId;
      }
      TextView itemSymbol = ViewBindings.findChildViewById(rootView, R.id.item_symbol);
      if (itemSymbol == null) {
        id = R.id.item_symbol;
        break missingId;
      }
      // The root is cast to LinearLayout, so a root of any other type fails here with a
      // ClassCastException, not with the missing-id message.
      return new ListItemCurrencyItemBinding((LinearLayout) rootView, itemIcon, itemName,
          itemSymbol);
    }
    // The numeric id is turned back into its resource name so the exception text names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
