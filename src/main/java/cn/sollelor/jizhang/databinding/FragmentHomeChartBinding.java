/*
 * Gives typed access to the views of the fragment_home_chart layout, including a chart of the
 * project's LineChartIn type. The inflate overloads create the layout and pass its root to bind.
 * bind checks the eight required child ids in order and builds the holder only when all are found;
 * otherwise it throws, naming the first missing id. The holder cannot change after construction
 * and stays tied to the view tree it was bound to.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.view.InScroll.LineChartIn;

public final class FragmentHomeChartBinding implements ViewBinding {
  /**
   * The outer LinearLayout, returned by getRoot. bind casts the incoming view to this type, and it
   * is the only field not found by an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout expensesNoRecord;

  @NonNull
  public final LinearLayout expensesRanking;

  @NonNull
  public final LinearLayout incomeNoRecord;

  @NonNull
  public final LinearLayout incomeRanking;

  @NonNull
  public final LineChartIn lineChart;

  @NonNull
  public final TextView markerDate;

  @NonNull
  public final TextView markerExpenses;

  @NonNull
  public final TextView markerIncome;

  private FragmentHomeChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout expensesNoRecord, @NonNull LinearLayout expensesRanking,
      @NonNull LinearLayout incomeNoRecord, @NonNull LinearLayout incomeRanking,
      @NonNull LineChartIn lineChart, @NonNull TextView markerDate,
      @NonNull TextView markerExpenses, @NonNull TextView markerIncome) {
    this.rootView = rootView;
    this.expensesNoRecord = expensesNoRecord;
    this.expensesRanking = expensesRanking;
    this.incomeNoRecord = incomeNoRecord;
    this.incomeRanking = incomeRanking;
    this.lineChart = lineChart;
    this.markerDate = markerDate;
    this.markerExpenses = markerExpenses;
    this.markerIncome = markerIncome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not applied, then binds the
   * result.
   */
  @NonNull
  public static FragmentHomeChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching, so the parent's layout params apply, and
   * attaches by hand when asked. bind always receives the layout root.
   */
  @NonNull
  public static FragmentHomeChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id wins: if marker_date and marker_income are both absent, the message names
   * marker_date, because it is checked earlier.
   */
  @NonNull
  public static FragmentHomeChartBinding bind(@NonNull View rootView) {
    // Every break follows an assignment to id, so the error path always knows which lookup failed.
    int id;
    missingId: {
      id = R.id.expenses_no_record;
      LinearLayout expensesNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (expensesNoRecord == null) {
        break missingId;
      }

      id = R.id.expenses_ranking;
      LinearLayout expensesRanking = ViewBindings.findChildViewById(rootView, id);
      if (expensesRanking == null) {
        break missingId;
      }

      id = R.id.income_no_record;
      LinearLayout incomeNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (incomeNoRecord == null) {
        break missingId;
      }

      id = R.id.income_ranking;
      LinearLayout incomeRanking = ViewBindings.findChildViewById(rootView, id);
      if (incomeRanking == null) {
        break missingId;
      }

      id = R.id.line_chart;
      // The generic result is assigned to LineChartIn, so the view at line_chart must be that
      // class or a subclass. A view of another type fails here with ClassCastException rather than
      // breaking out.
      LineChartIn lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.marker_date;
      TextView markerDate = ViewBindings.findChildViewById(rootView, id);
      if (markerDate == null) {
        break missingId;
      }

      id = R.id.marker_expenses;
      TextView markerExpenses = ViewBindings.findChildViewById(rootView, id);
      if (markerExpenses == null) {
        break missingId;
      }

      id = R.id.marker_income;
      TextView markerIncome = ViewBindings.findChildViewById(rootView, id);
      if (markerIncome == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after all eight lookups have passed.
      return new FragmentHomeChartBinding((LinearLayout) rootView, expensesNoRecord,
          expensesRanking, incomeNoRecord, incomeRanking, lineChart, markerDate, markerExpenses,
          markerIncome);
    }
    // Converts the failed numeric id into its resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
