package app.telemetry;

/**
 * A Runnable subtype that adds no methods of its own.
 */
public interface Task2 extends Runnable {
}
