package rentevan.tools.ParamTools;

import java.awt.Component;

/**
 * Checks a value entered for a parameter.
 */
public interface ParamVerifier {

	/**
	 * Checks a new value and returns the value to keep, in reference units. A value that breaks
	 * the parameter's rule may be answered with a message shown over the parent component.
	 *
	 * @param parent	The component over which to show a message, may be null.
	 * @param valueRU	The value entered, in reference units.
	 * @return The value to keep, in reference units.
	 */
	float check(Component parent, float valueRU);
}
