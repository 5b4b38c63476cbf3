/*
 * Gives typed access to the views of the activity_user_bind_mobile_vercode layout. inflate builds
 * and optionally attaches the tree, then hands the root to bind. bind resolves four child views by
 * ID and builds the binding around the LinearLayout root. A layout lacking any of the four views
 * makes bind throw with the name of the first one missing.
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

public final class ActivityUserBindMobileVercodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and come only from lookups that bind has verified as non-null.
   */
  @NonNull
  public final QMUIButton bindBtn;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final EditText vercodeEdittext;

  @NonNull
  public final TextView vercodeGet;

  /**
   * bind is the only caller, and it invokes this constructor only after every view has been
   * resolved.
   */
  private ActivityUserBindMobileVercodeBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIButton bindBtn, @NonNull TextView mobileText,
      @NonNull EditText vercodeEdittext, @NonNull TextView vercodeGet) {
    this.rootView = rootView;
    this.bindBtn = bindBtn;
    this.mobileText = mobileText;
    this.vercodeEdittext = vercodeEdittext;
    this.vercodeGet = vercodeGet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBindMobileVercodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static ActivityUserBindMobileVercodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; the attach happens
    // afterwards and does not change what bind receives.
    View root = inflater.inflate(R.layout.activity_user_bind_mobile_vercode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBindMobileVercodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so leaving the block early names the missing view. If
    // bind_btn is found but mobile_text is not, for example, the message names mobile_text.
    missingId: {
      id = R.id.bind_btn;
      QMUIButton bindBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindBtn == null) {
        break missingId;
      }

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

      // Throws ClassCastException unless the root is a LinearLayout.
      return new ActivityUserBindMobileVercodeBinding((LinearLayout) rootView, bindBtn, mobileText,
          vercodeEdittext, vercodeGet);
    }
    // The full resource name, such as cn.sollelor.jizhang:id/bind_btn, is used so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
