/*
 * Runs the assistant's floating voice panel: it takes spoken or typed input, sends it to the chat
 * API, and shows the reply. It can also speak the reply and run a returned mobile action.
 * onCreateContentView inflates the views, wires the listeners and creates the voice manager.
 * onShow resets the panel to voice mode and starts listening after a short delay. Recognized
 * speech and the send button both go through sendMessage, which moves the wave view through its
 * LISTENING, THINKING, SPEAKING and IDLE states. isMuted and isKeyboardMode are read by the
 * listeners, the voice callbacks and the network result alike.
 */
package com.prinora.assistant.service

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.service.voice.VoiceInteractionSession
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.prinora.assistant.R
import com.prinora.assistant.network.AlumNetworkManager
import com.prinora.assistant.network.ChatRequest
import com.prinora.assistant.ui.SiriWaveView
import com.prinora.assistant.util.DeepLinkExecutor
import com.prinora.assistant.voice.AlumVoiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlumVoiceInteractionSession(context: Context) : VoiceInteractionSession(context) {

    private val tag = "AlumVoiceSession"
    /**
     * The Main dispatcher lets view updates after the network call run on the UI thread, and
     * SupervisorJob keeps one failed launch from cancelling the scope for later messages.
     */
    private val sessionScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * View references stay null until onCreateContentView runs, and every access uses a safe call,
     * so earlier calls do nothing.
     */
    private var siriWaveView: SiriWaveView? = null
    private var tvPanelStatus: TextView? = null
    private var tvPanelChatLog: TextView? = null
    
    private var btnPanelMute: ImageButton? = null
    private var btnPanelClose: ImageButton? = null
    private var btnPanelKeyboardToggle: ImageButton? = null
    
    private var layoutKeyboardInput: LinearLayout? = null
    private var etPanelMessage: EditText? = null
    private var btnPanelSend: ImageButton? = null
    
    private var voiceManager: AlumVoiceManager? = null
    /**
     * When true, replies are not spoken, the request asks for no audio, and the panel closes on a
     * timer after each reply.
     */
    private var isMuted = false
    /**
     * While true, startListening returns at once and RMS updates are not drawn.
     */
    private var isKeyboardMode = false

    override fun onCreateContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_floating_panel, null)
        
        siriWaveView = view.findViewById(R.id.siriWaveView)
        tvPanelStatus = view.findViewById(R.id.tvPanelStatus)
        tvPanelChatLog = view.findViewById(R.id.tvPanelChatLog)
        
        btnPanelMute = view.findViewById(R.id.btnPanelMute)
        btnPanelClose = view.findViewById(R.id.btnPanelClose)
        btnPanelKeyboardToggle = view.findViewById(R.id.btnPanelKeyboardToggle)
        
        layoutKeyboardInput = view.findViewById(R.id.layoutKeyboardInput)
        etPanelMessage = view.findViewById(R.id.etPanelMessage)
        btnPanelSend = view.findViewById(R.id.btnPanelSend)

        // Listeners are wired before the voice manager exists, but they reach it only through safe
        // calls, so an early tap just skips the voice calls.
        setupListeners()
        initVoiceEngine()

        return view
    }

    private fun setupListeners() {
        btnPanelClose?.setOnClickListener {
            voiceManager?.stopListening()
            voiceManager?.stopSpeaking()
            finish()
        }

        // Unmuting only swaps the icon and does not resume speech that was stopped.
        btnPanelMute?.setOnClickListener {
            isMuted = !isMuted
            if (isMuted) {
                voiceManager?.stopSpeaking()
                btnPanelMute?.setImageResource(R.drawable.ic_volume_off_custom)
            } else {
                btnPanelMute?.setImageResource(R.drawable.ic_volume_up_custom)
            }
        }

        // Switching to typing stops the mic and sets the wave to IDLE. Switching back hides the
        // input and restarts listening.
        btnPanelKeyboardToggle?.setOnClickListener {
            isKeyboardMode = !isKeyboardMode
            if (isKeyboardMode) {
                // Mode ketik aktif: Hentikan mikrofon, tampilkan input
                voiceManager?.stopListening()
                siriWaveView?.currentState = SiriWaveView.State.IDLE
                layoutKeyboardInput?.visibility = View.VISIBLE
                btnPanelKeyboardToggle?.setImageResource(R.drawable.ic_mic_custom)
                etPanelMessage?.requestFocus()
            } else {
                // Mode suara aktif: Sembunyikan input, nyalakan mikrofon
                layoutKeyboardInput?.visibility = View.GONE
                btnPanelKeyboardToggle?.setImageResource(R.drawable.ic_keyboard_custom)
                startListening()
            }
        }

        btnPanelSend?.setOnClickListener {
            // The text is trimmed, and blank input leaves the field as it is and sends nothing.
            val text = etPanelMessage?.text?.toString()?.trim() ?: ""
            if (text.isNotEmpty()) {
                etPanelMessage?.setText("")
                sendMessage(text)
            }
        }

        // Klik gelombang suara untuk memulai dengarkan suara
        siriWaveView?.setOnClickListener {
            // Taps start listening only from IDLE in voice mode, so taps while thinking, speaking
            // or typing are ignored.
            if (siriWaveView?.currentState == SiriWaveView.State.IDLE && !isKeyboardMode) {
                startListening()
            }
        }
    }

    private fun initVoiceEngine() {
        // The first callback sends recognized text as a message. The second resets the panel to
        // idle so the wave can be tapped again.
        voiceManager = AlumVoiceManager(
            context,
            { spokenText ->
                sendMessage(spokenText)
            },
            { errMsg ->
                Log.d(tag, "Voice error: $errMsg")
                siriWaveView?.currentState = SiriWaveView.State.IDLE
                tvPanelStatus?.text = "🎙️ Ketuk gelombang untuk bicara"
                tvPanelStatus?.setTextColor(Color.parseColor("#94A3B8"))
            }
        )

        voiceManager?.setOnRmsChanged { rmsDb ->
            if (!isKeyboardMode && siriWaveView?.currentState == SiriWaveView.State.LISTENING) {
                siriWaveView?.updateRms(rmsDb)
            }
        }

        // After playback completes, the panel closes 1.5 seconds later.
        voiceManager?.setOnSpeechComplete {
            // Tutup panel setelah selesai bicara
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 1500)
        }
    }

    override fun onShow(args: Bundle?, showFlags: Int) {
        super.onShow(args, showFlags)
        Log.i(tag, "ALUM Assistant Session ditampilkan!")
        
        // Reset ke mode default tiap kali dibuka
        isKeyboardMode = false
        layoutKeyboardInput?.visibility = View.GONE
        btnPanelKeyboardToggle?.setImageResource(R.drawable.ic_keyboard_custom)
        tvPanelChatLog?.text = "Halo Sari! Saya siap membantu..."
        
        // Otomatis mulai mendengarkan saat dipanggil
        Handler(Looper.getMainLooper()).postDelayed({
            startListening()
        }, 200)
    }

    override fun onHide() {
        super.onHide()
        // Hiding only stops the mic and speech; the voice manager is kept for the next show and
        // released in onDestroy.
        voiceManager?.stopListening()
        voiceManager?.stopSpeaking()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope cancels any coroutine still waiting on a sendMessage request.
        sessionScope.cancel()
        voiceManager?.destroy()
    }

    private fun startListening() {
        if (isKeyboardMode) return
        // Errors from the voice manager are only logged, and the wave and status keep showing the
        // listening state.
        try {
            siriWaveView?.currentState = SiriWaveView.State.LISTENING
            tvPanelStatus?.text = "● Mendengarkan..."
            tvPanelStatus?.setTextColor(Color.parseColor("#38BDF8"))
            voiceManager?.startListening()
        } catch (e: Exception) {
            Log.w(tag, "Gagal startListening: ${e.message}")
        }
    }

    private fun sendMessage(text: String) {
        // Blank text returns before any state change, so the panel keeps its current state.
        if (text.isBlank()) return
        
        voiceManager?.stopListening()
        siriWaveView?.currentState = SiriWaveView.State.THINKING
        tvPanelStatus?.text = "🧠 ALUM Berpikir..."
        tvPanelStatus?.setTextColor(Color.parseColor("#FBBF24"))
        tvPanelChatLog?.text = "Kamu: $text"

        sessionScope.launch {
            try {
                // Kirim hasil suara/ketikan ke server
                val response = withContext(Dispatchers.IO) {
                    AlumNetworkManager.api.sendMessage(
                        ChatRequest(
                            text,
                            !isMuted
                        )
                    )
                }

                val replyText = response.reply
                tvPanelChatLog?.text = replyText

                // The reply is spoken only when not muted and there is either audio or reply text.
                // For example, a muted send skips this step and closes the panel after 2500 ms.
                if (!isMuted && (response.audioBase64?.isNotBlank() == true || replyText.isNotBlank())) {
                    siriWaveView?.currentState = SiriWaveView.State.SPEAKING
                    tvPanelStatus?.text = "🔊 ALUM Berbicara..."
                    tvPanelStatus?.setTextColor(Color.parseColor("#38BDF8"))
                    voiceManager?.playAudioStream(response.audioBase64, replyText)
                }

                // Eksekusi aksi mobile dari balasan
                val action = response.mobileAction
                if (action != null) {
                    // The action runs 500 ms after the reply is shown, after playback has been
                    // started.
                    Handler(Looper.getMainLooper()).postDelayed({
                        DeepLinkExecutor.execute(context, action)
                    }, 500)
                }

                // Tutup panel otomatis setelah 2,5 detik dalam mode diam
                if (isMuted) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 2500)
                }

            } catch (e: Exception) {
                Log.e(tag, "Error kirim pesan: ${e.message}")
                siriWaveView?.currentState = SiriWaveView.State.IDLE
                tvPanelStatus?.text = "⚠️ Gagal terhubung ke Otak ALUM"
                tvPanelStatus?.setTextColor(Color.parseColor("#EF4444"))
                tvPanelChatLog?.text = "Gagal memproses pesan: ${e.localizedMessage}"
            }
        }
    }
}
