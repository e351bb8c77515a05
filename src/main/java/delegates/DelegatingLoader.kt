package delegates

import app.adapter.AdapterHolder
import models.ModelLoader
import java.io.InputStream

/** A loader that hands each model to the loader its [holder] makes. */
class DelegatingLoader(private val holder: AdapterHolder?) : ModelLoader {
    override fun open(model: String): InputStream? = holder!!.inputStreamOpener(models.MultiLoaderFactory()).open(model)
}
