package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment span from its area and root and tip chords, b =
 * 2S/(Cr + Ct). Inputs and result are in reference units (meters, square meters, radians).
 */
public class bfn_S_Cr_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param S	Label for the segment area.
	 * @param Cr	Label for the root chord.
	 * @param Ct	Label for the tip chord.
	 */
	public bfn_S_Cr_Ct(String S, String Cr, String Ct) {
		inputLabels = new String[3];
		inputLabels[0] = S;
		inputLabels[1] = Cr;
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
		float Cr = inputs[1];
		float Ct = inputs[2];
		// The trapezoid area is b(Cr + Ct)/2, solved for b. For S 30, Cr 4 and Ct 2, b is 10.
		float b = 2*S/(Cr + Ct);

		return b;
	}
}
