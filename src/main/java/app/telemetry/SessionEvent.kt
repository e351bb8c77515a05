/*
 * Holds one of four telemetry event variants and builds an EventProto from it when asked. Each
 * constructor fixes kind and payload together, and some also set the inherited timestamp. toProto
 * switches on kind, casts payload back to the type that constructor stored, and builds the
 * matching proto branch.
 */
package app.telemetry

import app.assets.AssetHash
import app.direction.AssetHashProto
import app.direction.AssetHashesProto
import app.direction.EventProto
import app.direction.StopReasonProto
import app.direction.StopReasonValue
import app.direction.TransitionProto
import app.direction.TransitionType

internal class SessionEvent : ProtoBase {

	// Selects which event variant [payload] holds and how it is turned into a proto.
	val kind: Int

	/**
	 * The type depends on kind: an asset list for 0, AppState for 1, StopReason for 2 and
	 * EventProto for 3. The casts in toProto rely on this pairing.
	 */
	val payload: Any

	constructor(assets: ArrayList<AssetHash>) {
		kind = 0
		payload = assets
	}

	constructor(timestamp: Long, srAppState: AppState) {
		kind = 1
		payload = srAppState
		this.timestamp = timestamp
	}

	constructor(timestamp: Long) {
		kind = 2
		// This constructor always stores the unspecified reason, so branch 2 of toProto always
		// yields STOP_REASON_UNSPECIFIED.
		payload = StopReason.STOP_REASON_UNSPECIFIED
		this.timestamp = timestamp
	}

	constructor(baseEvent: EventProto) {
		kind = 3
		payload = baseEvent
	}

	override fun toProto(): EventProto = when (kind) {
		0 -> EventProto.newBuilder().apply {
			assetHashes = AssetHashesProto.newBuilder().apply {
				// hash!! throws if any stored AssetHash has a null hash.
				addAllHashes((payload as ArrayList<*>).map {
					it as AssetHash
					AssetHashProto.newBuilder().apply {
						path = it.id
						hash = it.hash!!
					}.build()
				})
			}.build()
		}.build()

		1 -> EventProto.newBuilder().apply {
			transition = TransitionProto.newBuilder().apply {
				ts = timestamp
				type = when (payload as AppState) {
					AppState.background -> TransitionType.TRANSITION_BACKGROUND
					AppState.foreground -> TransitionType.TRANSITION_FOREGROUND
				}
			}.build()
		}.build()

		2 -> EventProto.newBuilder().apply {
			stopReason = StopReasonProto.newBuilder().apply {
				ts = timestamp
				reason = when (payload as StopReason) {
					StopReason.STOP_REASON_STORAGE_EXCEEDED -> StopReasonValue.STOP_REASON_STORAGE_EXCEEDED
					else -> StopReasonValue.STOP_REASON_UNSPECIFIED
				}
			}.build()
		}.build()

		else -> payload as EventProto
	}

	override fun toString(): String = when (kind) {
		// Only transition and stop events print through their built proto. Kinds 0 and 3 fall back
		// to the default text.
		1, 2 -> toProto().toString()
		else -> super.toString()
	}

}
