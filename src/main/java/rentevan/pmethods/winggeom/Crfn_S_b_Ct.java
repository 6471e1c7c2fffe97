package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the root chord from the segment area, span and tip chord, Cr =
 * 2S/b - Ct. Inputs and result are in reference units (meters, square meters, radians).
 */
public class Crfn_S_b_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param S	Label for the segment area.
	 * @param b	Label for the segment span.
	 * @param Ct	Label for the tip chord.
	 */
	public Crfn_S_b_Ct(String S, String b, String Ct) {
		inputLabels = new String[3];
		inputLabels[0] = S;
		inputLabels[1] = b;
		inputLabels[2] = Ct;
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
		float Ct = inputs[2];
		// For S 30, b 10 and Ct 2, Cr is 4.
		float Cr = 2*S/b - Ct;

		return Cr;
	}
}
