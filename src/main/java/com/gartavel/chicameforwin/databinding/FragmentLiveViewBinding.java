/*
 * Binds the fragment_live_view layout, a FrameLayout root holding a CameraGLView and a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind finds
 * both children by id and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.gartavel.chicameforwin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartavel.chicameforwin.R;
import com.gartavel.chicameforwin.audiovideosample.CameraGLView;

public final class FragmentLiveViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraGLView cameraView;

  @NonNull
  public final LinearLayout linearLayoutLiveiView;

  /**
   * Reached only from bind, once both children are known to be non-null.
   */
  private FragmentLiveViewBinding(@NonNull FrameLayout rootView,
      @NonNull CameraGLView cameraView, @NonNull LinearLayout linearLayoutLiveiView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.linearLayoutLiveiView = linearLayoutLiveiView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the returned view is the layout root, and the parent only supplies
    // layout params. Attaching happens next, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cameraView;
      CameraGLView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.linear_layout_livei_view;
      LinearLayout linearLayoutLiveiView = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLiveiView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new FragmentLiveViewBinding((FrameLayout) rootView, cameraView, linearLayoutLiveiView);
    }
    // Converts the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
