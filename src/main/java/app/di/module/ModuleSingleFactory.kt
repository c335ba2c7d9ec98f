package app.di.module

import app.feedback.viewmodel.coroutine.ViewModelModules
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ModuleSingleFactory : (Scope, ParametersHolder) -> ViewModelModules {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelModules {
        return ViewModelModules(emailRepository = scope.get())
    }
}
