package m8

/** How an external view's part of a snapshot ended (DeveloperFlagsCallback kind 0's name). */
typealias i_2 = app.telemetry.ResultFlags
