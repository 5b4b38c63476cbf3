/*
 * Gives typed access to the views of the activity_user_change_password layout: a confirm button,
 * three text fields and the container wrapped around the old-password field. inflate builds and
 * optionally attaches the tree, then passes its root to bind. bind looks the five views up by ID
 * and builds the binding with the LinearLayout root. If any view is missing it throws instead of
 * returning a binding.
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

public final class ActivityUserChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned only from a lookup that bind has confirmed
   * non-null.
   */
  @NonNull
  public final QMUIButton confirmBtn;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText newPwd2;

  @NonNull
  public final EditText oldPwd;

  @NonNull
  public final LinearLayout oldPwdWrap;

  /**
   * Private so that every instance comes from bind, with all five views present.
   */
  private ActivityUserChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIButton confirmBtn, @NonNull EditText newPwd, @NonNull EditText newPwd2,
      @NonNull EditText oldPwd, @NonNull LinearLayout oldPwdWrap) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.newPwd = newPwd;
    this.newPwd2 = newPwd2;
    this.oldPwd = oldPwd;
    this.oldPwdWrap = oldPwdWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityUserChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; inflating with attachToRoot true would return the
    // parent, and bind would then cast and search the wrong root.
    View root = inflater.inflate(R.layout.activity_user_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id updated before each one. If new_pwd2 is missing, for
    // example, the block exits with id equal to R.id.new_pwd2, and old_pwd and old_pwd_wrap are
    // never searched for.
    missingId: {
      id = R.id.confirm_btn;
      QMUIButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.new_pwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.new_pwd2;
      EditText newPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (newPwd2 == null) {
        break missingId;
      }

      id = R.id.old_pwd;
      EditText oldPwd = ViewBindings.findChildViewById(rootView, id);
      if (oldPwd == null) {
        break missingId;
      }

      id = R.id.old_pwd_wrap;
      LinearLayout oldPwdWrap = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdWrap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityUserChangePasswordBinding((LinearLayout) rootView, confirmBtn, newPwd,
          newPwd2, oldPwd, oldPwdWrap);
    }
    // getResourceName gives a readable name such as cn.sollelor.jizhang:id/old_pwd for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
