/*
 * Value holder pairing a start timestamp with a flag for whether telemetry has been sent; equality
 * and hashing cover both fields.
 */
package app.telemetry;

public final class AnimationState {
	public final long startedAt;
	/**
	 * Mutable and part of equals and hashCode, so an instance must not change this while it is a
	 * key in a hash-based collection.
	 */
	public boolean hasTelemetryBeenSent;

	public AnimationState(final long startedAt) {
		this.startedAt = startedAt;
		this.hasTelemetryBeenSent = false;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AnimationState)) {
			return false;
		}
		AnimationState state = (AnimationState) other;
		if (this.startedAt != state.startedAt) {
			return false;
		}
		return this.hasTelemetryBeenSent == state.hasTelemetryBeenSent;
	}

	@Override
	public final int hashCode() {
		// Long hash of startedAt times 31, plus 1 when sent; two states with the same start differ
		// in hash by exactly 1.
		return ((Long.hashCode(this.startedAt) * 31) + (this.hasTelemetryBeenSent ? 1 : 0));
	}

	@Override
	public final String toString() {
		return k2.y_2.c(new StringBuilder("AnimationState(startedAt=").append(this.startedAt).append(", hasTelemetryBeenSent="), this.hasTelemetryBeenSent, ')');
	}
}
