/*
 * Gives Koin a builder that resolves the repository from the given scope and wraps it in a new
 * view model on every call, ignoring any injection parameters.
 */
package app.di.module

import app.data.repository.FeedbackRepository
import com.rs.camera.universal.model.FeedbackViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition: builds FeedbackViewModel with the repository resolved from the scope
object FeedbackViewModelFactory : (Scope, ParametersHolder) -> FeedbackViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackViewModel {
        // A null qualifier and no parameters select the repository's unqualified definition.
        val feedbackRepository: FeedbackRepository = scope.get(FeedbackRepository::class, null, null)
        return FeedbackViewModel(feedbackRepository)
    }
}
