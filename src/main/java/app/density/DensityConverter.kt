package app.density

/** The screen's density conversions, as the renderers name them. */
typealias DensityConverter = app.display.DensityConverter
