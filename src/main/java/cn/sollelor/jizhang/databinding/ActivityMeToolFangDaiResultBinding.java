/*
 * Holds typed references to the views of the activity_me_tool_fang_dai_result layout: six
 * TextViews, a PieChart, a TableLayout and a TabLayout toggle. The inflate overloads build the
 * layout and pass the root to bind. bind resolves the nine children by id in field order and hands
 * them to the private constructor, or throws a NullPointerException naming the first id it cannot
 * find. The fields are final and never reassigned.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMeToolFangDaiResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView interest;

  @NonNull
  public final TextView interestRate;

  @NonNull
  public final TextView loanAmount;

  @NonNull
  public final TextView monthlyPayment;

  /**
   * Declared as the charting library's PieChart, so the view with id pie_chart must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView repaymentAmount;

  /**
   * bind checks only that this TableLayout exists and makes no assumption about any rows inside
   * it.
   */
  @NonNull
  public final TableLayout repaymentDetails;

  /**
   * Uses the same R.id.type_toggle constant as ActivityMeToolFangDaiBinding; each bind searches
   * only under its own root, so the two lookups never see each other's view.
   */
  @NonNull
  public final TabLayout typeToggle;

  @NonNull
  public final TextView years;

  private ActivityMeToolFangDaiResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView interest, @NonNull TextView interestRate, @NonNull TextView loanAmount,
      @NonNull TextView monthlyPayment, @NonNull PieChart pieChart,
      @NonNull TextView repaymentAmount, @NonNull TableLayout repaymentDetails,
      @NonNull TabLayout typeToggle, @NonNull TextView years) {
    this.rootView = rootView;
    this.interest = interest;
    this.interestRate = interestRate;
    this.loanAmount = loanAmount;
    this.monthlyPayment = monthlyPayment;
    this.pieChart = pieChart;
    this.repaymentAmount = repaymentAmount;
    this.repaymentDetails = repaymentDetails;
    this.typeToggle = typeToggle;
    this.years = years;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolFangDaiResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolFangDaiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater uses parent only for LayoutParams; a null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_me_tool_fang_dai_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolFangDaiResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Nine lookups in field order; the first null skips the constructor and leaves id pointing at
    // that view for the error message.
    missingId: {
      id = R.id.interest;
      TextView interest = ViewBindings.findChildViewById(rootView, id);
      if (interest == null) {
        break missingId;
      }

      id = R.id.interest_rate;
      TextView interestRate = ViewBindings.findChildViewById(rootView, id);
      if (interestRate == null) {
        break missingId;
      }

      id = R.id.loan_amount;
      TextView loanAmount = ViewBindings.findChildViewById(rootView, id);
      if (loanAmount == null) {
        break missingId;
      }

      id = R.id.monthly_payment;
      TextView monthlyPayment = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPayment == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.repayment_amount;
      TextView repaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAmount == null) {
        break missingId;
      }

      id = R.id.repayment_details;
      TableLayout repaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (repaymentDetails == null) {
        break missingId;
      }

      id = R.id.type_toggle;
      TabLayout typeToggle = ViewBindings.findChildViewById(rootView, id);
      if (typeToggle == null) {
        break missingId;
      }

      id = R.id.years;
      TextView years = ViewBindings.findChildViewById(rootView, id);
      if (years == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a layout whose root has another type fails with
      // ClassCastException even when every child was found.
      return new ActivityMeToolFangDaiResultBinding((LinearLayout) rootView, interest, interestRate,
          loanAmount, monthlyPayment, pieChart, repaymentAmount, repaymentDetails, typeToggle,
          years);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
