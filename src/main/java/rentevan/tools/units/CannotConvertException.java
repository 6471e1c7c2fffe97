package rentevan.tools.units;

/**
 * Thrown when a value is to be converted between units of different families, such as feet and
 * degrees.
 */
public class CannotConvertException extends Exception {

	public CannotConvertException(String message) {
		super(message);
	}
}
