/*
 * Wraps a list row for an account book template: a LinearLayout root with a detail TextView, an
 * ImageView and a title TextView. The inflate overloads build the row and pass it to bind. bind
 * resolves tmpl_detail, tmpl_image and tmpl_title in that order and throws on the first id it does
 * not find. A returned instance therefore always has all three children.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ListItemAccountBookTmplBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tmplDetail;

  @NonNull
  public final ImageView tmplImage;

  @NonNull
  public final TextView tmplTitle;

  private ListItemAccountBookTmplBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tmplDetail, @NonNull ImageView tmplImage, @NonNull TextView tmplTitle) {
    this.rootView = rootView;
    this.tmplDetail = tmplDetail;
    this.tmplImage = tmplImage;
    this.tmplTitle = tmplTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountBookTmplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountBookTmplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result equal to the row root, which bind casts. When
    // attachToParent is true the row is added below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.list_item_account_book_tmpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountBookTmplBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the id of the lookup in progress. A missing tmpl_image, after tmpl_detail
      // was found, yields an exception naming tmpl_image.
      id = R.id.tmpl_detail;
      TextView tmplDetail = ViewBindings.findChildViewById(rootView, id);
      if (tmplDetail == null) {
        break missingId;
      }

      id = R.id.tmpl_image;
      ImageView tmplImage = ViewBindings.findChildViewById(rootView, id);
      if (tmplImage == null) {
        break missingId;
      }

      id = R.id.tmpl_title;
      TextView tmplTitle = ViewBindings.findChildViewById(rootView, id);
      if (tmplTitle == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a LinearLayout.
      return new ListItemAccountBookTmplBinding((LinearLayout) rootView, tmplDetail, tmplImage,
          tmplTitle);
    }
    // The numeric id is mapped to its resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
