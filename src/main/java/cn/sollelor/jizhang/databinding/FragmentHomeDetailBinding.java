/*
 * Binds the fragment_home_detail layout. It holds a list, an empty-record placeholder, and a
 * refresh container with its header and footer, all typed as the project's own refresh classes.
 * The inflate overloads create the layout; bind checks the five ids in order and returns the
 * holder only when all exist, otherwise throwing with the first missing id's resource name.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.view.InScroll.SmartRefreshLayoutIn;
import cn.sollelor.jizhang.view.refreshlayout.DetailRefreshFooter;
import cn.sollelor.jizhang.view.refreshlayout.DetailRefreshHeader;

public final class FragmentHomeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView detailList;

  @NonNull
  public final LinearLayout detailNoRecord;

  /**
   * Typed as SmartRefreshLayoutIn, so the view at detail_refresh must be that class or a subclass.
   * Its header and footer are separate fields, each looked up from the root.
   */
  @NonNull
  public final SmartRefreshLayoutIn detailRefresh;

  @NonNull
  public final DetailRefreshFooter detailRefreshFooter;

  @NonNull
  public final DetailRefreshHeader detailRefreshHeader;

  private FragmentHomeDetailBinding(@NonNull LinearLayout rootView, @NonNull ListView detailList,
      @NonNull LinearLayout detailNoRecord, @NonNull SmartRefreshLayoutIn detailRefresh,
      @NonNull DetailRefreshFooter detailRefreshFooter,
      @NonNull DetailRefreshHeader detailRefreshHeader) {
    this.rootView = rootView;
    this.detailList = detailList;
    this.detailNoRecord = detailNoRecord;
    this.detailRefresh = detailRefresh;
    this.detailRefreshFooter = detailRefreshFooter;
    this.detailRefreshHeader = detailRefreshHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds a freshly inflated layout with no parent; the root's layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentHomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent's layout params apply, and attaches manually when
   * requested. The layout root, not the parent, goes to bind.
   */
  @NonNull
  public static FragmentHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks detail_list first and detail_refresh_header last. If several ids are missing, the one
   * reported is whichever comes first in that order.
   */
  @NonNull
  public static FragmentHomeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still set to that view's id, which the throw below
    // reports.
    missingId: {
      id = R.id.detail_list;
      ListView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.detail_no_record;
      LinearLayout detailNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (detailNoRecord == null) {
        break missingId;
      }

      id = R.id.detail_refresh;
      SmartRefreshLayoutIn detailRefresh = ViewBindings.findChildViewById(rootView, id);
      if (detailRefresh == null) {
        break missingId;
      }

      id = R.id.detail_refresh_footer;
      DetailRefreshFooter detailRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (detailRefreshFooter == null) {
        break missingId;
      }

      id = R.id.detail_refresh_header;
      DetailRefreshHeader detailRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailRefreshHeader == null) {
        break missingId;
      }

      return new FragmentHomeDetailBinding((LinearLayout) rootView, detailList, detailNoRecord,
          detailRefresh, detailRefreshFooter, detailRefreshHeader);
    }
    // Resolves the numeric id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
