package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the root chord from the segment area, span and taper ratio, Cr
 * = 2S/(b(1 + taper)). Inputs and result are in reference units (meters, square meters,
 * radians).
 */
public class Crfn_S_b_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param S	Label for the segment area.
	 * @param b	Label for the segment span.
	 * @param taper	Label for the taper ratio.
	 */
	public Crfn_S_b_taper(String S, String b, String taper) {
		inputLabels = new String[3];
		inputLabels[0] = S;
		inputLabels[1] = b;
		inputLabels[2] = taper;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float S = inputs[0];
		float b = inputs[1];
		float taper = inputs[2];
		// S = b Cr (1 + taper)/2, solved for Cr. For S 30, b 10 and taper 0.5, Cr is 4.
		float Cr = 2*S/(b*(1 + taper));

		return Cr;
	}
}
