import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the inboard leading edge Z-coordinate via
 *  the sine function.
 *
 **/
public class zrlefn_dihed_b_ztle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param dihed Label for the dihedral angle parameter.
     * @param b The wing span.
     * @param ztle  Label for the Z-displacement of the outboard leading edge.
     */
    public zrlefn_dihed_b_ztle(String dihed, String b, String ztle) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = dihed;
        inputLabels[1] = b;
        inputLabels[2] = ztle;
    }

    /**
     *  The abstract method from the ParamMethod class that must be overwritten in order to
     *  calculate the values of the parameter this method is associated with.
     *
     * @param   inputs  A array of the values of the input parameters to this method.
     *
     * @return  The value of the parameter.
     */
    public float calc(float[] inputs) {

        float dihed = inputs[0];
        float b = inputs[1];
        float ztle = inputs[2];
        // Subtracts the Z rise of the span from the outboard edge, and dihed is in radians. A
        // dihed of 0 gives zrle equal to ztle. For dihed 0.524, b 10 and ztle 6, the result is
        // about 1.
        float zrle = ztle - b* (float) Math.sin(dihed);

        return zrle;
    }

}
