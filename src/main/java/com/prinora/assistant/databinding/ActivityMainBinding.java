/*
 * Wraps the inflated activity_main layout in one object that holds typed references to its 28
 * named child views plus the root ConstraintLayout, so callers reach each view through a field
 * instead of repeated id lookups. Both inflate overloads load the layout and hand its top view to
 * bind. bind looks up every required child by its R.id, stops with a NullPointerException naming
 * the first id it cannot find, and only then calls the private constructor. The fields are final
 * and set once, so a binding stays tied to the single view tree it was built from, and getRoot
 * returns that tree's top view.
 */
package com.prinora.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinora.assistant.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private and exposed only through getRoot; bind gets it by
     * casting the view it is given, not by an id lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below holds the child found under the R.id constant of the same name. None
     * can be null, because bind throws before construction if any lookup misses.
     */
    @NonNull
    public final ConstraintLayout layoutHeader;

    @NonNull
    public final LinearLayout titleBox;

    @NonNull
    public final LinearLayout headerActionBox;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final ScrollView scrollChat;

    @NonNull
    public final LinearLayout chatMessagesContainer;

    @NonNull
    public final LinearLayout layoutBottomDock;

    /**
     * Typed as the Material card class, so the view under this id in the layout must be that class
     * or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final MaterialCardView cardSettings;

    // Toggle switches for settings
    @NonNull
    public final SwitchCompat switchBubble;

    @NonNull
    public final SwitchCompat switchBattery;

    @NonNull
    public final SwitchCompat switchAccessibility;

    // Quick-action / utility buttons
    @NonNull
    public final ImageButton btnToggleSettings;

    @NonNull
    public final ImageButton btnToggleMute;

    @NonNull
    public final Button btnSetDefaultAssistant;

    /**
     * etScreenPin and etServerUrl are plain EditText references; the binding neither reads nor
     * checks their text, so any parsing of it is up to the caller.
     */
    @NonNull
    public final EditText etScreenPin;

    @NonNull
    public final Button btnSaveScreenPin;

    @NonNull
    public final EditText etServerUrl;

    @NonNull
    public final Button btnSaveServerUrl;

    // Chat input / attachment views
    @NonNull
    public final LinearLayout layoutInputBar;

    @NonNull
    public final LinearLayout layoutAttachmentPreview;

    @NonNull
    public final TextView tvAttachmentName;

    @NonNull
    public final ImageButton btnRemoveAttachment;

    @NonNull
    public final ImageButton btnAttach;

    @NonNull
    public final ImageButton btnMic;

    @NonNull
    public final ImageButton btnSend;

    @NonNull
    public final EditText etMessage;

    /**
     * avatarBox is the last constructor parameter but the first lookup in bind, because bind
     * checks ids in name order while the constructor follows field order.
     */
    @NonNull
    public final FrameLayout avatarBox;

    /**
     * Private so that instances come only from bind, which ensures every argument is a non-null
     * view from the same tree. Arguments are positional and many share a type (six LinearLayouts,
     * six ImageButtons), so swapping two of them in the call at the end of bind would still
     * compile but would wire the wrong view to a field.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layoutHeader,
            @NonNull LinearLayout titleBox,
            @NonNull LinearLayout headerActionBox,
            @NonNull TextView tvHeader,
            @NonNull TextView tvStatus,
            @NonNull ScrollView scrollChat,
            @NonNull LinearLayout chatMessagesContainer,
            @NonNull LinearLayout layoutBottomDock,
            @NonNull MaterialCardView cardSettings,
            @NonNull SwitchCompat switchBubble,
            @NonNull SwitchCompat switchBattery,
            @NonNull SwitchCompat switchAccessibility,
            @NonNull ImageButton btnToggleSettings,
            @NonNull ImageButton btnToggleMute,
            @NonNull Button btnSetDefaultAssistant,
            @NonNull EditText etScreenPin,
            @NonNull Button btnSaveScreenPin,
            @NonNull EditText etServerUrl,
            @NonNull Button btnSaveServerUrl,
            @NonNull LinearLayout layoutInputBar,
            @NonNull LinearLayout layoutAttachmentPreview,
            @NonNull TextView tvAttachmentName,
            @NonNull ImageButton btnRemoveAttachment,
            @NonNull ImageButton btnAttach,
            @NonNull ImageButton btnMic,
            @NonNull ImageButton btnSend,
            @NonNull EditText etMessage,
            @NonNull FrameLayout avatarBox) {
        // Plain assignments with no copying or checks; the @NonNull annotations state the contract
        // but do not enforce it at runtime.
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.titleBox = titleBox;
        this.headerActionBox = headerActionBox;
        this.tvHeader = tvHeader;
        this.tvStatus = tvStatus;
        this.scrollChat = scrollChat;
        this.chatMessagesContainer = chatMessagesContainer;
        this.layoutBottomDock = layoutBottomDock;
        this.cardSettings = cardSettings;
        this.switchBubble = switchBubble;
        this.switchBattery = switchBattery;
        this.switchAccessibility = switchAccessibility;
        this.btnToggleSettings = btnToggleSettings;
        this.btnToggleMute = btnToggleMute;
        this.btnSetDefaultAssistant = btnSetDefaultAssistant;
        this.etScreenPin = etScreenPin;
        this.btnSaveScreenPin = btnSaveScreenPin;
        this.etServerUrl = etServerUrl;
        this.btnSaveServerUrl = btnSaveServerUrl;
        this.layoutInputBar = layoutInputBar;
        this.layoutAttachmentPreview = layoutAttachmentPreview;
        this.tvAttachmentName = tvAttachmentName;
        this.btnRemoveAttachment = btnRemoveAttachment;
        this.btnAttach = btnAttach;
        this.btnMic = btnMic;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.avatarBox = avatarBox;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root view on every call, the one bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for a standalone tree. With no parent, the inflater creates no
        // parent-specific layout params for the root, and attachToParent is false, so the null
        // parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than the parent. Passing parent still lets the inflater build layout params that
        // suit it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException. The view is added after inflation so that bind still receives the
        // layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a failed lookup leaves the view already added to
        // the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A single reused id variable holds the id being looked up at each step, so each failure
        // message reports exactly the id that was missing.
        int id;
        // Lookups run in alphabetical order of id name and the first miss throws. If both btnMic
        // and tvStatus were absent, for example, only btnMic would be reported. getResourceName
        // gives the id in its full package:type/name form.
        id = R.id.avatarBox;
        // findChildViewById is generic, so this assignment casts the found view to the field's
        // type. A view of another class under this id throws ClassCastException here instead of
        // the NullPointerException below.
        FrameLayout avatarBox = ViewBindings.findChildViewById(rootView, id);
        if (avatarBox == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnAttach;
        ImageButton btnAttach = ViewBindings.findChildViewById(rootView, id);
        if (btnAttach == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnMic;
        ImageButton btnMic = ViewBindings.findChildViewById(rootView, id);
        if (btnMic == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnRemoveAttachment;
        ImageButton btnRemoveAttachment = ViewBindings.findChildViewById(rootView, id);
        if (btnRemoveAttachment == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnSaveScreenPin;
        Button btnSaveScreenPin = ViewBindings.findChildViewById(rootView, id);
        if (btnSaveScreenPin == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnSaveServerUrl;
        Button btnSaveServerUrl = ViewBindings.findChildViewById(rootView, id);
        if (btnSaveServerUrl == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnSend;
        ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
        if (btnSend == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnSetDefaultAssistant;
        Button btnSetDefaultAssistant = ViewBindings.findChildViewById(rootView, id);
        if (btnSetDefaultAssistant == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnToggleMute;
        ImageButton btnToggleMute = ViewBindings.findChildViewById(rootView, id);
        if (btnToggleMute == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.btnToggleSettings;
        ImageButton btnToggleSettings = ViewBindings.findChildViewById(rootView, id);
        if (btnToggleSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.cardSettings;
        MaterialCardView cardSettings = ViewBindings.findChildViewById(rootView, id);
        if (cardSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.chatMessagesContainer;
        LinearLayout chatMessagesContainer = ViewBindings.findChildViewById(rootView, id);
        if (chatMessagesContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.etMessage;
        EditText etMessage = ViewBindings.findChildViewById(rootView, id);
        if (etMessage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.etScreenPin;
        EditText etScreenPin = ViewBindings.findChildViewById(rootView, id);
        if (etScreenPin == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.etServerUrl;
        EditText etServerUrl = ViewBindings.findChildViewById(rootView, id);
        if (etServerUrl == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.headerActionBox;
        LinearLayout headerActionBox = ViewBindings.findChildViewById(rootView, id);
        if (headerActionBox == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.layoutAttachmentPreview;
        LinearLayout layoutAttachmentPreview = ViewBindings.findChildViewById(rootView, id);
        if (layoutAttachmentPreview == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.layoutBottomDock;
        LinearLayout layoutBottomDock = ViewBindings.findChildViewById(rootView, id);
        if (layoutBottomDock == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.layoutHeader;
        // This header ConstraintLayout is a descendant found by id, separate from the
        // ConstraintLayout that forms the root.
        ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
        if (layoutHeader == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.layoutInputBar;
        LinearLayout layoutInputBar = ViewBindings.findChildViewById(rootView, id);
        if (layoutInputBar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.scrollChat;
        ScrollView scrollChat = ViewBindings.findChildViewById(rootView, id);
        if (scrollChat == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.switchAccessibility;
        SwitchCompat switchAccessibility = ViewBindings.findChildViewById(rootView, id);
        if (switchAccessibility == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.switchBattery;
        SwitchCompat switchBattery = ViewBindings.findChildViewById(rootView, id);
        if (switchBattery == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.switchBubble;
        SwitchCompat switchBubble = ViewBindings.findChildViewById(rootView, id);
        if (switchBubble == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.titleBox;
        LinearLayout titleBox = ViewBindings.findChildViewById(rootView, id);
        if (titleBox == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.tvAttachmentName;
        TextView tvAttachmentName = ViewBindings.findChildViewById(rootView, id);
        if (tvAttachmentName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.tvHeader;
        TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
        if (tvHeader == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.tvStatus;
        TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvStatus == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // The root is cast rather than looked up, so a layout whose top view is not a
        // ConstraintLayout fails here with ClassCastException even after every child was found.
        // The arguments follow the constructor's parameter order, not the lookup order above.
        return new ActivityMainBinding(
                (ConstraintLayout) rootView,
                layoutHeader,
                titleBox,
                headerActionBox,
                tvHeader,
                tvStatus,
                scrollChat,
                chatMessagesContainer,
                layoutBottomDock,
                cardSettings,
                switchBubble,
                switchBattery,
                switchAccessibility,
                btnToggleSettings,
                btnToggleMute,
                btnSetDefaultAssistant,
                etScreenPin,
                btnSaveScreenPin,
                etServerUrl,
                btnSaveServerUrl,
                layoutInputBar,
                layoutAttachmentPreview,
                tvAttachmentName,
                btnRemoveAttachment,
                btnAttach,
                btnMic,
                btnSend,
                etMessage,
                avatarBox
        );
    }
}
