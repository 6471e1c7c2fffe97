package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the tip chord from the taper ratio and root chord, Ct =
 * taper*Cr. Inputs and result are in reference units (meters, square meters, radians).
 */
public class Ctfn_taper_Cr extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param taper	Label for the taper ratio.
	 * @param Cr	Label for the root chord.
	 */
	public Ctfn_taper_Cr(String taper, String Cr) {
		inputLabels = new String[2];
		inputLabels[0] = taper;
		inputLabels[1] = Cr;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float taper = inputs[0];
		float Cr = inputs[1];
		// For taper 0.5 and Cr 4, Ct is 2.
		float Ct = taper*Cr;

		return Ct;
	}
}
