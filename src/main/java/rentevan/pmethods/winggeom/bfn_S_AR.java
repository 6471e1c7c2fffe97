package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment span from its area and aspect ratio, b =
 * sqrt(S*AR). Inputs and result are in reference units (meters, square meters, radians).
 */
public class bfn_S_AR extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param S	Label for the segment area.
	 * @param AR	Label for the segment aspect ratio.
	 */
	public bfn_S_AR(String S, String AR) {
		inputLabels = new String[2];
		inputLabels[0] = S;
		inputLabels[1] = AR;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float S = inputs[0];
		float AR = inputs[1];
		// For S 30 and AR 3.33, b is 10.
		float b = (float) Math.sqrt(S*AR);

		return b;
	}
}
