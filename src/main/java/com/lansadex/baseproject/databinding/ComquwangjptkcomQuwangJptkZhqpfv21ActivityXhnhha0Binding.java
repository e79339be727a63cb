/*
 * Gives typed access to a layout whose root is a LinearLayout holding one required TextView. Both
 * inflate overloads end in bind, which finds the TextView by ID, casts the root and builds the
 * instance, or throws a NullPointerException naming the missing ID.
 */
package com.lansadex.baseproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.baseproject.R;

public final class ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextMvpoxk;

  private ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextMvpoxk) {
    this.rootView = rootView;
    this.tvTextMvpoxk = tvTextMvpoxk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the layout root itself comes back rather than the parent;
    // attaching happens by hand below.
    View root = inflater.inflate(R.layout.comquwangjptkcom_quwang_jptk_zhqpfv21_activity_xhnhha0, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      // Set before the lookup so the error path can name the missing ID.
      id = R.id.tv_text_mvpoxk;
      TextView tvTextMvpoxk = ViewBindings.findChildViewById(rootView, id);
      if (tvTextMvpoxk == null) {
        break missingId;
      }

      return new ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding((LinearLayout) rootView,
          tvTextMvpoxk);
    }
    // Turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
