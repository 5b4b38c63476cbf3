/*
 * Wraps the activity_account_book layout: a root LinearLayout holding a RecyclerView for the
 * account book list. inflate builds the tree and hands its root to bind, which resolves the list
 * and builds the binding. The binding adds no state beyond these two references.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityAccountBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountBookList;

  private ActivityAccountBookBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountBookList) {
    this.rootView = rootView;
    this.accountBookList = accountBookList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the binding is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers pass a parent whenever
    // they ask to attach.
    View root = inflater.inflate(R.layout.activity_account_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBookBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.account_book_list;
      // findChildViewById searches the root's descendants, not the root itself, so
      // account_book_list must sit below the root LinearLayout.
      RecyclerView accountBookList = ViewBindings.findChildViewById(rootView, id);
      if (accountBookList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root is some other view type
      // fails with ClassCastException.
      return new ActivityAccountBookBinding((LinearLayout) rootView, accountBookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
