package testing

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pririmex.expsdk.core.Pririmex
import flow.EventDispatcher
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import surveyserver.SurveyServer
import java.nio.file.Files

/**
 * What the tests share: a host activity, the stub server on a temporary data folder, waiting, and
 * the SDK's log lines.
 */
object TestHost {

    open class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    class SecondActivity : HostActivity()

    /**
     * Starts the stub with the given data files (path in the data folder to text) and points the
     * SDK at it; the SDK's global state of an earlier test is cleared.
     */
    fun server(files: Map<String, String>): SurveyServer {
        Pririmex.reset()
        EventDispatcher.reportingJob?.cancel()
        while (EventDispatcher.events.tryReceive().isSuccess) Unit
        val dir = Files.createTempDirectory("stub")
        files.forEach { (path, text) -> dir.resolve(path).toFile().apply { parentFile.mkdirs() }.writeText(text) }
        return SurveyServer.start(dir, 0).also { System.setProperty("pririmex.serverUrl", it.url()) }
    }

    fun config(vararg interceptIds: String) = "config/key.json" to """{"brandId":"b","projectId":"p","brandDc":"dc",
        "interceptsList":[${interceptIds.joinToString { """{"interceptName":"$it","interceptId":"$it","interceptRevision":1}""" }}]}"""

    fun logic(interceptId: String, property: String, operator: String, operand: String, actionId: String) =
        "intercepts/$interceptId.json" to """{"nodes":{"n":{"conditions":[{"property":"$property","operator":"$operator",
        "operand":$operand}],"actionId":"$actionId"}}}"""

    fun await(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; SDK logs: ${logs()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun logs(): List<String> = ShadowLog.getLogs().filter { it.tag.startsWith("Pririmex/") }.map { it.msg }
}
