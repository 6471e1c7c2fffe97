package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamVerifier;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checks a chord length (Cr, Ct or MAC) entered by the user, which must be positive. A value
 * that breaks this is answered with a message and replaced by its magnitude.
 */
public class ChordVerifier implements ParamVerifier {

	/**
	 * Returns the value unchanged when it is positive; otherwise tells the user and
	 * returns its magnitude.
	 *
	 * @param parent	The component over which to show the message, may be null.
	 * @param valueRU	The value entered, in reference units.
	 * @return The value to keep, in reference units.
	 */
	public float check(Component parent, float valueRU) {
		if (valueRU <= 0) {
			// A wrong sign is the likely slip, so the magnitude is kept. A zero stays zero.
			JOptionPane.showMessageDialog(parent,
				"A chord length must be positive.\nIts magnitude will be used instead.",
				"Incorrect Value", JOptionPane.WARNING_MESSAGE);
			valueRU = Math.abs(valueRU);
		}
		return valueRU;
	}
}
