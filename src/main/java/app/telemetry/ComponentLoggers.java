/*
 * Holds one Logger2 whose tag depends on the constructor argument: 1 selects "ViewUtil", and any
 * other value selects "BitmapCompressorReusable".
 */
package app.telemetry;

import app.logging.Logger2;

public final class ComponentLoggers {
    public final Logger2 log;

    public ComponentLoggers(int i) {
        switch (i) {
            case 1:
                this.log = new Logger2("ViewUtil");
                return;
            default:
                this.log = new Logger2("BitmapCompressorReusable");
                return;
        }
    }
}
