package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the root chord from the taper ratio and tip chord, Cr =
 * Ct/taper. Inputs and result are in reference units (meters, square meters, radians).
 */
public class Crfn_taper_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param taper	Label for the taper ratio.
	 * @param Ct	Label for the tip chord.
	 */
	public Crfn_taper_Ct(String taper, String Ct) {
		inputLabels = new String[2];
		inputLabels[0] = taper;
		inputLabels[1] = Ct;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float taper = inputs[0];
		float Ct = inputs[1];
		// For taper 0.5 and Ct 2, Cr is 4. A taper of 0 gives an infinite Cr.
		float Cr = Ct/taper;

		return Cr;
	}
}
