/*
 * A Koin definition function that wraps a data source, resolved from the requesting scope, in a
 * new MaRepository.
 */
package app.di.module

import app.data.repository.MaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MaRepositoryFactory : (Scope, ParametersHolder) -> MaRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): MaRepository {
        return MaRepository(mainDatasource = scope.get())
    }
}
