/*
 * Binds the activity_user_info_upload_avatar layout to a typed holder with the crop_box container
 * and the image view. inflate builds the tree and passes it to bind, which looks up both views in
 * order and builds the holder only when both exist; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class ActivityUserInfoUploadAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUILinearLayout cropBox;

  @NonNull
  public final ImageView image;

  private ActivityUserInfoUploadAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull QMUILinearLayout cropBox, @NonNull ImageView image) {
    this.rootView = rootView;
    this.cropBox = cropBox;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoUploadAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoUploadAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent without adding it; the add, if asked for, is done next.
    View root = inflater.inflate(R.layout.activity_user_info_upload_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoUploadAvatarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run crop_box first, then image; if both are absent only crop_box is reported, since
    // the first null breaks out of this block.
    missingId: {
      QMUILinearLayout cropBox = ViewBindings.findChildViewById(rootView, R.id.crop_box);
      if (cropBox == null) {
        id = R.id.crop_box;
        break missingId;
      }

      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      return new ActivityUserInfoUploadAvatarBinding((LinearLayout) rootView, cropBox, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
