package com.lansano.otpublishers.headless

import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import java.io.File
import localserver.LocalServer
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment

/**
 * The consent server's replacement over a temporary folder (a copy of stubs/consentdata when [withData]), with the SDK
 * pointed at it and WorkManager's test instance installed; stopped, and the SDK pointed back, after each test.
 */
class ConsentServer(private val withData: Boolean) : ExternalResource() {
    val folder = TemporaryFolder()
    lateinit var server: LocalServer

    override fun apply(base: Statement, description: Description): Statement =
        folder.apply(super.apply(base, description), description)

    override fun before() {
        if (withData) File("stubs/consentdata").copyRecursively(folder.root)
        server = LocalServer(folder.root, false)
        OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
        TestWorkManager.install(RuntimeEnvironment.getApplication())
    }

    override fun after() {
        OTCustomConfigurator.proxyDomain = null
        server.stop()
    }
}
