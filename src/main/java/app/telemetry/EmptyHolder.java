/*
 * Class with no fields or methods; instances carry only identity and type.
 */
package app.telemetry;

public final class EmptyHolder {
}
