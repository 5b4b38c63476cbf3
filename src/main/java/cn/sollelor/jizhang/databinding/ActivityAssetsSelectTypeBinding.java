/*
 * Wraps the activity_assets_select_type layout: a root LinearLayout holding a ListView named
 * assets_type. inflate builds the tree and calls bind, which resolves that list and builds the
 * binding. The binding holds only these two references.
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

public final class ActivityAssetsSelectTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list of asset types; what it shows depends on the adapter the caller sets.
   */
  @NonNull
  public final ListView assetsType;

  private ActivityAssetsSelectTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ListView assetsType) {
    this.rootView = rootView;
    this.assetsType = assetsType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetsSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetsSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater resolve layout params; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_assets_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetsSelectTypeBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.assets_type;
      // findChildViewById checks descendants of the root only, so assets_type must be nested
      // inside the root LinearLayout.
      ListView assetsType = ViewBindings.findChildViewById(rootView, id);
      if (assetsType == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new ActivityAssetsSelectTypeBinding((LinearLayout) rootView, assetsType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
