/*
 * Wraps the floating panel layout so callers reach its buttons, message field, wave view, scroll
 * area and text views through typed fields instead of repeated lookups. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * ID and then calls the private constructor. bind either returns an instance with every field
 * filled or throws, so a binding never holds a null child. The layout root must be a LinearLayout,
 * because it is cast to one and also stored as panelRoot.
 */
package com.prinora.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinora.assistant.R;
import com.prinora.assistant.ui.SiriWaveView;

public final class LayoutFloatingPanelBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as panelRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCenterMic;

  @NonNull
  public final ImageButton btnPanelClose;

  @NonNull
  public final ImageButton btnPanelKeyboardToggle;

  @NonNull
  public final ImageButton btnPanelMute;

  @NonNull
  public final ImageButton btnPanelSend;

  @NonNull
  public final EditText etPanelMessage;

  @NonNull
  public final LinearLayout layoutKeyboardInput;

  @NonNull
  public final FrameLayout layoutWaveContainer;

  /**
   * Holds the same object as rootView; bind takes it from the root itself rather than searching
   * for it.
   */
  @NonNull
  public final LinearLayout panelRoot;

  @NonNull
  public final ScrollView panelScroll;

  @NonNull
  public final SiriWaveView siriWaveView;

  @NonNull
  public final TextView tvPanelChatLog;

  @NonNull
  public final TextView tvPanelStatus;

  @NonNull
  public final TextView tvPanelUserSpeech;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private LayoutFloatingPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCenterMic, @NonNull ImageButton btnPanelClose,
      @NonNull ImageButton btnPanelKeyboardToggle, @NonNull ImageButton btnPanelMute,
      @NonNull ImageButton btnPanelSend, @NonNull EditText etPanelMessage,
      @NonNull LinearLayout layoutKeyboardInput, @NonNull FrameLayout layoutWaveContainer,
      @NonNull LinearLayout panelRoot, @NonNull ScrollView panelScroll,
      @NonNull SiriWaveView siriWaveView, @NonNull TextView tvPanelChatLog,
      @NonNull TextView tvPanelStatus, @NonNull TextView tvPanelUserSpeech) {
    this.rootView = rootView;
    this.btnCenterMic = btnCenterMic;
    this.btnPanelClose = btnPanelClose;
    this.btnPanelKeyboardToggle = btnPanelKeyboardToggle;
    this.btnPanelMute = btnPanelMute;
    this.btnPanelSend = btnPanelSend;
    this.etPanelMessage = etPanelMessage;
    this.layoutKeyboardInput = layoutKeyboardInput;
    this.layoutWaveContainer = layoutWaveContainer;
    this.panelRoot = panelRoot;
    this.panelScroll = panelScroll;
    this.siriWaveView = siriWaveView;
    this.tvPanelChatLog = tvPanelChatLog;
    this.tvPanelStatus = tvPanelStatus;
    this.tvPanelUserSpeech = tvPanelUserSpeech;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, which would make it return the parent
    // instead of the layout root; the parent is still used to build the root's layout params.
    // Attachment is done by hand below.
    View root = inflater.inflate(R.layout.layout_floating_panel, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before searching, and the first missing view breaks out of the
    // block. For example, if btnPanelMute is absent, the search stops there with id holding
    // R.id.btnPanelMute, and the code after the block reports that name.
    missingId: {
      id = R.id.btnCenterMic;
      // findChildViewById searches only the root's descendants, so the root's own ID would never
      // match here.
      ImageButton btnCenterMic = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterMic == null) {
        break missingId;
      }

      id = R.id.btnPanelClose;
      ImageButton btnPanelClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelClose == null) {
        break missingId;
      }

      id = R.id.btnPanelKeyboardToggle;
      ImageButton btnPanelKeyboardToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelKeyboardToggle == null) {
        break missingId;
      }

      id = R.id.btnPanelMute;
      ImageButton btnPanelMute = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelMute == null) {
        break missingId;
      }

      id = R.id.btnPanelSend;
      ImageButton btnPanelSend = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelSend == null) {
        break missingId;
      }

      id = R.id.etPanelMessage;
      EditText etPanelMessage = ViewBindings.findChildViewById(rootView, id);
      if (etPanelMessage == null) {
        break missingId;
      }

      id = R.id.layoutKeyboardInput;
      LinearLayout layoutKeyboardInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboardInput == null) {
        break missingId;
      }

      id = R.id.layoutWaveContainer;
      FrameLayout layoutWaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaveContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, not with the
      // missing-view error.
      LinearLayout panelRoot = (LinearLayout) rootView;

      id = R.id.panelScroll;
      ScrollView panelScroll = ViewBindings.findChildViewById(rootView, id);
      if (panelScroll == null) {
        break missingId;
      }

      id = R.id.siriWaveView;
      SiriWaveView siriWaveView = ViewBindings.findChildViewById(rootView, id);
      if (siriWaveView == null) {
        break missingId;
      }

      id = R.id.tvPanelChatLog;
      TextView tvPanelChatLog = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelChatLog == null) {
        break missingId;
      }

      id = R.id.tvPanelStatus;
      TextView tvPanelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelStatus == null) {
        break missingId;
      }

      id = R.id.tvPanelUserSpeech;
      TextView tvPanelUserSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelUserSpeech == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, since several share a type and a
      // swap would still compile.
      return new LayoutFloatingPanelBinding((LinearLayout) rootView, btnCenterMic, btnPanelClose,
          btnPanelKeyboardToggle, btnPanelMute, btnPanelSend, etPanelMessage, layoutKeyboardInput,
          layoutWaveContainer, panelRoot, panelScroll, siriWaveView, tvPanelChatLog, tvPanelStatus,
          tvPanelUserSpeech);
    }
    // Turns the numeric ID left by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
