package com.dortatix.android.main.sdk_configs

import androidx.camera.core.impl.G_2
import app.dispatch.FetchListener
import app.dispatch.RemoteConfiguration
import app.dispatch2.MultiTaskRunnable
import base.LazyRef
import com.dortatix.android.main.sdk_configs.configs.Configs
import java.net.HttpURLConnection
import java.net.URL
import logging.SdkLog
import org.json.JSONObject
import storage.ModelRepository

/** Fetches the SDK's config from the URL saved in its ConfigurationModel and hands it to its listeners. */
class ConfigsFetcher(private val store: LazyRef) {
    /** Gets the fetched config. */
    interface ConfigsListener {
        fun g(configs: Configs)
    }

    @JvmField
    val listeners: MutableList<ConfigsListener> = ArrayList()

    /** The last config fetched, or null. */
    @Volatile
    var configs: Configs? = null
        private set

    companion object {
        /** The TaskRunnable kind that runs [d]. */
        const val FETCH = 29

        /** Fetches [remote] and tells [listener] the JSON it got or why it got none. */
        @JvmStatic
        fun a(fetcher: ConfigsFetcher, remote: RemoteConfiguration, listener: FetchListener) {
            try {
                val connection = URL(remote.url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        throw java.io.IOException("HTTP error code: ${connection.responseCode}")
                    }
                    listener.onFetched(JSONObject(connection.inputStream.bufferedReader().use { it.readText() }))
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                listener.onFailed(e)
            }
        }

        /** Keeps [configs] and hands it to each listener. */
        @JvmStatic
        fun c(fetcher: ConfigsFetcher, configs: Configs) {
            fetcher.configs = configs
            fetcher.listeners.toList().forEach { it.g(configs) }
        }

        /**
         * Fetches the config from the URL of the saved ConfigurationModel (MultiTaskRunnable kind 18) and hands the
         * parsed config on (G_2 kind 8).
         */
        @JvmStatic
        fun d(fetcher: ConfigsFetcher) {
            fetcher.store.initialize()
            val url = (fetcher.store.value as ModelRepository).find("ConfigurationModel")?.optString("configUrl")
            if (url.isNullOrEmpty()) {
                SdkLog.log("No config URL saved, the config is not fetched")
                return
            }
            MultiTaskRunnable(fetcher, RemoteConfiguration(url), object : FetchListener {
                override fun onFetched(json: JSONObject) = G_2(8, fetcher, Configs(json)).run()

                override fun onFailed(error: Exception) = SdkLog.logf("Cannot fetch the config - %s", error.message)
            }, 18).run()
        }
    }
}
