/*
 * Wraps the activity_account_book_edit layout, giving access to two EditTexts for the book's
 * budget and name and a QMUIButton to finish. inflate builds the tree and calls bind. bind
 * resolves the three children in the order budget, name, button, and throws on the first one
 * absent. Reading the fields' text and handling the button's clicks are left to the caller.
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

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityAccountBookEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The budget input; it is an EditText, so any value arrives as text the caller must parse.
   */
  @NonNull
  public final EditText bookBudget;

  @NonNull
  public final EditText bookName;

  /**
   * The finish button is a QMUI library button, so the layout must declare that exact class or the
   * assignment in bind fails.
   */
  @NonNull
  public final QMUIButton buttonFinish;

  private ActivityAccountBookEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bookBudget, @NonNull EditText bookName,
      @NonNull QMUIButton buttonFinish) {
    this.rootView = rootView;
    this.bookBudget = bookBudget;
    this.bookName = bookName;
    this.buttonFinish = buttonFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBookEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBookEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_account_book_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBookEditBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The lookup order sets what the error names. If book_name is missing but book_budget is
    // present, id holds book_name at the break, and button_finish is not searched.
    missingId: {
      id = R.id.book_budget;
      EditText bookBudget = ViewBindings.findChildViewById(rootView, id);
      if (bookBudget == null) {
        break missingId;
      }

      id = R.id.book_name;
      EditText bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.button_finish;
      QMUIButton buttonFinish = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinish == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, and the root must be a
      // LinearLayout for the cast to succeed.
      return new ActivityAccountBookEditBinding((LinearLayout) rootView, bookBudget, bookName,
          buttonFinish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
