/*
 * Gives typed access to the views of the activity_user_authentication layout. inflate builds the
 * tree and passes its root to bind, which looks up four child views by ID and wraps them with the
 * LinearLayout root. bind can also be called on a view inflated elsewhere, as long as it has the
 * same IDs. Any missing view stops the process with an exception that names it.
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

public final class ActivityUserAuthenticationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four public views are set once in the constructor from lookups already checked for null.
   */
  @NonNull
  public final TextView mobileText;

  @NonNull
  public final EditText vercodeEdittext;

  @NonNull
  public final TextView vercodeGet;

  @NonNull
  public final QMUIButton verifyBtn;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private ActivityUserAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mobileText, @NonNull EditText vercodeEdittext,
      @NonNull TextView vercodeGet, @NonNull QMUIButton verifyBtn) {
    this.rootView = rootView;
    this.mobileText = mobileText;
    this.vercodeEdittext = vercodeEdittext;
    this.vercodeGet = vercodeGet;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the layout root, so
    // attaching happens in a separate step.
    View root = inflater.inflate(R.layout.activity_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break names the first missing view. If vercode_get is
    // absent, for example, verify_btn is never searched for and the message names vercode_get.
    missingId: {
      id = R.id.mobile_text;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.vercode_edittext;
      EditText vercodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vercodeEdittext == null) {
        break missingId;
      }

      id = R.id.vercode_get;
      TextView vercodeGet = ViewBindings.findChildViewById(rootView, id);
      if (vercodeGet == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      QMUIButton verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityUserAuthenticationBinding((LinearLayout) rootView, mobileText,
          vercodeEdittext, vercodeGet, verifyBtn);
    }
    // The full resource name, such as cn.sollelor.jizhang:id/verify_btn, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
