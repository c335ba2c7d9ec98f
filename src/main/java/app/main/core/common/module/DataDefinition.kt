package app.main.core.common.module

import app.data.source.DataSource as ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition creating the shared ApiService instance
object DataDefinition : (Scope, ParametersHolder) -> ApiService {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiService =
        ApiService()
}
