package com.prinora.assistant

import android.os.Bundle
import android.os.Looper
import android.service.voice.VoiceInteractionSession
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prinora.assistant.network.AlumNetworkManager
import com.prinora.assistant.service.AlumVoiceInteractionSessionService
import com.prinora.assistant.ui.SiriWaveView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowVoiceInteractionSession
import java.time.Duration

/**
 * The start: runs the assistant panel in its host, Robolectric, doing the system's part and no
 * more, and prints what the panel shows step by step. Not part of the ordinary test run:
 *   mvn -q test -Dtest=AlumStart -Dalum.server=http://127.0.0.1:8765/ -Dalum.type="nyalakan bluetooth"
 * -Dalum.say="..." gives the request as the recognizer's result instead of typing it.
 * Robolectric's shadows play the phone: the recognizer, the speech engine (ready at once) and the
 * speaker (any audio plays for one second).
 */
@RunWith(RobolectricTestRunner::class)
class AlumStart {
    private lateinit var session: VoiceInteractionSession
    private var spokenSoFar = 0
    private var speaker: ShadowMediaPlayer? = null

    private fun <T : View> view(id: Int): T = session.window.findViewById<T>(id)!!
    private val status get() = view<TextView>(R.id.tvPanelStatus).text.toString()
    private val tts get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    private val finishing get() = Shadow.extract<ShadowVoiceInteractionSession>(session).isFinishing

    private fun step(title: String) {
        println("== $title")
        if (!finishing) {
            println("   status:         $status")
            println("   chat log:       ${view<TextView>(R.id.tvPanelChatLog).text}")
            println("   wave:           ${view<SiriWaveView>(R.id.siriWaveView).currentState}")
            println("   keyboard input: ${if (view<View>(R.id.layoutKeyboardInput).visibility == View.VISIBLE) "shown" else "hidden"}")
        }
        tts.spokenTextList.drop(spokenSoFar).forEach { println("   spoken:         $it") }
        spokenSoFar = tts.spokenTextList.size
        speaker?.let { println("   speaker:        reply audio ${it.state}") }
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .forEach { println("   started:        ${it.toUri(0)}") }
        println("   panel finished: $finishing")
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun run() {
        System.getProperty("alum.server")?.let { AlumNetworkManager.baseUrl = it }
        val typed = System.getProperty("alum.type")
        val spoken = System.getProperty("alum.say")
        require(typed != null || spoken != null) { "give -Dalum.type=\"...\" or -Dalum.say=\"...\"" }
        println("ALUM server: ${AlumNetworkManager.baseUrl}")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> speaker = player }

        val service = Robolectric.setupService(AlumVoiceInteractionSessionService::class.java)
        session = service.onNewSession(Bundle())
        Shadow.extract<ShadowVoiceInteractionSession>(session).create()
        session.show(Bundle(), 0)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        step("panel shown")
        advance(200)
        step("200 ms later")

        if (typed != null) {
            view<View>(R.id.btnPanelKeyboardToggle).performClick()
            step("keyboard button")
            view<EditText>(R.id.etPanelMessage).setText(typed)
            view<View>(R.id.btnPanelSend).performClick()
        } else {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
                putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(spoken))
            })
        }
        step("request sent: ${typed ?: spoken}")

        val thinking = status
        val deadline = System.currentTimeMillis() + 30_000
        while (status == thinking && view<TextView>(R.id.tvPanelChatLog).text.startsWith("Kamu: ") &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        step("reply")
        for (elapsed in 500L..6000L step 500L) {
            advance(500)
            if (finishing) {
                step("$elapsed ms after the reply")
                return
            }
            if (elapsed == 500L || elapsed == 1000L) step("$elapsed ms after the reply")
        }
        step("6000 ms after the reply")
    }
}
