/*
 * Wraps one row of the chart ranking list: a LinearLayout root with text for the amount, category
 * and ratio, a rounded icon image and a ProgressBar for the ratio. The inflate overloads create
 * the row and hand it to bind. bind resolves the five children by id in a fixed order and throws
 * on the first missing one. Every field of a returned holder is therefore non-null.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class ListItemChartRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView itemCategory;

  @NonNull
  public final QMUIRadiusImageView2 itemIcon;

  /**
   * The ratio appears twice: as text in itemRatio and as a bar in itemRatioBar. Callers that show
   * a ratio set both views.
   */
  @NonNull
  public final TextView itemRatio;

  @NonNull
  public final ProgressBar itemRatioBar;

  private ListItemChartRankingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAmount, @NonNull TextView itemCategory,
      @NonNull QMUIRadiusImageView2 itemIcon, @NonNull TextView itemRatio,
      @NonNull ProgressBar itemRatioBar) {
    this.rootView = rootView;
    this.itemAmount = itemAmount;
    this.itemCategory = itemCategory;
    this.itemIcon = itemIcon;
    this.itemRatio = itemRatio;
    this.itemRatioBar = itemRatioBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChartRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChartRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so inflate returns the row root for bind. The optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chart_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChartRankingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of lookups: item_amount, item_category, item_icon, item_ratio, item_ratio_bar. id is
      // set before each one, so a failure names exactly that view. For example, if only
      // item_ratio_bar is missing, four lookups succeed and the message names item_ratio_bar.
      id = R.id.item_amount;
      TextView itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_category;
      TextView itemCategory = ViewBindings.findChildViewById(rootView, id);
      if (itemCategory == null) {
        break missingId;
      }

      id = R.id.item_icon;
      QMUIRadiusImageView2 itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_ratio;
      TextView itemRatio = ViewBindings.findChildViewById(rootView, id);
      if (itemRatio == null) {
        break missingId;
      }

      // The bar is looked up as a ProgressBar, while the ratio text above it is a TextView.
      id = R.id.item_ratio_bar;
      ProgressBar itemRatioBar = ViewBindings.findChildViewById(rootView, id);
      if (itemRatioBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ListItemChartRankingBinding((LinearLayout) rootView, itemAmount, itemCategory,
          itemIcon, itemRatio, itemRatioBar);
    }
    // The missing id is converted to its resource name, and an NPE carrying that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
