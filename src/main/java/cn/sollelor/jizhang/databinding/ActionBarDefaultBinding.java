/*
 * Wraps the action_bar_default layout, exposing its back ImageView, title TextView and bottom_wrap
 * LinearLayout as fields. inflate builds the tree and defers to bind. bind resolves the three
 * children in a fixed order and fails on the first one that is absent. The root LinearLayout is
 * stored twice, as rootView and as actionBar.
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

public final class ActionBarDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, since bind takes it from the root by a cast rather than
   * by an ID lookup.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final LinearLayout bottomWrap;

  private ActionBarDefaultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull ImageView actionBarBack, @NonNull TextView actionBarTitle,
      @NonNull LinearLayout bottomWrap) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.bottomWrap = bottomWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, so the
    // caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps one path to bind whether or not
    // the caller wants the view attached.
    View root = inflater.inflate(R.layout.action_bar_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarDefaultBinding bind(@NonNull View rootView) {
    // The root view itself is the action bar; the remaining views are required children.
    LinearLayout actionBar = (LinearLayout) rootView;

    int id;
    // Each step sets id before its search, so a break leaves id naming the view that was not
    // found. For example, if action_bar_title is absent, the message names action_bar_title and
    // bottom_wrap is never searched.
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

      id = R.id.bottom_wrap;
      LinearLayout bottomWrap = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrap == null) {
        break missingId;
      }

      return new ActionBarDefaultBinding((LinearLayout) rootView, actionBar, actionBarBack,
          actionBarTitle, bottomWrap);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
