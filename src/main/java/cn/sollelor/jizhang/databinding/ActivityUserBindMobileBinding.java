/*
 * Gives typed access to the three views of the activity_user_bind_mobile layout. inflate builds
 * the tree, optionally attaches it, and passes the root to bind. bind looks the views up by ID and
 * wraps them with the LinearLayout root. If any view is absent, bind throws instead of building a
 * binding.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityUserBindMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is filled only by bind once its lookup has returned a non-null
   * view.
   */
  @NonNull
  public final QMUIButton getVercode;

  @NonNull
  public final LinearLayout loginMobileStep1;

  @NonNull
  public final EditText mobileNumber;

  /**
   * Private constructor, so no instance can be created without going through the checks in bind.
   */
  private ActivityUserBindMobileBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIButton getVercode, @NonNull LinearLayout loginMobileStep1,
      @NonNull EditText mobileNumber) {
    this.rootView = rootView;
    this.getVercode = getVercode;
    this.loginMobileStep1 = loginMobileStep1;
    this.mobileNumber = mobileNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so callers asking to attach must
   * supply the parent.
   */
  @NonNull
  public static ActivityUserBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToRoot true, inflate would return
    // the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_user_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBindMobileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is set before each one. If get_vercode exists but
    // login_mobile_step1 does not, id stays R.id.login_mobile_step1 and mobile_number is never
    // looked up.
    missingId: {
      id = R.id.get_vercode;
      QMUIButton getVercode = ViewBindings.findChildViewById(rootView, id);
      if (getVercode == null) {
        break missingId;
      }

      id = R.id.login_mobile_step1;
      LinearLayout loginMobileStep1 = ViewBindings.findChildViewById(rootView, id);
      if (loginMobileStep1 == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityUserBindMobileBinding((LinearLayout) rootView, getVercode,
          loginMobileStep1, mobileNumber);
    }
    // The message carries the resource name, such as cn.sollelor.jizhang:id/mobile_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
