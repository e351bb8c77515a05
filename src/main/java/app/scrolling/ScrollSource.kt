package app.scrolling

/** The scroll source family stands in app.scroll; these names join the callers that import it from here. */
typealias ScrollSource = app.scroll.ScrollSource
typealias PageRectInfo = app.scroll.PageRectInfo
