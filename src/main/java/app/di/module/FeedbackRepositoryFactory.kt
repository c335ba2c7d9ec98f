/*
 * Supplies Koin with a FeedbackRepository each time this object is invoked as a definition
 * function.
 */
package app.di.module

import app.data.repository.FeedbackRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedbackRepositoryFactory : (Scope, ParametersHolder) -> FeedbackRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedbackRepository {
        // The data source's type is inferred from the constructor parameter.
        return FeedbackRepository(feedbackDataSource = scope.get())
    }
}
