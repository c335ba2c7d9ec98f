package app.main.core.common.module

import app.data.repository.SplashRepository
import app.data.source.DataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition building the splash repository from the shared DataSource
object SplashRepositoryDefinition : (Scope, ParametersHolder) -> SplashRepository {

    /**
     * scope.get fails at resolution if no DataSource definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashRepository =
        SplashRepository(scope.get<DataSource>())
}
