/*
 * Wraps one record row in an asset detail list: a RelativeLayout root holding TextViews for the
 * amount, the time and a separator. The inflate overloads produce the row and pass its root to
 * bind. bind resolves record_amount, record_time and separator in that order and throws on the
 * first one missing. A returned holder has every field set.
 */
package cn.sollelor.jizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sollelor.jizhang.R;

public final class ListItemAssetsDetailRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView recordAmount;

  @NonNull
  public final TextView recordTime;

  /**
   * The separator is a TextView, not a plain View, so its lookup and field use that type.
   */
  @NonNull
  public final TextView separator;

  private ListItemAssetsDetailRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView recordAmount, @NonNull TextView recordTime, @NonNull TextView separator) {
    this.rootView = rootView;
    this.recordAmount = recordAmount;
    this.recordTime = recordTime;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAssetsDetailRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAssetsDetailRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so bind receives the RelativeLayout root. If attachToParent
    // is true, the row is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.list_item_assets_detail_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAssetsDetailRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress, so a break reports the right view. For example, if
      // record_amount and record_time resolve but separator does not, the exception names
      // separator.
      id = R.id.record_amount;
      TextView recordAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordAmount == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.separator;
      TextView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Unlike most rows here, the root is cast to RelativeLayout, so a layout with another root
      // type throws ClassCastException.
      return new ListItemAssetsDetailRecordBinding((RelativeLayout) rootView, recordAmount,
          recordTime, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
