/*
 * Wraps one currency row of the exchange tool: a LinearLayout root holding an icon, a name text
 * inside a LinearLayout wrapper, a symbol text and an editable value field. Both inflate overloads
 * create the tree and hand the root to bind. bind resolves the five children by id in a fixed
 * order and throws as soon as one is missing, so all fields of a returned instance are set.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class LayoutToolHljsCurrencyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout itemNameWrap;

  @NonNull
  public final TextView itemSymbol;

  /**
   * This is an EditText, so the value shown in the row can be typed by the user, unlike the other
   * text fields.
   */
  @NonNull
  public final EditText itemValue;

  private LayoutToolHljsCurrencyItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIcon, @NonNull TextView itemName,
      @NonNull LinearLayout itemNameWrap, @NonNull TextView itemSymbol,
      @NonNull EditText itemValue) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemNameWrap = itemNameWrap;
    this.itemSymbol = itemSymbol;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolHljsCurrencyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolHljsCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the row itself. Attaching then
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tool_hljs_currency_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolHljsCurrencyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: item_icon, item_name, item_name_wrap, item_symbol, item_value.
      // Before each lookup, id is set to that view's id, so a failure reports exactly that view.
      // For example, if only item_symbol is absent, the first three lookups succeed and the
      // exception names item_symbol.
      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The wrapper is looked up on its own under the root, so it does not matter whether
      // item_name sits inside it.
      id = R.id.item_name_wrap;
      LinearLayout itemNameWrap = ViewBindings.findChildViewById(rootView, id);
      if (itemNameWrap == null) {
        break missingId;
      }

      id = R.id.item_symbol;
      TextView itemSymbol = ViewBindings.findChildViewById(rootView, id);
      if (itemSymbol == null) {
        break missingId;
      }

      id = R.id.item_value;
      EditText itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the row's root is some other view
      // type.
      return new LayoutToolHljsCurrencyItemBinding((LinearLayout) rootView, itemIcon, itemName,
          itemNameWrap, itemSymbol, itemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
