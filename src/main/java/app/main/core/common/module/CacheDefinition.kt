package app.main.core.common.module

import app.data.repository.AiRepository
import app.main.core.common.data.repository.api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Single definition building the AI repository from the shared ApiService
object CacheDefinition : (Scope, DefinitionParameters) -> AiRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AiRepository =
        AiRepository(scope.get<ApiService>())
}
