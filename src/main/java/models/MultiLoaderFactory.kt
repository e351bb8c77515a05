package models

/** The registry of loader factories that a factory builds from. */
class MultiLoaderFactory
