package com.prinora.assistant.service

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.service.voice.VoiceInteractionSession
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.prinora.assistant.R
import com.prinora.assistant.network.AlumNetworkManager
import com.prinora.assistant.ui.SiriWaveView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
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
import org.robolectric.shadows.util.DataSource
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The assistant panel as the system opens it, against a local server that plays the ALUM server. */
@RunWith(RobolectricTestRunner::class)
class AlumVoiceInteractionSessionTest {
    private val requests = CopyOnWriteArrayList<String>()
    @Volatile private var replyJson = """{"reply":"Halo juga","audioBase64":null,"mobileAction":null}"""
    private lateinit var server: HttpServer
    private lateinit var session: VoiceInteractionSession

    @Before
    fun openPanel() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/chat") { exchange ->
            requests += exchange.requestBody.readBytes().decodeToString()
            val body = replyJson.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        AlumNetworkManager.baseUrl = "http://127.0.0.1:${server.address.port}/"

        val service = Robolectric.setupService(AlumVoiceInteractionSessionService::class.java)
        session = service.onNewSession(Bundle())
        Shadow.extract<ShadowVoiceInteractionSession>(session).create()
        session.show(Bundle(), 0)
        idleFor(200)
    }

    @After
    fun closePanel() {
        session.onDestroy()
        server.stop(0)
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> view(id: Int): T = session.window.findViewById<T>(id)!!
    private val status get() = view<TextView>(R.id.tvPanelStatus).text.toString()
    private val chatLog get() = view<TextView>(R.id.tvPanelChatLog).text.toString()
    private val wave get() = view<SiriWaveView>(R.id.siriWaveView)
    private val finishing get() = Shadow.extract<ShadowVoiceInteractionSession>(session).isFinishing
    private val recognizer get() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    private val tts get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    private fun engineReady() = tts.onInitListener.onInit(TextToSpeech.SUCCESS)
    private fun click(id: Int) = view<View>(id).performClick()

    private fun say(text: String) = recognizer.triggerOnResults(Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    })

    private fun await(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("no $what: status '$status', chat log '$chatLog'")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun awaitStatus(expected: String) = await(expected) { status == expected }

    @Test
    fun opensWithGreetingAndListensInIndonesian() {
        assertEquals("Halo Sari! Saya siap membantu...", chatLog)
        assertEquals("● Mendengarkan...", status)
        assertEquals(SiriWaveView.State.LISTENING, wave.currentState)
        assertEquals("id-ID", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
    }

    @Test
    fun spokenRequestIsAnsweredSpokenAndClosesAfterSpeech() {
        say("nyalakan lampu")
        assertEquals("Kamu: nyalakan lampu", chatLog)
        awaitStatus("🔊 ALUM Berbicara...")
        assertEquals("Halo juga", chatLog)
        assertEquals(SiriWaveView.State.SPEAKING, wave.currentState)
        assertTrue(requests.single().contains("\"text\":\"nyalakan lampu\""))
        assertTrue(requests.single().contains("\"withVoice\":true"))

        assertNull("nothing is spoken before the engine is ready", tts.lastSpokenText)
        engineReady()
        assertEquals("Halo juga", tts.lastSpokenText)
        idleFor(1499)
        assertFalse(finishing)
        idleFor(1)
        assertTrue(finishing)
    }

    @Test
    fun replyAudioIsPlayedInsteadOfSpoken() {
        val audio = byteArrayOf(82, 73, 70, 70, 1, 2, 3)
        replyJson = """{"reply":"Lagu siap","audioBase64":"${Base64.encodeToString(audio, Base64.NO_WRAP)}"}"""
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(400, 0) }
        var player: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        engineReady()

        say("putar sesuatu")
        awaitStatus("🔊 ALUM Berbicara...")
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        val played = session.context.cacheDir.listFiles()!!.single()
        assertEquals(DataSource.toDataSource(played.absolutePath), player!!.dataSource)
        assertTrue(played.readBytes().contentEquals(audio))
        assertNull(tts.lastSpokenText)
        idleFor(400 + 1500)
        assertTrue(finishing)
    }

    @Test
    fun recognizerErrorAndBlankResultLeaveThePanelIdle() {
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertEquals("🎙️ Ketuk gelombang untuk bicara", status)
        assertEquals(SiriWaveView.State.IDLE, wave.currentState)

        say("   ")
        idleFor(100)
        assertEquals("🎙️ Ketuk gelombang untuk bicara", status)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun typedRequestIsSentAndKeyboardToggleReturnsToListening() {
        click(R.id.btnPanelKeyboardToggle)
        assertEquals(View.VISIBLE, view<View>(R.id.layoutKeyboardInput).visibility)
        assertEquals(SiriWaveView.State.IDLE, wave.currentState)

        val input = view<EditText>(R.id.etPanelMessage)
        input.setText("  ")
        click(R.id.btnPanelSend)
        assertEquals("● Mendengarkan...", status)
        input.setText(" halo ALUM ")
        click(R.id.btnPanelSend)
        assertEquals("", input.text.toString())
        awaitStatus("🔊 ALUM Berbicara...")
        assertEquals("Halo juga", chatLog)
        assertTrue(requests.single().contains("\"text\":\"halo ALUM\""))

        click(R.id.btnPanelKeyboardToggle)
        assertEquals(View.GONE, view<View>(R.id.layoutKeyboardInput).visibility)
        assertEquals("● Mendengarkan...", status)
        assertEquals(SiriWaveView.State.LISTENING, wave.currentState)
    }

    @Test
    fun mutedRequestAsksForNoVoiceSpeaksNothingAndClosesAfterTheReply() {
        engineReady()
        click(R.id.btnPanelMute)
        val icon = view<ImageButton>(R.id.btnPanelMute).drawable
        assertEquals(R.drawable.ic_volume_off_custom, shadowOf(icon).createdFromResId)

        say("apa kabar")
        await("reply") { chatLog == "Halo juga" }
        assertEquals("🧠 ALUM Berpikir...", status)
        assertTrue(requests.single().contains("\"withVoice\":false"))
        assertNull(tts.lastSpokenText)
        idleFor(2499)
        assertFalse(finishing)
        idleFor(1)
        assertTrue(finishing)
    }

    @Test
    fun closeButtonStopsSpeechAndFinishes() {
        click(R.id.btnPanelClose)
        assertTrue(tts.isStopped)
        assertTrue(finishing)
    }

    @Test
    fun unreachableServerShowsTheConnectionError() {
        server.stop(0)
        say("halo")
        awaitStatus("⚠️ Gagal terhubung ke Otak ALUM")
        assertTrue(chatLog, chatLog.startsWith("Gagal memproses pesan: "))
        assertEquals(SiriWaveView.State.IDLE, wave.currentState)
    }

    @Test
    fun mobileActionRunsHalfASecondAfterTheReply() {
        replyJson = """{"reply":"Oke","mobileAction":{"type":"bluetooth","target":"on"}}"""
        say("nyalakan bluetooth")
        awaitStatus("🔊 ALUM Berbicara...")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleFor(499)
        assertNull(app.nextStartedActivity)
        idleFor(1)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, app.nextStartedActivity.action)
    }

    @Test
    fun waveFollowsTheMicOnlyWhileListeningAndATapInIdleListensAgain() {
        val target = SiriWaveView::class.java.getDeclaredField("targetAmplitude").apply { isAccessible = true }
        recognizer.triggerOnRmsChanged(4f)
        assertEquals(0.5f, target.getFloat(wave), 0.001f)

        recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT)
        recognizer.triggerOnRmsChanged(10f)
        assertEquals(0.5f, target.getFloat(wave), 0.001f)

        wave.performClick()
        assertEquals(SiriWaveView.State.LISTENING, wave.currentState)
        assertEquals("● Mendengarkan...", status)
    }
}
