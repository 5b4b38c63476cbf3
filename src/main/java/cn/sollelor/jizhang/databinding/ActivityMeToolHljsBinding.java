/*
 * Binds the activity_me_tool_hljs layout, whose only required child is the LinearLayout
 * convertList. inflate builds the tree and bind checks that child, then wraps it together with the
 * root.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityMeToolHljsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout convertList;

  private ActivityMeToolHljsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout convertList) {
    this.rootView = rootView;
    this.convertList = convertList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolHljsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolHljsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_me_tool_hljs, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolHljsBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block; the constant id is used directly for the
    // lookup and, on failure, for the resource name in the exception.
    LinearLayout convertList = ViewBindings.findChildViewById(rootView, R.id.convert_list);
    if (convertList == null) {
      String missingId = rootView.getResources().getResourceName(R.id.convert_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout.
    return new ActivityMeToolHljsBinding((LinearLayout) rootView, convertList);
  }
}
