/*
 * Binds the views of the activity_main layout into one object of typed fields, so callers can skip
 * repeated id lookups. Callers get an instance from either inflate overload, which inflates the
 * layout and passes its root to bind. They can also call bind directly on a view they already
 * inflated. bind looks up each required child by id in a fixed order and builds the binding only
 * when every one is found. The first absent view ends the lookup with a NullPointerException
 * naming its id.
 */
package com.gartavel.chicameforwin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.gartavel.chicameforwin.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdView adViewLiveView;

  @NonNull
  public final AdView adViewLiveView2;

  @NonNull
  public final AdView adViewLiveViewTop;

  @NonNull
  public final AdView adViewLiveViewTop2;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout frameLayoutActivitiyMain;

  @NonNull
  public final LinearLayout linearLayoutForContainer;

  @NonNull
  public final Button purchaseMoveButton;

  /**
   * Private, so instances come only from bind after every view has been checked as non-null.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull AdView adViewLiveView,
      @NonNull AdView adViewLiveView2, @NonNull AdView adViewLiveViewTop,
      @NonNull AdView adViewLiveViewTop2, @NonNull FrameLayout container,
      @NonNull FrameLayout frameLayoutActivitiyMain,
      @NonNull LinearLayout linearLayoutForContainer, @NonNull Button purchaseMoveButton) {
    this.rootView = rootView;
    this.adViewLiveView = adViewLiveView;
    this.adViewLiveView2 = adViewLiveView2;
    this.adViewLiveViewTop = adViewLiveViewTop;
    this.adViewLiveViewTop2 = adViewLiveViewTop2;
    this.container = container;
    this.frameLayoutActivitiyMain = frameLayoutActivitiyMain;
    this.linearLayoutForContainer = linearLayoutForContainer;
    this.purchaseMoveButton = purchaseMoveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout params. Attaching is done by hand below
    // so that bind gets the layout root itself, not the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adView_live_view;
      // Yields null instead of throwing when no view under the root has this id, which is why each
      // lookup is checked.
      AdView adViewLiveView = ViewBindings.findChildViewById(rootView, id);
      if (adViewLiveView == null) {
        break missingId;
      }

      id = R.id.adView_live_view2;
      AdView adViewLiveView2 = ViewBindings.findChildViewById(rootView, id);
      if (adViewLiveView2 == null) {
        break missingId;
      }

      id = R.id.adView_live_view_top;
      AdView adViewLiveViewTop = ViewBindings.findChildViewById(rootView, id);
      if (adViewLiveViewTop == null) {
        break missingId;
      }

      id = R.id.adView_live_view_top2;
      AdView adViewLiveViewTop2 = ViewBindings.findChildViewById(rootView, id);
      if (adViewLiveViewTop2 == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up by id, so this cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      FrameLayout frameLayoutActivitiyMain = (FrameLayout) rootView;

      id = R.id.linear_layout_for_container;
      LinearLayout linearLayoutForContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForContainer == null) {
        break missingId;
      }

      id = R.id.purchase_move_button;
      Button purchaseMoveButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMoveButton == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, adViewLiveView, adViewLiveView2,
          adViewLiveViewTop, adViewLiveViewTop2, container, frameLayoutActivitiyMain,
          linearLayoutForContainer, purchaseMoveButton);
    }
    // Converts the numeric id of the first missing view into its resource name, in the
    // package:id/name form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
