/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without doing their own id lookups. Either inflate overload builds the layout and hands its root
 * to bind. bind finds each required child by id and builds the holder only when all of them exist;
 * otherwise it throws, naming the first id it could not find. Every field is final and set once in
 * the private constructor, so a holder never points at a missing view and stays tied to the one
 * view tree it was bound to.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.jizhang.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot. bind casts the incoming view to
   * LinearLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView budgetAmount;

  @NonNull
  public final TextView budgetBalance;

  @NonNull
  public final ProgressBar budgetProgressBar;

  @NonNull
  public final RelativeLayout budgetWrap;

  /**
   * This is the very same object as rootView. bind assigns it from the cast root rather than from
   * an id lookup, so changes made through either field act on one view.
   */
  @NonNull
  public final LinearLayout fragmentHome;

  @NonNull
  public final LinearLayout homeDetailedOverview;

  @NonNull
  public final LinearLayout homeSearch;

  @NonNull
  public final RelativeLayout homeTopBar;

  @NonNull
  public final TextView homeTopBookName;

  @NonNull
  public final LinearLayout homeTopBookWrap;

  @NonNull
  public final TextView homeTopToggleChart;

  @NonNull
  public final TextView homeTopToggleDetailed;

  @NonNull
  public final ViewPager2 homeViewPager;

  @NonNull
  public final LinearLayout pageToggleWrap;

  @NonNull
  public final LinearLayout selectDate;

  @NonNull
  public final TextView selectDateMonth;

  @NonNull
  public final TextView selectDateYear;

  @NonNull
  public final TextView totalBalance;

  @NonNull
  public final TextView totalExpenses;

  @NonNull
  public final TextView totalIncome;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores each
   * argument as given and runs no checks of its own.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView budgetAmount,
      @NonNull TextView budgetBalance, @NonNull ProgressBar budgetProgressBar,
      @NonNull RelativeLayout budgetWrap, @NonNull LinearLayout fragmentHome,
      @NonNull LinearLayout homeDetailedOverview, @NonNull LinearLayout homeSearch,
      @NonNull RelativeLayout homeTopBar, @NonNull TextView homeTopBookName,
      @NonNull LinearLayout homeTopBookWrap, @NonNull TextView homeTopToggleChart,
      @NonNull TextView homeTopToggleDetailed, @NonNull ViewPager2 homeViewPager,
      @NonNull LinearLayout pageToggleWrap, @NonNull LinearLayout selectDate,
      @NonNull TextView selectDateMonth, @NonNull TextView selectDateYear,
      @NonNull TextView totalBalance, @NonNull TextView totalExpenses,
      @NonNull TextView totalIncome) {
    this.rootView = rootView;
    this.budgetAmount = budgetAmount;
    this.budgetBalance = budgetBalance;
    this.budgetProgressBar = budgetProgressBar;
    this.budgetWrap = budgetWrap;
    this.fragmentHome = fragmentHome;
    this.homeDetailedOverview = homeDetailedOverview;
    this.homeSearch = homeSearch;
    this.homeTopBar = homeTopBar;
    this.homeTopBookName = homeTopBookName;
    this.homeTopBookWrap = homeTopBookWrap;
    this.homeTopToggleChart = homeTopToggleChart;
    this.homeTopToggleDetailed = homeTopToggleDetailed;
    this.homeViewPager = homeViewPager;
    this.pageToggleWrap = pageToggleWrap;
    this.selectDate = selectDate;
    this.selectDateMonth = selectDateMonth;
    this.selectDateYear = selectDateYear;
    this.totalBalance = totalBalance;
    this.totalExpenses = totalExpenses;
    this.totalIncome = totalIncome;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, the same as inflate(inflater, null, false). Without
   * a parent, LayoutInflater ignores the root's layout_ attributes.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater, so the parent only supplies layout parameters; the root
   * is added by hand when attachToParent is true. Either way, bind receives the layout root and
   * never the parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching here, rather than through LayoutInflater, keeps the inflated view the layout root.
    // If the inflater attached it, inflate would return the parent instead, and bind would then
    // search and cast the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and returns a holder only when all are found.
   * The order decides which id is reported when several are missing: if both budget_balance and
   * total_income are absent, the message names budget_balance.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Left unassigned here. Every break comes after an assignment, so when control reaches the
    // error path, id holds the id of the view that was not found.
    int id;
    // A labelled block used as a jump target: each failed lookup breaks out to the throw below,
    // while full success returns from inside it.
    missingId: {
      id = R.id.budget_amount;
      TextView budgetAmount = ViewBindings.findChildViewById(rootView, id);
      if (budgetAmount == null) {
        break missingId;
      }

      id = R.id.budget_balance;
      TextView budgetBalance = ViewBindings.findChildViewById(rootView, id);
      if (budgetBalance == null) {
        break missingId;
      }

      id = R.id.budget_progress_bar;
      ProgressBar budgetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgressBar == null) {
        break missingId;
      }

      id = R.id.budget_wrap;
      RelativeLayout budgetWrap = ViewBindings.findChildViewById(rootView, id);
      if (budgetWrap == null) {
        break missingId;
      }

      // Taken from the root by cast instead of found by id, so this step can never break out. A
      // root that is not a LinearLayout throws ClassCastException here, before the later ids are
      // checked.
      LinearLayout fragmentHome = (LinearLayout) rootView;

      id = R.id.home_detailed_overview;
      LinearLayout homeDetailedOverview = ViewBindings.findChildViewById(rootView, id);
      if (homeDetailedOverview == null) {
        break missingId;
      }

      id = R.id.home_search;
      LinearLayout homeSearch = ViewBindings.findChildViewById(rootView, id);
      if (homeSearch == null) {
        break missingId;
      }

      id = R.id.home_topBar;
      RelativeLayout homeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (homeTopBar == null) {
        break missingId;
      }

      id = R.id.home_top_book_name;
      TextView homeTopBookName = ViewBindings.findChildViewById(rootView, id);
      if (homeTopBookName == null) {
        break missingId;
      }

      id = R.id.home_top_book_wrap;
      LinearLayout homeTopBookWrap = ViewBindings.findChildViewById(rootView, id);
      if (homeTopBookWrap == null) {
        break missingId;
      }

      id = R.id.home_top_toggle_chart;
      TextView homeTopToggleChart = ViewBindings.findChildViewById(rootView, id);
      if (homeTopToggleChart == null) {
        break missingId;
      }

      id = R.id.home_top_toggle_detailed;
      TextView homeTopToggleDetailed = ViewBindings.findChildViewById(rootView, id);
      if (homeTopToggleDetailed == null) {
        break missingId;
      }

      id = R.id.home_viewPager;
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.page_toggle_wrap;
      LinearLayout pageToggleWrap = ViewBindings.findChildViewById(rootView, id);
      if (pageToggleWrap == null) {
        break missingId;
      }

      id = R.id.select_date;
      LinearLayout selectDate = ViewBindings.findChildViewById(rootView, id);
      if (selectDate == null) {
        break missingId;
      }

      id = R.id.select_date_month;
      TextView selectDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectDateMonth == null) {
        break missingId;
      }

      id = R.id.select_date_year;
      TextView selectDateYear = ViewBindings.findChildViewById(rootView, id);
      if (selectDateYear == null) {
        break missingId;
      }

      id = R.id.total_balance;
      TextView totalBalance = ViewBindings.findChildViewById(rootView, id);
      if (totalBalance == null) {
        break missingId;
      }

      id = R.id.total_expenses;
      TextView totalExpenses = ViewBindings.findChildViewById(rootView, id);
      if (totalExpenses == null) {
        break missingId;
      }

      id = R.id.total_income;
      TextView totalIncome = ViewBindings.findChildViewById(rootView, id);
      if (totalIncome == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as fragmentHome, so the two fields
      // share one object.
      return new FragmentHomeBinding((LinearLayout) rootView, budgetAmount, budgetBalance,
          budgetProgressBar, budgetWrap, fragmentHome, homeDetailedOverview, homeSearch,
          homeTopBar, homeTopBookName, homeTopBookWrap, homeTopToggleChart, homeTopToggleDetailed,
          homeViewPager, pageToggleWrap, selectDate, selectDateMonth, selectDateYear, totalBalance,
          totalExpenses, totalIncome);
    }
    // getResourceName turns the numeric id into its full package:id/entry name for the message,
    // for example ending in id/budget_amount. It throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this exception does not have to be declared by callers, and a layout that
    // lacks an id fails at bind time rather than when the view is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
