package app.recreate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * What an activity's recreation below API 28 reaches by reflection: the activity's token and thread fields, the
 * thread's stop methods and (API 26-27) its relaunch request; lookups that fail stay null.
 */
object ActivityRecreateCompat {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val activityClass: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()

    @JvmField
    val activityRecordField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    @JvmField
    val activityThreadField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    @JvmField
    val activityThreadRefField: Method? = stopMethod(IBinder3)

    @JvmField
    val activityThreadInstanceField: Method? = stopMethod(IBinder2)

    @JvmField
    val relaunchMethod: Method? = activityClass?.declaredMethods?.firstOrNull { it.name == "requestRelaunchActivity" }
        ?.apply { isAccessible = true }

    private const val IBinder3 = 3
    private const val IBinder2 = 2

    private fun stopMethod(parameters: Int): Method? = activityClass?.declaredMethods
        ?.firstOrNull { it.name == "performStopActivity" && it.parameterTypes.size == parameters }
        ?.apply { isAccessible = true }
}
