/*
 * Binds the puchase_activity layout, a LinearLayout root holding one button and four text views.
 * Either inflate overload inflates the layout and passes its root to bind, which can also be used
 * on an existing view. bind finds the five children by id in order and builds the binding only
 * when each is non-null. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.gartavel.chicameforwin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartavel.chicameforwin.R;

public final class PuchaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button purchaseRealButton;

  @NonNull
  public final TextView purchaseText1;

  @NonNull
  public final TextView purchaseText2;

  @NonNull
  public final TextView purchaseText3;

  @NonNull
  public final TextView purchaseText4;

  /**
   * Private, so instances come only from bind with all five views checked as non-null.
   */
  private PuchaseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button purchaseRealButton, @NonNull TextView purchaseText1,
      @NonNull TextView purchaseText2, @NonNull TextView purchaseText3,
      @NonNull TextView purchaseText4) {
    this.rootView = rootView;
    this.purchaseRealButton = purchaseRealButton;
    this.purchaseText1 = purchaseText1;
    this.purchaseText2 = purchaseText2;
    this.purchaseText3 = purchaseText3;
    this.purchaseText4 = purchaseText4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PuchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is left unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, and a parent
    // here only sets layout params. A true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.puchase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PuchaseActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.purchase_real_button;
      // Lookups run in this order. For example, if purchase_text_3 is absent, the button and the
      // first two texts are found, id holds R.id.purchase_text_3 when the break runs, and
      // purchase_text_4 is never searched.
      Button purchaseRealButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRealButton == null) {
        break missingId;
      }

      id = R.id.purchase_text_1;
      TextView purchaseText1 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText1 == null) {
        break missingId;
      }

      id = R.id.purchase_text_2;
      TextView purchaseText2 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText2 == null) {
        break missingId;
      }

      id = R.id.purchase_text_3;
      TextView purchaseText3 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText3 == null) {
        break missingId;
      }

      id = R.id.purchase_text_4;
      TextView purchaseText4 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PuchaseActivityBinding((LinearLayout) rootView, purchaseRealButton, purchaseText1,
          purchaseText2, purchaseText3, purchaseText4);
    }
    // Resolves the id of the first missing view to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
