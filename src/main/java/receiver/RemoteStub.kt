package receiver

import android.os.Binder
import android.os.IBinder

/** The local side of an [IRemote]: a binder that answers a same-process lookup with itself. */
open class RemoteStub : Binder(), IRemote {
    init {
        attachInterface(this, IRemote.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    companion object {
        /** The code of the callback's one call. */
        @JvmField
        val transactionId = IBinder.FIRST_CALL_TRANSACTION
    }
}
