package app.density

/** The kind of device, from the resource boolean `is_tablet` (true on screens at least 600 dp wide). */
enum class DeviceType {
    PHONE,
    TABLET,
}
