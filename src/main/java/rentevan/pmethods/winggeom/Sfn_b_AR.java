package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment area from its span and aspect ratio, S = b*b/AR.
 * Inputs and result are in reference units (meters, square meters, radians).
 */
public class Sfn_b_AR extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param b	Label for the segment span.
	 * @param AR	Label for the segment aspect ratio.
	 */
	public Sfn_b_AR(String b, String AR) {
		inputLabels = new String[2];
		inputLabels[0] = b;
		inputLabels[1] = AR;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float b = inputs[0];
		float AR = inputs[1];
		// For b 10 and AR 3.33, S is 30.
		float S = b*b/AR;

		return S;
	}
}
