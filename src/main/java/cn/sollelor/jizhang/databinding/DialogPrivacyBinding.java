/*
 * Binds the dialog_privacy layout to a holder with three text views: agree, cancel and content.
 * inflate builds the tree under an optional parent and passes it to bind, which looks the views up
 * in that order and returns the holder only when all three are found; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final TextView dialogPrivacyAgree;

  @NonNull
  public final TextView dialogPrivacyCancel;

  @NonNull
  public final TextView dialogPrivacyContent;

  private DialogPrivacyBinding(@NonNull QMUILinearLayout rootView,
      @NonNull TextView dialogPrivacyAgree, @NonNull TextView dialogPrivacyCancel,
      @NonNull TextView dialogPrivacyContent) {
    this.rootView = rootView;
    this.dialogPrivacyAgree = dialogPrivacyAgree;
    this.dialogPrivacyCancel = dialogPrivacyCancel;
    this.dialogPrivacyContent = dialogPrivacyContent;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    // Adds the root only on request; parent must then be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If dialog_privacy_cancel is absent, id is set to it and control jumps straight to the throw,
    // so dialog_privacy_content is never looked up.
    missingId: {
      TextView dialogPrivacyAgree = ViewBindings.findChildViewById(rootView, R.id.dialog_privacy_agree);
      if (dialogPrivacyAgree == null) {
        id = R.id.dialog_privacy_agree;
        break missingId;
      }

      TextView dialogPrivacyCancel = ViewBindings.findChildViewById(rootView, R.id.dialog_privacy_cancel);
      if (dialogPrivacyCancel == null) {
        id = R.id.dialog_privacy_cancel;
        break missingId;
      }

      TextView dialogPrivacyContent = ViewBindings.findChildViewById(rootView, R.id.dialog_privacy_content);
      if (dialogPrivacyContent == null) {
        id = R.id.dialog_privacy_content;
        break missingId;
      }

      // The root must be a QMUILinearLayout, or the cast throws ClassCastException.
      return new DialogPrivacyBinding((QMUILinearLayout) rootView, dialogPrivacyAgree,
          dialogPrivacyCancel, dialogPrivacyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
