package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment area from its span and root and tip chords, S =
 * b(Cr + Ct)/2. Inputs and result are in reference units (meters, square meters, radians).
 */
public class Sfn_b_Cr_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param b	Label for the segment span.
	 * @param Cr	Label for the root chord.
	 * @param Ct	Label for the tip chord.
	 */
	public Sfn_b_Cr_Ct(String b, String Cr, String Ct) {
		inputLabels = new String[3];
		inputLabels[0] = b;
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
		float b = inputs[0];
		float Cr = inputs[1];
		float Ct = inputs[2];
		// The area of the trapezoid. For b 10, Cr 4 and Ct 2, S is 30.
		float S = b*(Cr + Ct)/2;

		return S;
	}
}
