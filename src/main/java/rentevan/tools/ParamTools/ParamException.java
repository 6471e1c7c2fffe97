package rentevan.tools.ParamTools;

/**
 * Thrown when parameters of a database cannot be defined or linked, e.g. a method names an
 * input parameter that the database does not hold.
 */
public class ParamException extends Exception {

	public ParamException(String message) {
		super(message);
	}
}
