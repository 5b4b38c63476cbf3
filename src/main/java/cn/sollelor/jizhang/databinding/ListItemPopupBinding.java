/*
 * Gives typed access to the list_item_popup layout, whose root is itself a single TextView. bind
 * does no child lookup: it casts the root and uses it for both fields.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.sollelor.jizhang.R;

public final class ListItemPopupBinding implements ViewBinding {
  /**
   * The root and listItemText refer to the same TextView object.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listItemText;

  private ListItemPopupBinding(@NonNull TextView rootView, @NonNull TextView listItemText) {
    this.rootView = rootView;
    this.listItemText = listItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below, when the flag asks for it.
    View root = inflater.inflate(R.layout.list_item_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPopupBinding bind(@NonNull View rootView) {
    // With no children to search, a null root is the only failure this method checks for, and it
    // is reported by parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    TextView listItemText = (TextView) rootView;

    return new ListItemPopupBinding((TextView) rootView, listItemText);
  }
}
