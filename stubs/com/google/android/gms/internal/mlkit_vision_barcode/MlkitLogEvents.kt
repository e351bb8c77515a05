// Stand-in: the barcode library's internal log-event classes under the obfuscated names the library ships
// (no registry here serves that library version): only what app.adapter.AdapterHolder's log-event kind builds,
// an event of the library's type (thick or thin) with one extension.
package com.google.android.gms.internal.mlkit_vision_barcode

/** Makes a log event. */
interface zztw {
    fun zza(): zztm
}

/** A finished log event. */
class zztm(@JvmField val event: zzpl)

enum class zzpi { TYPE_THICK, TYPE_THIN }

/** One barcode-scanning extension's data. */
class zzpj

/** A log event being built: its library type and its extension. */
class zzpl {
    @JvmField var type: zzpi? = null
    @JvmField var extension: Any? = null

    fun zze(type: zzpi): zzpl = apply { this.type = type }

    fun zzh(extension: Any?): zzpl = apply { this.extension = extension }
}

/** The extension being built. */
class zzqa {
    @JvmField var data: zzpj? = null

    fun zzb(data: zzpj?): zzqa = apply { this.data = data }

    fun zzc(): Any = this
}

object zzua {
    @JvmStatic
    fun zzf(event: zzpl): zztm = zztm(event)
}
