/*
 * Wraps the activity_account_book_tmpl layout: a root LinearLayout with a single ListView named
 * tmpl_list. inflate builds the tree and passes it to bind, which resolves the list and builds the
 * binding. No other state is kept.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityAccountBookTmplBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child exposed; bind fails rather than leave it null.
   */
  @NonNull
  public final ListView tmplList;

  private ActivityAccountBookTmplBinding(@NonNull LinearLayout rootView,
      @NonNull ListView tmplList) {
    this.rootView = rootView;
    this.tmplList = tmplList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBookTmplBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attach, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBookTmplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to resolve layout params; attaching is a separate
    // step.
    View root = inflater.inflate(R.layout.activity_account_book_tmpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBookTmplBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tmpl_list;
      // The search covers descendants of the root only; if tmpl_list were the root's own ID, this
      // would return null and bind would throw.
      ListView tmplList = ViewBindings.findChildViewById(rootView, id);
      if (tmplList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new ActivityAccountBookTmplBinding((LinearLayout) rootView, tmplList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
