package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the taper ratio from the root and tip chords, taper = Ct/Cr.
 * Inputs and result are in reference units (meters, square meters, radians).
 */
public class taperfn_Cr_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param Cr	Label for the root chord.
	 * @param Ct	Label for the tip chord.
	 */
	public taperfn_Cr_Ct(String Cr, String Ct) {
		inputLabels = new String[2];
		inputLabels[0] = Cr;
		inputLabels[1] = Ct;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float Cr = inputs[0];
		float Ct = inputs[1];
		// For Cr 4 and Ct 2, the taper is 0.5.
		float taper = Ct/Cr;

		return taper;
	}
}
