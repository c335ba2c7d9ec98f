package app.data.repository

import app.data.source.SessionDefinition

class AiRepository(hsAiRepository: SessionDefinition)
