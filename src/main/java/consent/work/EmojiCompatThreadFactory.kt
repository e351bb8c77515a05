package consent.work

import android.os.Process
import java.util.concurrent.ThreadFactory

/** Makes the named threads that load the emoji font; [kind] 0 runs them at background priority. */
class EmojiCompatThreadFactory(private val name: String, private val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread({
        if (kind == 0) Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }, name)
}
