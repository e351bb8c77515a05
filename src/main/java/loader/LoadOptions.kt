package loader

/** How a file is loaded (LoadTask): nothing to choose yet. */
class LoadOptions
