package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the mean aerodynamic chord from the root chord and taper ratio.
 * Inputs and result are in reference units (meters, square meters, radians).
 */
public class Cbarfn_Cr_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param Cr	Label for the root chord.
	 * @param taper	Label for the taper ratio.
	 */
	public Cbarfn_Cr_taper(String Cr, String taper) {
		inputLabels = new String[2];
		inputLabels[0] = Cr;
		inputLabels[1] = taper;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float Cr = inputs[0];
		float taper = inputs[1];
		// MAC = (2/3) Cr (1 + t + t*t)/(1 + t). For Cr 4 and taper 0.5, MAC is 3.111; for taper 1 it is Cr.
		float Cbar = 2*Cr*(1 + taper + taper*taper)/(3*(1 + taper));

		return Cbar;
	}
}
