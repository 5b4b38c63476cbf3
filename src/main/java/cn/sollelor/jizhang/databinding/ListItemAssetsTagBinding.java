/*
 * Wraps an assets tag row: a RelativeLayout root with an amount TextView and a title TextView.
 * Both inflate overloads create the row and call bind. bind finds amount and then title by id, and
 * throws naming the first one it cannot find. A holder is therefore only built when both are
 * present.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ListItemAssetsTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView title;

  private ListItemAssetsTagBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAssetsTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAssetsTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the row root, which is what bind
    // expects. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_assets_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAssetsTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because amount is checked first, a row missing both views reports amount, and a row
      // missing only title reports title.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a RelativeLayout.
      return new ListItemAssetsTagBinding((RelativeLayout) rootView, amount, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
