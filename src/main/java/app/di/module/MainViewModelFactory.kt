/*
 * Constructs MainViewModel for Koin, so an MaRepository definition, such as one built by
 * MaRepositoryFactory, must be resolvable from the scope.
 */
package app.di.module

import app.data.repository.MaRepository
import com.rs.camera.universal.model.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelFactory : (Scope, ParametersHolder) -> MainViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MainViewModel {
        return MainViewModel(maRepository = scope.get())
    }
}
