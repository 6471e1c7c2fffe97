import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the inboard leading edge Y-coordinate via
 *  the cosine function.
 *
 **/
public class yrlefn_b_dihed_ytle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param b The wing span.
     * @param dihed Label for the dihedral angle parameter.
     * @param ytle  Label for the Y-displacement of the outboard leading edge.
     */
    public yrlefn_b_dihed_ytle(String b, String dihed, String ytle) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = b;
        inputLabels[1] = dihed;
        inputLabels[2] = ytle;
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
        float dihed = inputs[1];
        float ytle = inputs[2];
        // Only the cosine part of the span lies along Y, and dihed is in radians. With dihed 0
        // this reduces to ytle minus b. For b 10, dihed 1.047 and ytle 12, the result is about 7.
        float yrle = ytle - b* (float) Math.cos(dihed);

        return yrle;
    }

}
