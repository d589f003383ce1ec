package com.prinora.assistant.service

import android.service.voice.VoiceInteractionService

/**
 * The service the system binds when ALUM is the default assistant. Its sessions come from
 * AlumVoiceInteractionSessionService, named in xml/voice_interaction_service.
 */
class AlumVoiceInteractionService : VoiceInteractionService()
