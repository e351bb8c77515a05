/*
 * Contract for types that supply a text label through label().
 */
package app.telemetry;

public interface Labeled {
	String label();
}
