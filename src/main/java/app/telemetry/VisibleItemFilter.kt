package app.telemetry

/** The keys of the items still visible; BannerCallback kind 2 keeps an item whose key is among them. */
internal class VisibleItemFilter(@JvmField val keys: Set<Int>)
