/*
 * Adds four view model definitions to the Koin module it is invoked with, each supplied by a
 * factory object from app.di.module.
 */
package app.main.core.common.module

import com.rs.camera.universal.model.FeedbackViewModel
import com.rs.camera.universal.model.HsAiViewModel
import com.rs.camera.universal.model.MainViewModel
import com.rs.camera.universal.model.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Module body that declares the app's view models as view model factories
object ViewModelModule : (Module) -> Unit {

    /**
     * These registrations must be added to the module before any of these view models is requested
     * from it.
     */
    override fun invoke(module: Module) {
        module.viewModel(definition = app.di.module.FeedbackViewModelFactory)

        module.viewModel(definition = app.di.module.SplashViewModelFactory)

        module.viewModel(definition = app.di.module.MainViewModelFactory)

        module.viewModel(definition = app.di.module.HsAiViewModelFactory)
    }
}
