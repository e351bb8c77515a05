package app.tasks

import app.channel.ChannelResult
import app.model.ScanResult

/** Kind 4 answers a channel call with a scan's barcodes (null when none was found). */
class ResultRunnable(private val kind: Int, private val result: ChannelResult, private val scan: ScanResult) : Runnable {
    override fun run() {
        result.success(if (scan.barcodes.isEmpty()) null else scan.toMap())
    }
}
