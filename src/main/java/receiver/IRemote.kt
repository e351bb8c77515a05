package receiver

import android.os.IInterface

/** A callback that may live in another process, reached through its binder. */
interface IRemote : IInterface {
    companion object {
        const val DESCRIPTOR = "receiver.IRemote"
    }
}
