/*
 * Declares a view model that takes an AI repository but keeps no property for it.
 */
package com.rs.camera.universal.model

import app.data.repository.AiRepository
import com.rs.camera.universal.model.base.BaseViewModel

class HsAiViewModel constructor(hsRepository: AiRepository) : BaseViewModel()
