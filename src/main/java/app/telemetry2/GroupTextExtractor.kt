package app.telemetry2

import matching.MatchResultHolder

/** Extracts the full matched string from a match result. */
public val GroupTextExtractor: Function1<MatchResultHolder, String> = { match ->
    match.matcher.group()
}
