/*
 * Gives typed access to the views of the activity_search layout. inflate builds the view tree,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up seven child views
 * by ID, in the same order as the fields, and constructs the binding only if all are present.
 * Otherwise it throws, naming the first ID it could not find.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a LinearLayout and getRoot returns it with that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields are final and filled only from lookups that bind has checked for null.
   */
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final LinearLayout searchBarWrap;

  @NonNull
  public final ListView searchDetail;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchEmpty;

  @NonNull
  public final LinearLayout searchNoRecord;

  /**
   * Private so that bind is the only way in and an instance never holds a missing view.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionBarBack,
      @NonNull TextView actionBarTitle, @NonNull LinearLayout searchBarWrap,
      @NonNull ListView searchDetail, @NonNull EditText searchEdit, @NonNull ImageView searchEmpty,
      @NonNull LinearLayout searchNoRecord) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.searchBarWrap = searchBarWrap;
    this.searchDetail = searchDetail;
    this.searchEdit = searchEdit;
    this.searchEmpty = searchEmpty;
    this.searchNoRecord = searchNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, since it is dereferenced for
   * addView.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; passing the parent only supplies layout params. Attaching
    // is done separately, because inflating with attachToRoot true would return the parent, not
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the seven IDs below and whose root is a LinearLayout;
   * otherwise it throws.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. If search_detail is absent, for example, the lookups stop there and id equals
    // R.id.search_detail.
    missingId: {
      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.search_bar_wrap;
      LinearLayout searchBarWrap = ViewBindings.findChildViewById(rootView, id);
      if (searchBarWrap == null) {
        break missingId;
      }

      id = R.id.search_detail;
      ListView searchDetail = ViewBindings.findChildViewById(rootView, id);
      if (searchDetail == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_empty;
      ImageView searchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.search_no_record;
      LinearLayout searchNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (searchNoRecord == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, actionBarBack, actionBarTitle,
          searchBarWrap, searchDetail, searchEdit, searchEmpty, searchNoRecord);
    }
    // The resource name, such as cn.sollelor.jizhang:id/search_edit, makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
