package app.telemetry

/**
 * A masking decision for a view: masked ([MaskSource]), unmasked ([UnMask]) or none ([NoMask]).
 */
abstract class Mask
