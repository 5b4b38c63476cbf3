/*
 * Binds the activity_login_password layout to a CheckBox, a QMUIButton and two EditText fields.
 * Both inflate overloads end in bind. bind resolves each view by id beneath the root and only then
 * calls the private constructor, so a returned binding never holds a null field.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox loginAgreementCheckbox;

  @NonNull
  public final QMUIButton loginButton;

  @NonNull
  public final EditText loginMobile;

  @NonNull
  public final EditText loginPwd;

  private ActivityLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox loginAgreementCheckbox, @NonNull QMUIButton loginButton,
      @NonNull EditText loginMobile, @NonNull EditText loginPwd) {
    this.rootView = rootView;
    this.loginAgreementCheckbox = loginAgreementCheckbox;
    this.loginButton = loginButton;
    this.loginMobile = loginMobile;
    this.loginPwd = loginPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is still passed to the inflater, which uses it for layout params. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // A failed lookup jumps past the return. For example, with login_pwd absent, the first three
      // views resolve, id ends as R.id.login_pwd, and that name reaches the exception.
      id = R.id.login_agreement_checkbox;
      CheckBox loginAgreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.login_button;
      QMUIButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_mobile;
      EditText loginMobile = ViewBindings.findChildViewById(rootView, id);
      if (loginMobile == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException when given a view of
      // another type, even if all four ids are found.
      return new ActivityLoginPasswordBinding((LinearLayout) rootView, loginAgreementCheckbox,
          loginButton, loginMobile, loginPwd);
    }
    // The message carries the resource name rather than the raw integer id, so the missing view
    // can be traced back to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
