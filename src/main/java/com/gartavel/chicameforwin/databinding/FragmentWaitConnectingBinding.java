/*
 * Binds the fragment_wait_connecting layout, a LinearLayout root holding one button and three text
 * views. The inflate overloads create the view tree and hand its root to bind, and bind also
 * serves views inflated elsewhere. bind searches for the four children by id in a fixed order,
 * button first. The binding is built only when all four are present. A missing one stops the
 * search and raises a NullPointerException whose message carries that view's resource name.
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

public final class FragmentWaitConnectingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonInstallWindows;

  @NonNull
  public final TextView textViewIpAddressWaitConnecting;

  @NonNull
  public final TextView textViewMainWordWaitConnecting;

  @NonNull
  public final TextView textViewVersionWaitConnecting;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private FragmentWaitConnectingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonInstallWindows,
      @NonNull TextView textViewIpAddressWaitConnecting,
      @NonNull TextView textViewMainWordWaitConnecting,
      @NonNull TextView textViewVersionWaitConnecting) {
    this.rootView = rootView;
    this.buttonInstallWindows = buttonInstallWindows;
    this.textViewIpAddressWaitConnecting = textViewIpAddressWaitConnecting;
    this.textViewMainWordWaitConnecting = textViewMainWordWaitConnecting;
    this.textViewVersionWaitConnecting = textViewVersionWaitConnecting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the result is the layout root and not the parent. A parent
    // given here only supplies layout params. Passing true for attachToParent with a null parent
    // fails when addView is called below.
    View root = inflater.inflate(R.layout.fragment_wait_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitConnectingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_install_windows;
      // The button is searched for first, so a layout missing both it and a text view reports the
      // button.
      Button buttonInstallWindows = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstallWindows == null) {
        break missingId;
      }

      id = R.id.text_view_ip_address_wait_connecting;
      TextView textViewIpAddressWaitConnecting = ViewBindings.findChildViewById(rootView, id);
      if (textViewIpAddressWaitConnecting == null) {
        break missingId;
      }

      id = R.id.text_view_main_word_wait_connecting;
      TextView textViewMainWordWaitConnecting = ViewBindings.findChildViewById(rootView, id);
      if (textViewMainWordWaitConnecting == null) {
        break missingId;
      }

      id = R.id.text_view_version_wait_connecting;
      TextView textViewVersionWaitConnecting = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionWaitConnecting == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentWaitConnectingBinding((LinearLayout) rootView, buttonInstallWindows,
          textViewIpAddressWaitConnecting, textViewMainWordWaitConnecting,
          textViewVersionWaitConnecting);
    }
    // The id still holds the value of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
