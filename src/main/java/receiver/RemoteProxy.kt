package receiver

import android.os.IBinder

/** An [IRemote] in another process, reached through its binder [remote]. */
class RemoteProxy : IRemote {
    @JvmField
    var remote: IBinder? = null

    override fun asBinder(): IBinder? = remote
}
