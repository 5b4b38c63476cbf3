/*
 * Binds the activity_login_mobile layout to four typed fields: a CheckBox, a QMUIButton, an
 * EditText and a nested LinearLayout. Both inflate overloads inflate the resource and delegate to
 * bind. bind resolves the four required views in a fixed order and constructs the binding only
 * when all are present. The fields are final and set once, so callers read them directly after
 * inflate or bind returns.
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

public final class ActivityLoginMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox loginMobileAgreementCheckbox;

  @NonNull
  public final QMUIButton loginMobileGetVerCode;

  @NonNull
  public final EditText loginMobileNumber;

  @NonNull
  public final LinearLayout loginMobileStep1;

  /**
   * Only reached from bind, so every argument has already been checked for null.
   */
  private ActivityLoginMobileBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox loginMobileAgreementCheckbox, @NonNull QMUIButton loginMobileGetVerCode,
      @NonNull EditText loginMobileNumber, @NonNull LinearLayout loginMobileStep1) {
    this.rootView = rootView;
    this.loginMobileAgreementCheckbox = loginMobileAgreementCheckbox;
    this.loginMobileGetVerCode = loginMobileGetVerCode;
    this.loginMobileNumber = loginMobileNumber;
    this.loginMobileStep1 = loginMobileStep1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the view is still detached when inflated and is added to
    // parent afterwards. With attach set but parent null, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_login_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMobileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view, so only that one is
      // reported. For example, if login_mobile_number is missing, the checkbox and button are
      // found, id stays R.id.login_mobile_number, and the message names that resource.
      id = R.id.login_mobile_agreement_checkbox;
      CheckBox loginMobileAgreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginMobileAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.login_mobile_getVerCode;
      QMUIButton loginMobileGetVerCode = ViewBindings.findChildViewById(rootView, id);
      if (loginMobileGetVerCode == null) {
        break missingId;
      }

      id = R.id.login_mobile_number;
      EditText loginMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (loginMobileNumber == null) {
        break missingId;
      }

      id = R.id.login_mobile_step1;
      LinearLayout loginMobileStep1 = ViewBindings.findChildViewById(rootView, id);
      if (loginMobileStep1 == null) {
        break missingId;
      }

      return new ActivityLoginMobileBinding((LinearLayout) rootView, loginMobileAgreementCheckbox,
          loginMobileGetVerCode, loginMobileNumber, loginMobileStep1);
    }
    // getResourceName returns the full name in package:type/entry form, and that name is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
