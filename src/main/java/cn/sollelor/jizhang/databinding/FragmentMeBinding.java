/*
 * Binds the fragment_me layout, whose root is a RelativeLayout holding eight required children.
 * These include QMUI layout and image widgets and the project's CZGridView. The inflate overloads
 * create the layout and pass its root to bind. bind returns the holder only when all ids are
 * found, and otherwise throws naming the first missing one.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.view.CZGridView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Typed RelativeLayout to match getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout meScrollContent;

  /**
   * The view at me_tool must be a CZGridView or a subclass, because the lookup result is assigned
   * to that type.
   */
  @NonNull
  public final CZGridView meTool;

  @NonNull
  public final TextView meUseDays;

  @NonNull
  public final QMUILinearLayout settingList;

  /**
   * A QMUIRadiusImageView, so the view at user_avatar must be of that QMUI class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final QMUIRadiusImageView userAvatar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final LinearLayout userInfoWrap;

  @NonNull
  public final TextView userNickName;

  private FragmentMeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout meScrollContent, @NonNull CZGridView meTool,
      @NonNull TextView meUseDays, @NonNull QMUILinearLayout settingList,
      @NonNull QMUIRadiusImageView userAvatar, @NonNull TextView userId,
      @NonNull LinearLayout userInfoWrap, @NonNull TextView userNickName) {
    this.rootView = rootView;
    this.meScrollContent = meScrollContent;
    this.meTool = meTool;
    this.meUseDays = meUseDays;
    this.settingList = settingList;
    this.userAvatar = userAvatar;
    this.userId = userId;
    this.userInfoWrap = userInfoWrap;
    this.userNickName = userNickName;
  }

  /**
   * Returns RelativeLayout instead of View, so relative-layout methods on the root need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching, so its layout params apply, then adds the root
   * itself when attachToParent is true.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight ids in a fixed order. If user_avatar and user_id are both absent, the
   * message names user_avatar, because it is checked first.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Every break comes after an assignment, so id always names the failed lookup when the throw
    // runs.
    int id;
    missingId: {
      id = R.id.me_scroll_content;
      LinearLayout meScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (meScrollContent == null) {
        break missingId;
      }

      id = R.id.me_tool;
      CZGridView meTool = ViewBindings.findChildViewById(rootView, id);
      if (meTool == null) {
        break missingId;
      }

      id = R.id.me_use_days;
      TextView meUseDays = ViewBindings.findChildViewById(rootView, id);
      if (meUseDays == null) {
        break missingId;
      }

      id = R.id.setting_list;
      QMUILinearLayout settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      QMUIRadiusImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_info_wrap;
      LinearLayout userInfoWrap = ViewBindings.findChildViewById(rootView, id);
      if (userInfoWrap == null) {
        break missingId;
      }

      id = R.id.user_nick_name;
      TextView userNickName = ViewBindings.findChildViewById(rootView, id);
      if (userNickName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups pass; a root of another type throws
      // ClassCastException here.
      return new FragmentMeBinding((RelativeLayout) rootView, meScrollContent, meTool, meUseDays,
          settingList, userAvatar, userId, userInfoWrap, userNickName);
    }
    // Turns the failed id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
