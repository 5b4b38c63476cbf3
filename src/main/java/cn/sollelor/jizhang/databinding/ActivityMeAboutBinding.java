/*
 * Binds the activity_me_about layout to two required views, a QMUILinearLayout and a TextView.
 * inflate produces the view tree from the resource, and bind resolves the two children by id
 * before building the immutable binding. If either is absent, bind throws NullPointerException
 * with the resource name.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class ActivityMeAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUILinearLayout settingList;

  @NonNull
  public final TextView version;

  private ActivityMeAboutBinding(@NonNull LinearLayout rootView,
      @NonNull QMUILinearLayout settingList, @NonNull TextView version) {
    this.rootView = rootView;
    this.settingList = settingList;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the view is added to parent afterwards only when
    // attachToParent is true. That addView throws if parent is null.
    View root = inflater.inflate(R.layout.activity_me_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.setting_list;
      QMUILinearLayout settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      // Checked after setting_list, so when both views are missing, only setting_list is named in
      // the error.
      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityMeAboutBinding((LinearLayout) rootView, settingList, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
