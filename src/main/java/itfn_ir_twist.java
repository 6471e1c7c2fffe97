import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the outboard incidence angle as a function
 *  of the inboard incidence angle and the twist angle.
 *
 **/
public class itfn_ir_twist extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param ir    Label for the root incidence angle parameter.
     * @param twist The twist angle.
     */
    public itfn_ir_twist(String ir, String twist) {

        // calc reads the inputs in this order.
        inputLabels = new String[2];
        inputLabels[0] = ir;
        inputLabels[1] = twist;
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

        float ir = inputs[0];
        float twist = inputs[1];
        // This is the inverse of twistfn_ir_it: with twist defined as ir minus it, the tip angle
        // is the root angle minus the twist. For example, ir 3 and twist 2 give 1.
        float it = ir - twist;

        return it;
    }

}
