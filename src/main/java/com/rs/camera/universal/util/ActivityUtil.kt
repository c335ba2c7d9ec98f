/*
 * A single process-wide instance that, once registered for lifecycle callbacks, adds each activity
 * when it is created and drops it when it is destroyed, so that popAllActivity can finish every
 * activity still listed.
 */
package com.rs.camera.universal.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the open activities (MApplication registers it) so that they can all be closed at once. */
class ActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    fun popAllActivity() {
        // Walks a copy so that removals by onActivityDestroyed cannot disturb the loop, and leaves
        // activities that are already finishing alone.
        ArrayList(activities).forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityUtil()

        fun getInstance() = instance
    }
}
