/*
 * Binds the activity_me_tool_deposit layout to three EditText inputs, three TextViews and a
 * GridLayout, all of them required. Both inflate overloads end in bind. bind resolves the seven
 * views by id, in alphabetical order, beneath the root and passes them to the private constructor.
 * The first missing view aborts with a NullPointerException naming its resource. The binding only
 * holds references; reading the inputs and writing the TextViews is left to the code that owns it.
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

public final class ActivityMeToolDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final EditText cycle;

  @NonNull
  public final TextView cycleUnit;

  @NonNull
  public final TextView interest;

  @NonNull
  public final EditText interestRate;

  @NonNull
  public final TextView principalInterest;

  /**
   * findChildViewById is generic, so if the result_wrap id sits on a view that is not a
   * GridLayout, the assignment in bind fails with ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final GridLayout resultWrap;

  private ActivityMeToolDepositBinding(@NonNull LinearLayout rootView, @NonNull EditText amount,
      @NonNull EditText cycle, @NonNull TextView cycleUnit, @NonNull TextView interest,
      @NonNull EditText interestRate, @NonNull TextView principalInterest,
      @NonNull GridLayout resultWrap) {
    this.rootView = rootView;
    this.amount = amount;
    this.cycle = cycle;
    this.cycleUnit = cycleUnit;
    this.interest = interest;
    this.interestRate = interestRate;
    this.principalInterest = principalInterest;
    this.resultWrap = resultWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeToolDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeToolDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The addView below runs only when attachToParent is true and
    // throws if parent is null.
    View root = inflater.inflate(R.layout.activity_me_tool_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeToolDepositBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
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

      // interest and interest_rate are separate ids bound to different types, a TextView and an
      // EditText, so each lookup checks only its own id and type.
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

      id = R.id.result_wrap;
      GridLayout resultWrap = ViewBindings.findChildViewById(rootView, id);
      if (resultWrap == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityMeToolDepositBinding((LinearLayout) rootView, amount, cycle, cycleUnit,
          interest, interestRate, principalInterest, resultWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full resource name of the first id that failed, in
    // package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
