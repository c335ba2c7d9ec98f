/*
 * Builds SplashViewModel for Koin, asking the scope for its splash repository by type; Koin throws
 * if none is registered.
 */
package app.di.module

import com.rs.camera.universal.model.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SplashViewModelFactory : (Scope, ParametersHolder) -> SplashViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SplashViewModel {
        return SplashViewModel(wmSplashRepository = scope.get())
    }
}
