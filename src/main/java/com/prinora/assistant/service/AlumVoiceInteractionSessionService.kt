/*
 * Hands the system a new AlumVoiceInteractionSession, built on this service's context, for each
 * new voice session request.
 */
package com.prinora.assistant.service

import android.os.Bundle
import android.service.voice.VoiceInteractionSession
import android.service.voice.VoiceInteractionSessionService

class AlumVoiceInteractionSessionService : VoiceInteractionSessionService() {
    override fun onNewSession(args: Bundle?): VoiceInteractionSession {
        return AlumVoiceInteractionSession(this)
    }
}
