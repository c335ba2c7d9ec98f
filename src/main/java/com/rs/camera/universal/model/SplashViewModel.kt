/*
 * Declares a view model that receives a splash repository without storing it as a property.
 */
package com.rs.camera.universal.model

import app.data.repository.SplashRepository
import com.rs.camera.universal.model.base.BaseViewModel

class SplashViewModel constructor(wmSplashRepository: SplashRepository) : BaseViewModel()
