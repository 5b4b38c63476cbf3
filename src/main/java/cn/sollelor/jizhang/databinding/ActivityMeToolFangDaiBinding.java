/*
 * Holds typed references to the views of the activity_me_tool_fang_dai layout. These are a
 * calculate button, a TabLayout toggle, three LinearLayout groups (typeGjj, typeSy, typeZh) and
 * the EditText fields read alongside them. Either inflate overload builds the view tree from that
 * layout and hands its root to bind. bind resolves every required child by id and passes them all
 * to the private constructor, so a binding can only be created through bind. A missing child makes
 * bind throw a NullPointerException naming the resource, so callers never receive a binding with a
 * null field, and the final fields never change afterwards.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityMeToolFangDaiBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to LinearLayout, so a layout with
   * any other root type fails there with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIButton calculate;

  /**
   * Group container looked up by its own id; the typeGjj EditText fields below are found
   * separately under the root, not through this view.
   */
  @NonNull
  public final LinearLayout typeGjj;

  @NonNull
  public final EditText typeGjjAmount;

  @NonNull
  public final EditText typeGjjInterestRate;

  @NonNull
  public final EditText typeGjjYears;

  @NonNull
  public final LinearLayout typeSy;

  @NonNull
  public final EditText typeSyAmount;

  @NonNull
  public final EditText typeSyInterestRate;

  @NonNull
  public final EditText typeSyYears;

  /**
   * Declared as TabLayout, so the view with id type_toggle in this layout must be a TabLayout or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TabLayout typeToggle;

  @NonNull
  public final LinearLayout typeZh;

  @NonNull
  public final EditText typeZhAmountGjj;

  @NonNull
  public final EditText typeZhAmountSy;

  @NonNull
  public final EditText typeZhInterestRateGjj;

  @NonNull
  public final EditText typeZhInterestRateSy;

  @NonNull
  public final EditText typeZhYears;

  private ActivityMeToolFangDaiBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIButton calculate, @NonNull LinearLayout typeGjj,
      @NonNull EditText typeGjjAmount, @NonNull EditText typeGjjInterestRate,
      @NonNull EditText typeGjjYears, @NonNull LinearLayout typeSy, @NonNull EditText typeSyAmount,
      @NonNull EditText typeSyInterestRate, @NonNull EditText typeSyYears,
      @NonNull TabLayout typeToggle, @NonNull LinearLayout typeZh, @NonNull EditText typeZhAmountGjj,
      @NonNull EditText typeZhAmountSy, @NonNull EditText typeZhInterestRateGjj,
      @NonNull EditText typeZhInterestRateSy, @NonNull EditText typeZhYears) {
    this.rootView = rootView;
    this.calculate = calculate;
    this.typeGjj = typeGjj;
    this.typeGjjAmount = typeGjjAmount;
    this.typeGjjInterestRate = typeGjjInterestRate;
    this.typeGjjYears = typeGjjYears;
    this.typeSy = typeSy;
    this.typeSyAmount = typeSyAmount;
    this.typeSyInterestRate = typeSyInterestRate;
    this.typeSyYears = typeSyYears;
    this.typeToggle = typeToggle;
    this.typeZh = typeZh;
    this.typeZhAmountGjj = typeZhAmountGjj;
    this.typeZhAmountSy = typeZhAmountSy;
    this.typeZhInterestRateGjj = typeZhInterestRateGjj;
    this.typeZhInterestRateSy = typeZhInterestRateSy;
    this.typeZhYears = typeZhYears;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolFangDaiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolFangDaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false and attachment is done by hand below, so parent only supplies
    // fitting LayoutParams for the root. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_me_tool_fang_dai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolFangDaiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block gives all lookups one exit: a break skips the constructor call and leaves
    // id set to the view that was not found. Lookups run in field order starting with calculate,
    // so if several views are missing only the first of them is reported.
    missingId: {
      id = R.id.calculate;
      QMUIButton calculate = ViewBindings.findChildViewById(rootView, id);
      if (calculate == null) {
        break missingId;
      }

      id = R.id.type_gjj;
      LinearLayout typeGjj = ViewBindings.findChildViewById(rootView, id);
      if (typeGjj == null) {
        break missingId;
      }

      id = R.id.type_gjj_amount;
      EditText typeGjjAmount = ViewBindings.findChildViewById(rootView, id);
      if (typeGjjAmount == null) {
        break missingId;
      }

      id = R.id.type_gjj_interest_rate;
      EditText typeGjjInterestRate = ViewBindings.findChildViewById(rootView, id);
      if (typeGjjInterestRate == null) {
        break missingId;
      }

      id = R.id.type_gjj_years;
      EditText typeGjjYears = ViewBindings.findChildViewById(rootView, id);
      if (typeGjjYears == null) {
        break missingId;
      }

      id = R.id.type_sy;
      LinearLayout typeSy = ViewBindings.findChildViewById(rootView, id);
      if (typeSy == null) {
        break missingId;
      }

      id = R.id.type_sy_amount;
      EditText typeSyAmount = ViewBindings.findChildViewById(rootView, id);
      if (typeSyAmount == null) {
        break missingId;
      }

      id = R.id.type_sy_interest_rate;
      EditText typeSyInterestRate = ViewBindings.findChildViewById(rootView, id);
      if (typeSyInterestRate == null) {
        break missingId;
      }

      id = R.id.type_sy_years;
      EditText typeSyYears = ViewBindings.findChildViewById(rootView, id);
      if (typeSyYears == null) {
        break missingId;
      }

      id = R.id.type_toggle;
      TabLayout typeToggle = ViewBindings.findChildViewById(rootView, id);
      if (typeToggle == null) {
        break missingId;
      }

      id = R.id.type_zh;
      LinearLayout typeZh = ViewBindings.findChildViewById(rootView, id);
      if (typeZh == null) {
        break missingId;
      }

      id = R.id.type_zh_amount_gjj;
      EditText typeZhAmountGjj = ViewBindings.findChildViewById(rootView, id);
      if (typeZhAmountGjj == null) {
        break missingId;
      }

      id = R.id.type_zh_amount_sy;
      EditText typeZhAmountSy = ViewBindings.findChildViewById(rootView, id);
      if (typeZhAmountSy == null) {
        break missingId;
      }

      id = R.id.type_zh_interest_rate_gjj;
      EditText typeZhInterestRateGjj = ViewBindings.findChildViewById(rootView, id);
      if (typeZhInterestRateGjj == null) {
        break missingId;
      }

      id = R.id.type_zh_interest_rate_sy;
      EditText typeZhInterestRateSy = ViewBindings.findChildViewById(rootView, id);
      if (typeZhInterestRateSy == null) {
        break missingId;
      }

      id = R.id.type_zh_years;
      EditText typeZhYears = ViewBindings.findChildViewById(rootView, id);
      if (typeZhYears == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views.
      return new ActivityMeToolFangDaiBinding((LinearLayout) rootView, calculate, typeGjj,
          typeGjjAmount, typeGjjInterestRate, typeGjjYears, typeSy, typeSyAmount,
          typeSyInterestRate, typeSyYears, typeToggle, typeZh, typeZhAmountGjj, typeZhAmountSy,
          typeZhInterestRateGjj, typeZhInterestRateSy, typeZhYears);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // so a missing type_zh_years yields a name ending in id/type_zh_years.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
