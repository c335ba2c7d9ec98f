package app.main.core.common.module

import app.data.repository.AiRepository
import app.data.source.DataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition building the AI repository from the shared DataSource
object AiRepositoryDefinition : (Scope, ParametersHolder) -> AiRepository {

    /**
     * Registered as single, so this repository gets the one shared DataSource instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AiRepository =
        AiRepository(scope.get<DataSource>())
}
