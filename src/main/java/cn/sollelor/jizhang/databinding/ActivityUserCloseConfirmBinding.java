/*
 * Wraps the activity_user_close_confirm layout, which has no child views bound by id, so the
 * holder keeps only the root LinearLayout; inflate builds the tree and bind wraps it.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.sollelor.jizhang.R;

public final class ActivityUserCloseConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityUserCloseConfirmBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCloseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCloseConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_close_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCloseConfirmBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is the parameter name,
    // before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a LinearLayout.
    return new ActivityUserCloseConfirmBinding((LinearLayout) rootView);
  }
}
