/*
 * Binds the fragment_assets layout to a holder with an add-account container, asset and debt
 * groups with their list containers, and three text views for net assets, total assets and total
 * debt. inflate builds the tree and passes it to bind, which looks up each child by id in a fixed
 * order and builds the holder only when all are found. One field, fragmentAssets, is not looked up
 * but is the root itself, so it and getRoot return the same view.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public final class FragmentAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUILinearLayout addAssetsAccount;

  /**
   * Holds the same object as rootView; bind assigns the root to it instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout fragmentAssets;

  @NonNull
  public final LinearLayout groupAssets;

  @NonNull
  public final QMUILinearLayout groupAssetsList;

  @NonNull
  public final LinearLayout groupDebt;

  @NonNull
  public final QMUILinearLayout groupDebtList;

  @NonNull
  public final TextView netAssets;

  @NonNull
  public final TextView totalAssets;

  @NonNull
  public final TextView totalDebt;

  /**
   * Takes the root twice, once as rootView and once as fragmentAssets; bind passes the same view
   * for both.
   */
  private FragmentAssetsBinding(@NonNull LinearLayout rootView,
      @NonNull QMUILinearLayout addAssetsAccount, @NonNull LinearLayout fragmentAssets,
      @NonNull LinearLayout groupAssets, @NonNull QMUILinearLayout groupAssetsList,
      @NonNull LinearLayout groupDebt, @NonNull QMUILinearLayout groupDebtList,
      @NonNull TextView netAssets, @NonNull TextView totalAssets, @NonNull TextView totalDebt) {
    this.rootView = rootView;
    this.addAssetsAccount = addAssetsAccount;
    this.fragmentAssets = fragmentAssets;
    this.groupAssets = groupAssets;
    this.groupAssetsList = groupAssetsList;
    this.groupDebt = groupDebt;
    this.groupDebtList = groupDebtList;
    this.netAssets = netAssets;
    this.totalAssets = totalAssets;
    this.totalDebt = totalDebt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent only supplying layout params; the manual add
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run add_assets_account, group_assets, group_assets_list, group_debt,
    // group_debt_list, net_assets, total_assets, total_debt, and the first null ends the search;
    // without total_assets and total_debt, only total_assets is reported.
    missingId: {
      QMUILinearLayout addAssetsAccount = ViewBindings.findChildViewById(rootView, R.id.add_assets_account);
      if (addAssetsAccount == null) {
        id = R.id.add_assets_account;
        break missingId;
      }

      // Casting the root here means a non-LinearLayout root throws ClassCastException, but only
      // after add_assets_account was found.
      LinearLayout fragmentAssets = (LinearLayout) rootView;

      LinearLayout groupAssets = ViewBindings.findChildViewById(rootView, R.id.group_assets);
      if (groupAssets == null) {
        id = R.id.group_assets;
        break missingId;
      }

      QMUILinearLayout groupAssetsList = ViewBindings.findChildViewById(rootView, R.id.group_assets_list);
      if (groupAssetsList == null) {
        id = R.id.group_assets_list;
        break missingId;
      }

      LinearLayout groupDebt = ViewBindings.findChildViewById(rootView, R.id.group_debt);
      if (groupDebt == null) {
        id = R.id.group_debt;
        break missingId;
      }

      QMUILinearLayout groupDebtList = ViewBindings.findChildViewById(rootView, R.id.group_debt_list);
      if (groupDebtList == null) {
        id = R.id.group_debt_list;
        break missingId;
      }

      TextView netAssets = ViewBindings.findChildViewById(rootView, R.id.net_assets);
      if (netAssets == null) {
        id = R.id.net_assets;
        break missingId;
      }

      TextView totalAssets = ViewBindings.findChildViewById(rootView, R.id.total_assets);
      if (totalAssets == null) {
        id = R.id.total_assets;
        break missingId;
      }

      TextView totalDebt = ViewBindings.findChildViewById(rootView, R.id.total_debt);
      if (totalDebt == null) {
        id = R.id.total_debt;
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentAssetsBinding((LinearLayout) rootView, addAssetsAccount, fragmentAssets,
          groupAssets, groupAssetsList, groupDebt, groupDebtList, netAssets, totalAssets,
          totalDebt);
    }
    // Resolves the recorded id to its full name, of the form package:id/total_assets, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
