/*
 * Binds the floating bubble layout, whose FrameLayout root holds one required ImageView. inflate
 * loads the layout, and bind looks the image up by id and throws a NullPointerException naming
 * that id if it is absent.
 */
package com.prinora.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinora.assistant.R;

public final class LayoutFloatingBubbleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgBubble;

    private LayoutFloatingBubbleBinding(@NonNull FrameLayout rootView,
                                        @NonNull ImageView imgBubble) {
        this.rootView = rootView;
        this.imgBubble = imgBubble;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatingBubbleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatingBubbleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout root, not the parent, reaches bind. Passing
        // true for attachToParent with a null parent throws in addView.
        View root = inflater.inflate(R.layout.layout_floating_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatingBubbleBinding bind(@NonNull View rootView) {
        int id = R.id.imgBubble;
        ImageView imgBubble = ViewBindings.findChildViewById(rootView, id);
        if (imgBubble == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root is cast, so a top view other than a FrameLayout throws ClassCastException.
        return new LayoutFloatingBubbleBinding((FrameLayout) rootView, imgBubble);
    }
}
