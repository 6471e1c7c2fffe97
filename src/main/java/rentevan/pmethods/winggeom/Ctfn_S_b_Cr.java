package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the tip chord from the segment area, span and root chord, Ct =
 * 2S/b - Cr. Inputs and result are in reference units (meters, square meters, radians).
 */
public class Ctfn_S_b_Cr extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param S	Label for the segment area.
	 * @param b	Label for the segment span.
	 * @param Cr	Label for the root chord.
	 */
	public Ctfn_S_b_Cr(String S, String b, String Cr) {
		inputLabels = new String[3];
		inputLabels[0] = S;
		inputLabels[1] = b;
		inputLabels[2] = Cr;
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
		float Cr = inputs[2];
		// For S 30, b 10 and Cr 4, Ct is 2.
		float Ct = 2*S/b - Cr;

		return Ct;
	}
}
