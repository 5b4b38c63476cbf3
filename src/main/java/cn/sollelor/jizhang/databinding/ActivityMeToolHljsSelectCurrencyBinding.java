/*
 * Holds typed references to the views of the activity_me_tool_hljs_select_currency layout: an
 * ExpandableListView currencyList, a QMUIRoundButton currentNav, a TextView listHeader and a
 * LinearLayout listNav. inflate creates the tree and passes the root to bind. bind resolves the
 * four children in that order and throws a NullPointerException naming the first one it cannot
 * find. Otherwise the private constructor stores the four children in final fields.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActivityMeToolHljsSelectCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ExpandableListView in the layout; a plain ListView under this id would fail the
   * cast in bind.
   */
  @NonNull
  public final ExpandableListView currencyList;

  @NonNull
  public final QMUIRoundButton currentNav;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final LinearLayout listNav;

  private ActivityMeToolHljsSelectCurrencyBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView currencyList, @NonNull QMUIRoundButton currentNav,
      @NonNull TextView listHeader, @NonNull LinearLayout listNav) {
    this.rootView = rootView;
    this.currencyList = currencyList;
    this.currentNav = currentNav;
    this.listHeader = listHeader;
    this.listNav = listNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolHljsSelectCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolHljsSelectCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, so attachment happens only through the explicit addView; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_me_tool_hljs_select_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolHljsSelectCurrencyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.currency_list;
      ExpandableListView currencyList = ViewBindings.findChildViewById(rootView, id);
      if (currencyList == null) {
        break missingId;
      }

      // Typed as QMUIRoundButton, so the view with id current_nav must be that class for the
      // assignment to succeed.
      id = R.id.current_nav;
      QMUIRoundButton currentNav = ViewBindings.findChildViewById(rootView, id);
      if (currentNav == null) {
        break missingId;
      }

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.list_nav;
      LinearLayout listNav = ViewBindings.findChildViewById(rootView, id);
      if (listNav == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast requires a
      // LinearLayout.
      return new ActivityMeToolHljsSelectCurrencyBinding((LinearLayout) rootView, currencyList,
          currentNav, listHeader, listNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
