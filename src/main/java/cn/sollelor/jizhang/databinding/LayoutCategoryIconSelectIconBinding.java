/*
 * Wraps the icon picker's single icon cell, whose layout root is itself a QMUIRadiusImageView2
 * with no child views. bind does no id lookup. It casts the given view and stores that same object
 * as both the root and itemIcon, so either field reaches one view.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.Objects;

public final class LayoutCategoryIconSelectIconBinding implements ViewBinding {
  @NonNull
  private final QMUIRadiusImageView2 rootView;

  @NonNull
  public final QMUIRadiusImageView2 itemIcon;

  private LayoutCategoryIconSelectIconBinding(@NonNull QMUIRadiusImageView2 rootView,
      @NonNull QMUIRadiusImageView2 itemIcon) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
  }

  @Override
  @NonNull
  public QMUIRadiusImageView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoryIconSelectIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryIconSelectIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_category_icon_select_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because inflate was called without attaching, root is the image view itself. The cast in
    // bind depends on that.
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryIconSelectIconBinding bind(@NonNull View rootView) {
    // No child lookup happens that could fail, so a null root is caught here with an NPE whose
    // message is "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // itemIcon and the root are the same object. A view that is not a QMUIRadiusImageView2 makes
    // this cast throw ClassCastException.
    QMUIRadiusImageView2 itemIcon = (QMUIRadiusImageView2) rootView;

    return new LayoutCategoryIconSelectIconBinding((QMUIRadiusImageView2) rootView, itemIcon);
  }
}
