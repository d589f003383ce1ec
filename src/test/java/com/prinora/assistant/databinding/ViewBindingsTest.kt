package com.prinora.assistant.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.card.MaterialCardView
import com.prinora.assistant.R
import com.prinora.assistant.ui.SiriWaveView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ALUM)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun layoutsInflateWithEveryViewBound() {
        val main = ActivityMainBinding.inflate(inflater)
        assertTrue(main.cardSettings is MaterialCardView)
        assertSame(main.switchBubble, main.root.findViewById(R.id.switchBubble))
        assertSame(main.avatarBox, main.root.findViewById(R.id.avatarBox))
        assertSame(main.tvStatus, main.root.findViewById(R.id.tvStatus))

        val panel = LayoutFloatingPanelBinding.inflate(inflater)
        assertSame(panel.root, panel.panelRoot)
        assertTrue(panel.siriWaveView is SiriWaveView)
        assertSame(panel.btnPanelSend, panel.root.findViewById(R.id.btnPanelSend))
        assertSame(panel.tvPanelUserSpeech, panel.root.findViewById(R.id.tvPanelUserSpeech))

        val parent = FrameLayout(context)
        val bubble = LayoutFloatingBubbleBinding.inflate(inflater, parent, true)
        assertSame(parent, bubble.root.parent)
        assertSame(bubble.imgBubble, bubble.root.findViewById(R.id.imgBubble))
    }

    private fun missing(id: Int, bind: (ViewGroup) -> Any, root: ViewGroup): String {
        val view = root.findViewById<android.view.View>(id)
        (view!!.parent as ViewGroup).removeView(view)
        return assertThrows(NullPointerException::class.java) { bind(root) }.message!!
    }

    @Test
    fun aLayoutWithoutOneOfItsViewsFailsNamingIt() {
        assertEquals("Missing required view with ID: com.prinora.assistant:id/tvStatus",
            missing(R.id.tvStatus, ActivityMainBinding::bind, ActivityMainBinding.inflate(inflater).root))
        assertEquals("Missing required view with ID: com.prinora.assistant:id/tvPanelChatLog",
            missing(R.id.tvPanelChatLog, LayoutFloatingPanelBinding::bind, LayoutFloatingPanelBinding.inflate(inflater).root))
        assertEquals("Missing required view with ID: com.prinora.assistant:id/imgBubble",
            missing(R.id.imgBubble, LayoutFloatingBubbleBinding::bind, LayoutFloatingBubbleBinding.inflate(inflater).root))
    }
}
