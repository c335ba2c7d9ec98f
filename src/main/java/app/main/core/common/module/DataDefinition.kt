package app.main.core.common.module

import app.main.core.common.data.repository.api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Single definition creating the shared ApiService instance
object DataDefinition : (Scope, DefinitionParameters) -> ApiService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiService =
        ApiService()
}
