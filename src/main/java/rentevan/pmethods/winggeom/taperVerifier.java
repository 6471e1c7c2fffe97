package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamVerifier;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checks a taper ratio entered by the user, which must not be negative. A value that breaks
 * this is answered with a message and replaced by its magnitude.
 */
public class taperVerifier implements ParamVerifier {

	/**
	 * Returns the value unchanged when it is not negative; otherwise tells the user and
	 * returns its magnitude.
	 *
	 * @param parent	The component over which to show the message, may be null.
	 * @param valueRU	The value entered, in reference units.
	 * @return The value to keep, in reference units.
	 */
	public float check(Component parent, float valueRU) {
		if (valueRU < 0) {
			// A wrong sign is the likely slip, so the magnitude is kept.
			JOptionPane.showMessageDialog(parent,
				"A taper ratio must not be negative.\nIts magnitude will be used instead.",
				"Incorrect Value", JOptionPane.WARNING_MESSAGE);
			valueRU = Math.abs(valueRU);
		}
		return valueRU;
	}
}
