/*
 * Application entry point. It publishes itself and its context through the companion and sets up
 * the utility library. It also registers ActivityUtil for activity lifecycle callbacks,
 * pre-initialises analytics and starts the Koin container. The data source and repositories are
 * registered as singletons in one module, and view models come from a second module.
 */
package com.rs.camera.universal.global

import android.app.Application
import android.content.Context
import app.di.module.MaRepositoryFactory
import app.di.module.FeedbackRepositoryFactory
import app.main.core.common.module.AiRepositoryDefinition
import app.main.core.common.module.DataSourceDefinition
import app.main.core.common.module.SplashRepositoryDefinition
import app.main.core.common.module.ViewModelModule
import com.blankj.utilcode.util.Utils
import com.rs.camera.universal.util.ActivityUtil
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MApplication : Application() {

    companion object {
        /**
         * Reading instance or context before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Application
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        Utils.init(this)
        registerActivityLifecycleCallbacks(ActivityUtil.getInstance())
        // Only pre-initialises analytics here; the full start waits for initUmeng.
        UMConfigure.preInit(this, "", "official")
        startKoin {
            androidContext(this@MApplication)
            // Koin creates each single definition once, on first injection, and shares it
            // afterwards.
            modules(module {
                single(definition = DataSourceDefinition)
                single(definition = FeedbackRepositoryFactory)
                single(definition = MaRepositoryFactory)
                single(definition = AiRepositoryDefinition)
                single(definition = SplashRepositoryDefinition)
            }, module(moduleDeclaration = ViewModelModule))
        }
    }

    /** Starts the analytics once the user has agreed to the privacy policy. */
    fun initUmeng() {
        UMConfigure.init(this, "", "official", UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
