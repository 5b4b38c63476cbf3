/*
 * Wraps the activity_category_add layout for creating a category: a rounded QMUI image for the
 * icon, a LinearLayout to pick an icon, and an EditText for the name. inflate builds the tree and
 * passes it to bind. bind resolves the icon, the picker and the name in that order, and throws on
 * the first that is absent.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class ActivityCategoryAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as QMUIRadiusImageView2, a QMUI library image view, so the layout must declare that
   * class at category_icon.
   */
  @NonNull
  public final QMUIRadiusImageView2 categoryIcon;

  /**
   * The icon-picker container, kept separate from the icon image itself; the caller decides what
   * tapping it does.
   */
  @NonNull
  public final LinearLayout categoryIconSelect;

  /**
   * The name input; its text is returned unvalidated, so empty names must be handled by the
   * caller.
   */
  @NonNull
  public final EditText categoryName;

  private ActivityCategoryAddBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView2 categoryIcon, @NonNull LinearLayout categoryIconSelect,
      @NonNull EditText categoryName) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.categoryIconSelect = categoryIconSelect;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the binding's root stands alone until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; the explicit addView needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_category_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryAddBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // If category_icon_select is missing, id holds that ID at the break and category_name is not
    // searched, so a second missing view shows up only after the first is fixed.
    missingId: {
      id = R.id.category_icon;
      QMUIRadiusImageView2 categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_icon_select;
      LinearLayout categoryIconSelect = ViewBindings.findChildViewById(rootView, id);
      if (categoryIconSelect == null) {
        break missingId;
      }

      id = R.id.category_name;
      EditText categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // All three children passed their null checks; the root must be a LinearLayout for the cast.
      return new ActivityCategoryAddBinding((LinearLayout) rootView, categoryIcon,
          categoryIconSelect, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
