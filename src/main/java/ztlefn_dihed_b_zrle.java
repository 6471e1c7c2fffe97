import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the outboard leading edge Z-coordinate via
 *  the sine function.
 *
 **/
public class ztlefn_dihed_b_zrle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param dihed Label for the dihedral angle parameter.
     * @param b The wing span.
     * @param zrle  Label for the Z-displacement of the inboard leading edge.
     */
    public ztlefn_dihed_b_zrle(String dihed, String b, String zrle) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = dihed;
        inputLabels[1] = b;
        inputLabels[2] = zrle;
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
        float zrle = inputs[2];
        // Adds the Z rise of the span to the inboard edge, and dihed is in radians. A negative
        // dihed lowers the tip. For dihed 0.524, b 10 and zrle 1, the result is about 6.
        float ztle = zrle + b* (float) Math.sin(dihed);

        return ztle;
    }

}
