package app.dispatch

import androidx.work.WorkInfo
import com.lansano.otpublishers.headless.Internal.Network.b_2
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class ObserverAdapterTest {
    @Test
    fun onlyFinishedWorkIsReported() {
        val reported = mutableListOf<Boolean>()
        val observer = ObserverAdapter(b_2 { reported.add(it) }, 1)
        for (state in listOf(WorkInfo.State.RUNNING, WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED)) {
            observer.onChanged(WorkInfo(UUID.randomUUID(), state, emptySet()))
        }
        observer.onChanged(null)
        assertEquals(listOf(true, false, false), reported)
    }
}
