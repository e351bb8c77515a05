/*
 * Pairs a string key with a byte payload, keeping the array as given, plus a static StoredBatch
 * logger.
 */
package app.telemetry;

import app.logging.Logger2;

public final class StoredBatch {
	public static final Logger2 logger = new Logger2("StoredBatch");
	public final String key;
	public final byte[] payload;

	public StoredBatch(String key, byte[] payload) {
		this.key = key;
		this.payload = payload;
	}
}
