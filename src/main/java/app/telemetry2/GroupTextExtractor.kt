package app.telemetry2

/** Extracts the full matched string from a match result. */
public val GroupTextExtractor: Function1<MatchResultHolder, String> = { match ->
    match.matcher.group()
}
