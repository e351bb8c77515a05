/*
 * Lists the four value kinds a preference descriptor can be declared with.
 */
package app.prefs;

public enum ValueType {
    BOOLEAN,
    INT,
    LONG,
    STRING,
}
