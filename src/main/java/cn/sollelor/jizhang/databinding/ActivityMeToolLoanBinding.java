/*
 * Holds typed references to the views of the activity_me_tool_loan layout. The layout mixes three
 * EditText inputs (amount, cycle, interestRate) with TextView labels and outputs and a GridLayout
 * resultWrap. inflate builds the tree and hands its root to bind. bind resolves all ten children
 * by id in field order and throws a NullPointerException naming the first missing one; otherwise
 * it passes them to the private constructor. The references are final and fixed from then on.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ActivityMeToolLoanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final TextView aprTitle;

  @NonNull
  public final TextView aprValue;

  @NonNull
  public final EditText cycle;

  @NonNull
  public final TextView cycleUnit;

  /**
   * Bound under R.id.interest, the same constant ActivityMeToolFangDaiResultBinding uses; lookups
   * are scoped to each binding's own root, so they stay independent.
   */
  @NonNull
  public final TextView interest;

  /**
   * An EditText here, although the result layout binds the same R.id.interest_rate to a TextView;
   * the view class is fixed per layout, so the id alone does not tell which type a binding
   * expects.
   */
  @NonNull
  public final EditText interestRate;

  @NonNull
  public final TextView principalInterest;

  @NonNull
  public final TextView rateWay;

  /**
   * This is the framework android.widget.GridLayout, so the layout must use that class; the
   * androidx GridLayout is not a subclass of it and would fail the cast in bind.
   */
  @NonNull
  public final GridLayout resultWrap;

  private ActivityMeToolLoanBinding(@NonNull LinearLayout rootView, @NonNull EditText amount,
      @NonNull TextView aprTitle, @NonNull TextView aprValue, @NonNull EditText cycle,
      @NonNull TextView cycleUnit, @NonNull TextView interest, @NonNull EditText interestRate,
      @NonNull TextView principalInterest, @NonNull TextView rateWay,
      @NonNull GridLayout resultWrap) {
    this.rootView = rootView;
    this.amount = amount;
    this.aprTitle = aprTitle;
    this.aprValue = aprValue;
    this.cycle = cycle;
    this.cycleUnit = cycleUnit;
    this.interest = interest;
    this.interestRate = interestRate;
    this.principalInterest = principalInterest;
    this.rateWay = rateWay;
    this.resultWrap = resultWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done only by the explicit addView below; with attachToParent true a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_me_tool_loan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolLoanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Ten lookups in field order; a break leaves id on the one that failed, so a missing cycle is
    // reported even if cycle_unit after it is also missing.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.apr_title;
      TextView aprTitle = ViewBindings.findChildViewById(rootView, id);
      if (aprTitle == null) {
        break missingId;
      }

      id = R.id.apr_value;
      TextView aprValue = ViewBindings.findChildViewById(rootView, id);
      if (aprValue == null) {
        break missingId;
      }

      id = R.id.cycle;
      EditText cycle = ViewBindings.findChildViewById(rootView, id);
      if (cycle == null) {
        break missingId;
      }

      id = R.id.cycle_unit;
      TextView cycleUnit = ViewBindings.findChildViewById(rootView, id);
      if (cycleUnit == null) {
        break missingId;
      }

      id = R.id.interest;
      TextView interest = ViewBindings.findChildViewById(rootView, id);
      if (interest == null) {
        break missingId;
      }

      id = R.id.interest_rate;
      EditText interestRate = ViewBindings.findChildViewById(rootView, id);
      if (interestRate == null) {
        break missingId;
      }

      id = R.id.principal_interest;
      TextView principalInterest = ViewBindings.findChildViewById(rootView, id);
      if (principalInterest == null) {
        break missingId;
      }

      id = R.id.rate_way;
      TextView rateWay = ViewBindings.findChildViewById(rootView, id);
      if (rateWay == null) {
        break missingId;
      }

      id = R.id.result_wrap;
      GridLayout resultWrap = ViewBindings.findChildViewById(rootView, id);
      if (resultWrap == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with another root type fails with
      // ClassCastException after all ten children were found.
      return new ActivityMeToolLoanBinding((LinearLayout) rootView, amount, aprTitle, aprValue,
          cycle, cycleUnit, interest, interestRate, principalInterest, rateWay, resultWrap);
    }
    // getResourceName yields the full package:type/entry name of the failed id, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
