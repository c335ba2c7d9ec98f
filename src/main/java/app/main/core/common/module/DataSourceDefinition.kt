/*
 * Builds a DataSource for Koin, reading nothing from the scope or parameters it receives.
 */
package app.main.core.common.module

import app.data.source.DataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition creating the shared DataSource instance
object DataSourceDefinition : (Scope, ParametersHolder) -> DataSource {

    /**
     * Each call constructs a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DataSource =
        DataSource()
}
