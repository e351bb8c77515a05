/*
 * Implements ServiceConnection with empty callbacks, so binding with it ignores both connection
 * and disconnection.
 */
package app.vision

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class ServiceConnectionListener : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {}

    override fun onServiceDisconnected(name: ComponentName) {}
}
