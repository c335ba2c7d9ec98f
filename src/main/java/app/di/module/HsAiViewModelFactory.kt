/*
 * Builds HsAiViewModel for Koin, taking its repository from the calling scope by the constructor
 * parameter's type.
 */
package app.di.module

import com.rs.camera.universal.model.HsAiViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HsAiViewModelFactory : (Scope, ParametersHolder) -> HsAiViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): HsAiViewModel {
        return HsAiViewModel(hsRepository = scope.get())
    }
}
