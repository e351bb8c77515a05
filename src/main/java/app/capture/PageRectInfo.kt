package app.capture

/** One page of a long screenshot (app.scroll.PageRectInfo). */
typealias PageRectInfo = app.scroll.PageRectInfo
