/*
 * Binds the fragment_wait_command layout, whose root is a LinearLayout holding three text views.
 * Either inflate overload inflates the layout and passes its root to bind, and bind can also be
 * called on an existing view. bind finds the three children by id in order and constructs the
 * binding only once all are non-null. Otherwise it throws a NullPointerException naming the first
 * id not found, and later views are not looked up.
 */
package com.gartavel.chicameforwin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartavel.chicameforwin.R;

public final class FragmentWaitCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewIpAddressWaitCommand;

  @NonNull
  public final TextView textViewMainWordWaitCommand;

  @NonNull
  public final TextView textViewVersionWaitCommand;

  /**
   * Private, so every instance comes from bind with its text views already checked.
   */
  private FragmentWaitCommandBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewIpAddressWaitCommand,
      @NonNull TextView textViewMainWordWaitCommand, @NonNull TextView textViewVersionWaitCommand) {
    this.rootView = rootView;
    this.textViewIpAddressWaitCommand = textViewIpAddressWaitCommand;
    this.textViewMainWordWaitCommand = textViewMainWordWaitCommand;
    this.textViewVersionWaitCommand = textViewVersionWaitCommand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done below so that bind
    // receives the layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wait_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitCommandBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.text_view_ip_address_wait_command;
      TextView textViewIpAddressWaitCommand = ViewBindings.findChildViewById(rootView, id);
      if (textViewIpAddressWaitCommand == null) {
        break missingId;
      }

      id = R.id.text_view_main_word_wait_command;
      TextView textViewMainWordWaitCommand = ViewBindings.findChildViewById(rootView, id);
      if (textViewMainWordWaitCommand == null) {
        break missingId;
      }

      id = R.id.text_view_version_wait_command;
      TextView textViewVersionWaitCommand = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionWaitCommand == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentWaitCommandBinding((LinearLayout) rootView, textViewIpAddressWaitCommand,
          textViewMainWordWaitCommand, textViewVersionWaitCommand);
    }
    // Looks up the resource name of the first id that was not found, so the exception message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
