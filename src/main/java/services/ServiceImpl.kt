package services

import contexts.ContextProvider
import settings.Settings

/** A service built from its context provider and settings. */
class ServiceImpl(@JvmField val contextProvider: ContextProvider?, @JvmField val settings: Settings?)
