/*
 * Wraps the activity_assets_edit layout for entering an asset: EditTexts for amount, card number,
 * memo and name, a label for the amount, and a save button. inflate builds the tree and calls
 * bind, which resolves the six children in a fixed order and fails on the first that is absent.
 * Reading the inputs and handling save clicks are left to the caller.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.layout.QMUIButton;

public final class ActivityAssetsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The amount input; its text is a string that the caller must parse and check.
   */
  @NonNull
  public final EditText amount;

  /**
   * A separate TextView beside the amount field, so its wording can change without touching the
   * input.
   */
  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final EditText memo;

  @NonNull
  public final EditText name;

  /**
   * The save button is a QMUI library button; the layout must declare that class at R.id.save.
   */
  @NonNull
  public final QMUIButton save;

  private ActivityAssetsEditBinding(@NonNull LinearLayout rootView, @NonNull EditText amount,
      @NonNull TextView amountLabel, @NonNull EditText cardNumber, @NonNull EditText memo,
      @NonNull EditText name, @NonNull QMUIButton save) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.cardNumber = cardNumber;
    this.memo = memo;
    this.name = name;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetsEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; the addView below is what attaches, so
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_assets_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetsEditBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Order is amount, amount label, card number, memo, name, save. If card_number and memo are
    // both missing, the break happens at card_number, so only that ID appears in the message.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.memo;
      EditText memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.save;
      QMUIButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Each argument passed its null check above; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityAssetsEditBinding((LinearLayout) rootView, amount, amountLabel, cardNumber,
          memo, name, save);
    }
    // The resource name is resolved only on failure, so a successful bind never looks up any
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
