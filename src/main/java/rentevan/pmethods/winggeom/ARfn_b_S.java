package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment aspect ratio from its span and area, AR = b*b/S.
 * Inputs and result are in reference units (meters, square meters, radians).
 */
public class ARfn_b_S extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param b	Label for the segment span.
	 * @param S	Label for the segment area.
	 */
	public ARfn_b_S(String b, String S) {
		inputLabels = new String[2];
		inputLabels[0] = b;
		inputLabels[1] = S;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float b = inputs[0];
		float S = inputs[1];
		// For b 10 and S 30, AR is 3.33.
		float AR = b*b/S;

		return AR;
	}
}
