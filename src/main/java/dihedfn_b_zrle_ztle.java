import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the dihedral angle via the arc tangent function.
 *
 **/
public class dihedfn_b_zrle_ztle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param b The wing span.
     * @param zrle  Label for the Z-displacement of the inboard leading edge.
     * @param ztle  Label for the Z-displacement of the outboard leading edge.
     */
    public dihedfn_b_zrle_ztle(String b, String zrle, String ztle) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = b;
        inputLabels[1] = zrle;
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

        float b = inputs[0];
        float zrle = inputs[1];
        float ztle = inputs[2];
        // The result is in radians, within (-pi/2, pi/2). For b 10, inboard Z 0 and outboard Z 1,
        // it is atan(0.1), about 0.0997. A b of 0 gives plus or minus pi/2, or NaN when the two Z
        // values are equal.
        float dihed = (float) Math.atan((ztle-zrle) / b);

        return dihed;
    }

}
