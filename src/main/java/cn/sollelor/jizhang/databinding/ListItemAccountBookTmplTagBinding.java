/*
 * Wraps the template tag item, whose layout is a single TextView with no children. bind skips id
 * lookups and casts the given view to TextView, so getRoot is the only way to reach the view.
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

import java.util.Objects;

public final class ListItemAccountBookTmplTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListItemAccountBookTmplTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountBookTmplTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountBookTmplTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_account_book_tmpl_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountBookTmplTagBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, null input is rejected here with an NPE whose message is
    // "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ListItemAccountBookTmplTagBinding((TextView) rootView);
  }
}
