/*
 * Wraps the activity_assets_detail layout, exposing six views that show one asset: amount with its
 * title, icon, name, memo, and a QMUILinearLayout for history. inflate builds the tree and calls
 * bind. bind resolves the six children in a fixed order and throws on the first that is absent.
 * The fields only reference views; filling them with data is up to the caller.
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

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class ActivityAssetsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shows the amount as text; any number formatting is done by whoever sets it.
   */
  @NonNull
  public final TextView assetsAmount;

  /**
   * A separate label for the amount, kept apart from the value so each can be set on its own.
   */
  @NonNull
  public final TextView assetsAmountTitle;

  /**
   * Typed as the QMUI library layout, so the layout file must use that class at assets_history.
   */
  @NonNull
  public final QMUILinearLayout assetsHistory;

  @NonNull
  public final ImageView assetsIcon;

  @NonNull
  public final TextView assetsMemo;

  @NonNull
  public final TextView assetsName;

  private ActivityAssetsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetsAmount, @NonNull TextView assetsAmountTitle,
      @NonNull QMUILinearLayout assetsHistory, @NonNull ImageView assetsIcon,
      @NonNull TextView assetsMemo, @NonNull TextView assetsName) {
    this.rootView = rootView;
    this.assetsAmount = assetsAmount;
    this.assetsAmountTitle = assetsAmountTitle;
    this.assetsHistory = assetsHistory;
    this.assetsIcon = assetsIcon;
    this.assetsMemo = assetsMemo;
    this.assetsName = assetsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with a null parent and false, so no layout params come
   * from a parent.
   */
  @NonNull
  public static ActivityAssetsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_assets_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetsDetailBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run amount, amount title, history, icon, memo, name. If assets_icon is the first
    // absent one, id holds assets_icon at the break, so the message names it and memo and name are
    // not searched.
    missingId: {
      id = R.id.assets_amount;
      TextView assetsAmount = ViewBindings.findChildViewById(rootView, id);
      if (assetsAmount == null) {
        break missingId;
      }

      id = R.id.assets_amount_title;
      TextView assetsAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetsAmountTitle == null) {
        break missingId;
      }

      id = R.id.assets_history;
      QMUILinearLayout assetsHistory = ViewBindings.findChildViewById(rootView, id);
      if (assetsHistory == null) {
        break missingId;
      }

      id = R.id.assets_icon;
      ImageView assetsIcon = ViewBindings.findChildViewById(rootView, id);
      if (assetsIcon == null) {
        break missingId;
      }

      id = R.id.assets_memo;
      TextView assetsMemo = ViewBindings.findChildViewById(rootView, id);
      if (assetsMemo == null) {
        break missingId;
      }

      id = R.id.assets_name;
      TextView assetsName = ViewBindings.findChildViewById(rootView, id);
      if (assetsName == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed, so every public field is non-null.
      return new ActivityAssetsDetailBinding((LinearLayout) rootView, assetsAmount,
          assetsAmountTitle, assetsHistory, assetsIcon, assetsMemo, assetsName);
    }
    // If the ID has no resource name, getResourceName itself throws, and that exception replaces
    // the missing-view one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
