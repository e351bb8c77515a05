package app.http

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpTaskTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server by lazy { LocalServer(folder.root, false) }

    @After
    fun stop() = server.stop()

    private fun run(task: app.telemetry.HttpTask, execute: () -> Unit): Any? {
        val answer = CompletableFuture<Any?>()
        task.listener = app.telemetry.HttpTask.ResponseListener { answer.complete(it) }
        task.failureCallback = FailureCallback { answer.complete(it) }
        execute()
        return answer.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun getAnswersTheBodyAsTheResponseType() {
        File(folder.root, "config.json").writeText("""{"enabled":true}""")
        val task = GetRequestTask(HttpClientHolder.getInstance(), server.url("config.json"), JSONObject::class.java)
        val body = run(task) { task.execute() }
        assertTrue((body as JSONObject).getBoolean("enabled"))
    }

    @Test
    fun postSendsTheJsonAndAnswersTheServersBody() {
        val task = PostJsonTask(HttpClientHolder.getInstance(), server.url("events/1"), """{"id":1}""")
        assertEquals("""{"id":1}""", run(task) { task.execute() })
        assertEquals("""{"id":1}""", File(folder.root, "events/1").readText())
    }

    @Test
    fun anErrorStatusGoesToTheFailureCallbackAndASetUrlWins() {
        val task = GetRequestTask(HttpClientHolder.getInstance(), server.url("config.json"), String::class.java)
        task.url = server.url("missing.json")
        val failure = run(task) { task.execute() }
        assertTrue(failure.toString(), (failure as Exception).message!!.startsWith("HTTP 404"))
    }
}
