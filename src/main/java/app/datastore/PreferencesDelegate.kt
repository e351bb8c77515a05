/*
 * Lazily builds one preference store per delegate on the first property read from any Context,
 * using double-checked locking over a volatile cache. The backing file is resolved by DeferredTask
 * kind 0 from this delegate's name under the application's files directory. Migrations come from
 * migrationsProvider, called with the application context.
 */
package app.datastore

import android.content.Context
import app.dispatch.CacheHolder
import coroutine.Scope
import fallback.DefaultHandler
import preferences.PreferenceStore
import preferences.ProducerWrapper
import store.FileStorage
import store.MigrationTask
import store.StoreImpl
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferencesDelegate(
    val name: String,
    val serializer: CacheHolder?,
    val migrationsProvider: (Context) -> List<Any?>,
    val scope: Scope,
) : ReadOnlyProperty<Context, PreferenceStore> {
    @Volatile
    var cachedStore: PreferenceStore? = null
    val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): PreferenceStore =
        cachedStore ?: run {
            synchronized(lock) {
                // The check is repeated under the lock so that threads that raced past the first
                // check still build the store only once.
                if (cachedStore == null) {
                    val applicationContext = thisRef.applicationContext
                    val migrations = migrationsProvider.invoke(applicationContext)
                    val storage = FileStorage(ProducerWrapper(DeferredTask(0, applicationContext, this), 0))
                    val track = serializer ?: DefaultHandler(1)
                    cachedStore = PreferenceStore(
                        PreferenceStore(
                            StoreImpl(
                                storage,
                                com.bumptech.glide.c_2.H(MigrationTask(migrations, null)),
                                track,
                                scope,
                            ),
                        ),
                    )
                }
                cachedStore!!
            }
        }
}
