/*
 * Binds the activity_main layout to fifteen required views: one FrameLayout, five LinearLayout
 * items, five ImageViews and four TextViews. Both inflate overloads inflate the resource and pass
 * the root to bind. bind resolves every view by id, in the alphabetical order of the id names,
 * beneath that root. Only when all fifteen are found does it call the private constructor, which
 * copies them into final public fields. The first id that fails to resolve ends the lookups and is
 * reported by name in a NullPointerException.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

/**
 * Each field is set once in the constructor and never reassigned. The binding keeps no other state
 * and does no work after bind returns.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container view resolved by id like the rest. The binding only holds the reference and places
   * nothing in it.
   */
  @NonNull
  public final FrameLayout mainNavFragment;

  /**
   * Fields are grouped by id prefix. The record item has an item field but no icon or title field,
   * and the add icon has no item or title field.
   */
  @NonNull
  public final ImageView navAddIc;

  @NonNull
  public final ImageView navHomeIc;

  @NonNull
  public final TextView navHomeTitle;

  @NonNull
  public final LinearLayout navItemHome;

  @NonNull
  public final LinearLayout navItemMe;

  @NonNull
  public final LinearLayout navItemNote;

  @NonNull
  public final LinearLayout navItemRecord;

  @NonNull
  public final LinearLayout navItemShop;

  @NonNull
  public final ImageView navMeIc;

  @NonNull
  public final TextView navMeTitle;

  @NonNull
  public final ImageView navNoteIc;

  @NonNull
  public final TextView navNoteTitle;

  @NonNull
  public final ImageView navShopIc;

  @NonNull
  public final TextView navShopTitle;

  /**
   * Arguments are sorted by id name, matching the order in which bind checks the views.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mainNavFragment, @NonNull ImageView navAddIc,
      @NonNull ImageView navHomeIc, @NonNull TextView navHomeTitle,
      @NonNull LinearLayout navItemHome, @NonNull LinearLayout navItemMe,
      @NonNull LinearLayout navItemNote, @NonNull LinearLayout navItemRecord,
      @NonNull LinearLayout navItemShop, @NonNull ImageView navMeIc, @NonNull TextView navMeTitle,
      @NonNull ImageView navNoteIc, @NonNull TextView navNoteTitle, @NonNull ImageView navShopIc,
      @NonNull TextView navShopTitle) {
    this.rootView = rootView;
    this.mainNavFragment = mainNavFragment;
    this.navAddIc = navAddIc;
    this.navHomeIc = navHomeIc;
    this.navHomeTitle = navHomeTitle;
    this.navItemHome = navItemHome;
    this.navItemMe = navItemMe;
    this.navItemNote = navItemNote;
    this.navItemRecord = navItemRecord;
    this.navItemShop = navItemShop;
    this.navMeIc = navMeIc;
    this.navMeTitle = navMeTitle;
    this.navNoteIc = navNoteIc;
    this.navNoteTitle = navNoteTitle;
    this.navShopIc = navShopIc;
    this.navShopTitle = navShopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Attaching is done only by the addView below, which throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // All fifteen lookups share one id variable and one exit. For example, if nav_item_record is
      // missing, the seven lookups before it succeed, the eighth breaks out with id set to
      // R.id.nav_item_record, and the remaining seven are skipped.
      id = R.id.main_nav_fragment;
      FrameLayout mainNavFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavFragment == null) {
        break missingId;
      }

      id = R.id.nav_add_ic;
      ImageView navAddIc = ViewBindings.findChildViewById(rootView, id);
      if (navAddIc == null) {
        break missingId;
      }

      id = R.id.nav_home_ic;
      ImageView navHomeIc = ViewBindings.findChildViewById(rootView, id);
      if (navHomeIc == null) {
        break missingId;
      }

      id = R.id.nav_home_title;
      TextView navHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (navHomeTitle == null) {
        break missingId;
      }

      id = R.id.nav_item_home;
      LinearLayout navItemHome = ViewBindings.findChildViewById(rootView, id);
      if (navItemHome == null) {
        break missingId;
      }

      id = R.id.nav_item_me;
      LinearLayout navItemMe = ViewBindings.findChildViewById(rootView, id);
      if (navItemMe == null) {
        break missingId;
      }

      id = R.id.nav_item_note;
      LinearLayout navItemNote = ViewBindings.findChildViewById(rootView, id);
      if (navItemNote == null) {
        break missingId;
      }

      id = R.id.nav_item_record;
      LinearLayout navItemRecord = ViewBindings.findChildViewById(rootView, id);
      if (navItemRecord == null) {
        break missingId;
      }

      id = R.id.nav_item_shop;
      LinearLayout navItemShop = ViewBindings.findChildViewById(rootView, id);
      if (navItemShop == null) {
        break missingId;
      }

      id = R.id.nav_me_ic;
      ImageView navMeIc = ViewBindings.findChildViewById(rootView, id);
      if (navMeIc == null) {
        break missingId;
      }

      id = R.id.nav_me_title;
      TextView navMeTitle = ViewBindings.findChildViewById(rootView, id);
      if (navMeTitle == null) {
        break missingId;
      }

      id = R.id.nav_note_ic;
      ImageView navNoteIc = ViewBindings.findChildViewById(rootView, id);
      if (navNoteIc == null) {
        break missingId;
      }

      id = R.id.nav_note_title;
      TextView navNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (navNoteTitle == null) {
        break missingId;
      }

      id = R.id.nav_shop_ic;
      ImageView navShopIc = ViewBindings.findChildViewById(rootView, id);
      if (navShopIc == null) {
        break missingId;
      }

      id = R.id.nav_shop_title;
      TextView navShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (navShopTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast requires the root to be
      // a LinearLayout, or ClassCastException is thrown.
      return new ActivityMainBinding((LinearLayout) rootView, mainNavFragment, navAddIc, navHomeIc,
          navHomeTitle, navItemHome, navItemMe, navItemNote, navItemRecord, navItemShop, navMeIc,
          navMeTitle, navNoteIc, navNoteTitle, navShopIc, navShopTitle);
    }
    // getResourceName turns the kept id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
