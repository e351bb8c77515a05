/*
 * PayloadBuilder that ignores the snapshot state and returns a fresh empty JSONObject on each
 * call. The constructor arguments only reach the superclass.
 */
package app.telemetry;

import app.config.AppConfig;
import app.display.DensityConverter;

import org.json.JSONObject;

public final class EmptyPayloadBuilder extends PayloadBuilder {
    public EmptyPayloadBuilder(DensityConverter densityConverter, AppConfig appConfig) {
        super(densityConverter, appConfig);
    }

    @Override
    public final JSONObject buildPayload(SnapshotState state) {
        return new JSONObject();
    }
}
