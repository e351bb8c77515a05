package app.telemetry;

/**
 * Turns a tap's screen point on a target into the position that heatmaps use.
 */
public interface PositionResolver {
    Position resolveTap(TapTarget tapTarget, int x, int y);
}
