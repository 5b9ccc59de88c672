/*
 * Gives a type, such as the command enums, a single raw byte code.
 */
package app.protocol2;

public interface RawValued {

	byte rawValue();
}
