package app.dispatch3

import android.hardware.camera2.CameraDevice

/** Holds the camera device state callback that a posted error (DispatchTask kind 1) is delivered to. */
class DeviceStateHolder(@JvmField val callback: CameraDevice.StateCallback)
