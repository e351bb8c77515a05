package it.dorrelix.betting

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import app.update.ApkDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The in-app update screen: downloads the APK named by the "url" extra with [ApkDownloader], showing its
 * progress, then hands the file to the package installer.
 */
class UpdateActivity : Activity() {
    /** The screen's views, as [ApkDownloader] updates them. */
    class Binding(val content: ProgressBar, val rootView: TextView)

    lateinit var binding: Binding

    //IO Coroutine Scope
    val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        binding = Binding(findViewById<ProgressBar>(R.id.content)!!, findViewById<TextView>(R.id.rootView)!!)
        val url = intent.getStringExtra("url")
        if (url == null) {
            app.update.showDownloadError(this)
            return
        }
        scope.launch(block = ApkDownloader(this, url))
    }
}
