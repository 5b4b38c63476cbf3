/*
 * Binds the activity_me_personal layout to three LinearLayout children plus the LinearLayout root.
 * inflate delegates to bind, which finds setting_list, setting_list2 and setting_list3 in that
 * order. bind constructs the binding only after all three are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityMePersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three fields share the LinearLayout type, so each field is tied only to its id. If the ids
   * were swapped in the layout, bind would still succeed.
   */
  @NonNull
  public final LinearLayout settingList;

  @NonNull
  public final LinearLayout settingList2;

  @NonNull
  public final LinearLayout settingList3;

  private ActivityMePersonalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingList, @NonNull LinearLayout settingList2,
      @NonNull LinearLayout settingList3) {
    this.rootView = rootView;
    this.settingList = settingList;
    this.settingList2 = settingList2;
    this.settingList3 = settingList3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_me_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMePersonalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // If setting_list2 is absent, setting_list resolves, id becomes R.id.setting_list2, the
      // break skips setting_list3, and the error names setting_list2.
      id = R.id.setting_list;
      LinearLayout settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.setting_list2;
      LinearLayout settingList2 = ViewBindings.findChildViewById(rootView, id);
      if (settingList2 == null) {
        break missingId;
      }

      id = R.id.setting_list3;
      LinearLayout settingList3 = ViewBindings.findChildViewById(rootView, id);
      if (settingList3 == null) {
        break missingId;
      }

      return new ActivityMePersonalBinding((LinearLayout) rootView, settingList, settingList2,
          settingList3);
    }
    // Only reached through a break, with id holding the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
