package models

/** Makes the loader of a model type. */
interface ModelLoaderFactory {
    fun inputStreamOpener(factory: MultiLoaderFactory): ModelLoader
}
