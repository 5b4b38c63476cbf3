/*
 * Turns the activity_user_close layout into a typed holder: inflate builds the view tree and
 * passes it to bind, which finds the next_step button and only then wraps root and button
 * together, so a holder never has a null field.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityUserCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIButton nextStep;

  private ActivityUserCloseBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIButton nextStep) {
    this.rootView = rootView;
    this.nextStep = nextStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params; with
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCloseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      QMUIButton nextStep = ViewBindings.findChildViewById(rootView, R.id.next_step);
      if (nextStep == null) {
        id = R.id.next_step;
        break missingId;
      }

      return new ActivityUserCloseBinding((LinearLayout) rootView, nextStep);
    }
    // Turns the recorded id into its full name, of the form package:id/next_step, so the exception
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
