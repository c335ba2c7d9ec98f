package app.main.core.common.module

import app.data.repository.SplashRepository as AppRepository
import app.data.source.DataSource as ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition building the repository from the shared ApiService
object SessionDefinition : (Scope, ParametersHolder) -> AppRepository {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AppRepository =
        AppRepository(scope.get<ApiService>())
}
