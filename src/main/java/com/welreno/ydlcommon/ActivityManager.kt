package com.welreno.ydlcommon

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.ArrayList

/**
 * The app's live activities, oldest first, kept through activity lifecycle callbacks once
 * [register] has run (YdlCommonApp.init does it).
 */
class ActivityManager private constructor() {
    private val activities = ArrayList<Activity>()

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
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
    }

    private var registered = false

    /**
     * Finishes every live activity of the given class.
     */
    fun finishActivity(cls: Class<*>) {
        for (activity in ArrayList(activities)) {
            if (activity.javaClass == cls && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        private val INSTANCE = ActivityManager()

        fun getInstance(): ActivityManager = INSTANCE

        /**
         * Starts tracking the application's activities; a second call does nothing.
         */
        fun register(app: Application) {
            if (!INSTANCE.registered) {
                INSTANCE.registered = true
                app.registerActivityLifecycleCallbacks(INSTANCE.callbacks)
            }
        }

        /** Adds an activity to the live ones if it is not there yet (it leaves when destroyed). */
        fun put(activity: Activity) {
            if (!INSTANCE.activities.contains(activity)) {
                INSTANCE.activities.add(activity)
            }
        }

        /** How many activities are alive (created and not yet destroyed). */
        fun getActivitySize(): Int = INSTANCE.activities.size

        fun finishActivity(cls: Class<*>) {
            INSTANCE.finishActivity(cls)
        }

        /** Finishes every live activity. */
        fun finishAll() {
            for (activity in ArrayList(INSTANCE.activities)) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }
}
