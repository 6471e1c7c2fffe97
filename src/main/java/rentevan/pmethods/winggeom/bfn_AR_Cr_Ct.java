package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment span from its aspect ratio and root and tip chords,
 * b = AR(Cr + Ct)/2. Inputs and result are in reference units (meters, square meters,
 * radians).
 */
public class bfn_AR_Cr_Ct extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param AR	Label for the segment aspect ratio.
	 * @param Cr	Label for the root chord.
	 * @param Ct	Label for the tip chord.
	 */
	public bfn_AR_Cr_Ct(String AR, String Cr, String Ct) {
		inputLabels = new String[3];
		inputLabels[0] = AR;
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
		float AR = inputs[0];
		float Cr = inputs[1];
		float Ct = inputs[2];
		// AR = 2b/(Cr + Ct), solved for b. For AR 3.33, Cr 4 and Ct 2, b is 10.
		float b = AR*(Cr + Ct)/2;

		return b;
	}
}
