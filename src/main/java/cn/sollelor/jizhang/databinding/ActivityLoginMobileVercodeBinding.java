/*
 * Binds the activity_login_mobile_vercode layout to an EditText, two TextViews and a QMUIButton,
 * each held in a final public field. Either inflate overload leads into bind. bind looks the views
 * up under the root one by one and builds the binding only after all four resolve. getRoot returns
 * the LinearLayout root that the views were found under.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityLoginMobileVercodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText loginVercodeEdittext;

  @NonNull
  public final TextView loginVercodeGet;

  @NonNull
  public final TextView loginVercodeHint;

  @NonNull
  public final QMUIButton loginVercodeLogin;

  private ActivityLoginMobileVercodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText loginVercodeEdittext, @NonNull TextView loginVercodeGet,
      @NonNull TextView loginVercodeHint, @NonNull QMUIButton loginVercodeLogin) {
    this.rootView = rootView;
    this.loginVercodeEdittext = loginVercodeEdittext;
    this.loginVercodeGet = loginVercodeGet;
    this.loginVercodeHint = loginVercodeHint;
    this.loginVercodeLogin = loginVercodeLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  @NonNull
  public static ActivityLoginMobileVercodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginMobileVercodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. The view is attached only by the
    // addView call below, when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_mobile_vercode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMobileVercodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The ids are tried in this order. For example, if login_vercode_get is absent, the EditText
      // lookup succeeds, the break leaves id at R.id.login_vercode_get, and the later hint and
      // button lookups never run.
      id = R.id.login_vercode_edittext;
      EditText loginVercodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (loginVercodeEdittext == null) {
        break missingId;
      }

      id = R.id.login_vercode_get;
      TextView loginVercodeGet = ViewBindings.findChildViewById(rootView, id);
      if (loginVercodeGet == null) {
        break missingId;
      }

      id = R.id.login_vercode_hint;
      TextView loginVercodeHint = ViewBindings.findChildViewById(rootView, id);
      if (loginVercodeHint == null) {
        break missingId;
      }

      id = R.id.login_vercode_login;
      QMUIButton loginVercodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginVercodeLogin == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must be handed the layout's root view
      // itself. A child of it or an unrelated view will not do.
      return new ActivityLoginMobileVercodeBinding((LinearLayout) rootView, loginVercodeEdittext,
          loginVercodeGet, loginVercodeHint, loginVercodeLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
