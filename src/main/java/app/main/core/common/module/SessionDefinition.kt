package app.main.core.common.module

import app.main.core.common.data.repository.AppRepository
import app.main.core.common.data.repository.api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Single definition building the repository from the shared ApiService
object SessionDefinition : (Scope, DefinitionParameters) -> AppRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppRepository =
        AppRepository(scope.get<ApiService>())
}
