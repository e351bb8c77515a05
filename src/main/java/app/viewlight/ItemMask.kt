package app.viewlight

/** The replay's view light under the name most of its parts use. */
typealias ItemMask = render.ViewLight
