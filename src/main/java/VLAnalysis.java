import rentevan.aero.AeroCoefXAft;
import rentevan.aero.AeroCoefficients;
import rentevan.aero.AeroReference;
import rentevan.swing.ProgressBarHandler;
import rentevan.tools.math.LinAlg;
import rentevan.tools.tables.FTableDatabase;
import rentevan.tools.tables.FloatTable;

//=====================
/**
*  Solve the standard vortex-lattice method problem and place the results into an FTableDatabase.
*/
public class VLAnalysis {

    //	Debugging flag:
    private static final boolean DEBUG = false;


    //  Instance variable declarations:
    private VLGeometry geom;                        //  The VL geometry description to use.
    private AeroReference ref;                       //  The reference parameter object to use.
    private float[] machBP;                         //  The Mach number break points to use.
    private float[] alphaBP;                        //  The Angle-of-Attack break points to use.
    private float beta;                             //  The Sideslip angle.
    private float tol;                              //  Tolerance for the downwash calculation.
    private float wakeTE;                           //  Length factor for the wake trailing edge.

    private ProgressBarHandler progBar;             //  An optional progress bar to update.

    /**
    *	Create a new vortex-lattice analysis object for the specified vortex-lattice geometry and
    *       with the specified analysis parameters.
    *
    *       @param  geom    The VL geometry description to use.
    *       @param  ref     The reference parameter object to use.
    *       @param  machBP  The Mach number break points to use in the analysis.
    *       @param  alphaBP The Angle-of-Attack break points to use in the analysis.
    *       @param  beta    The Sideslip angle in degrees.
    *       @param  tol     Tolerance for the downwash calculation.
    *       @param  wakeTE  Length factor for the wake trailing edge.
    */
    public VLAnalysis(VLGeometry geom, AeroReference ref, float[] machBP, float[] alphaBP,
                                    float beta, float tol, float wakeTE) {

        // The arrays are kept as references, not copied, so a caller that changes machBP or
        // alphaBP before run() changes the break points that are analysed.
        this.geom = geom;
        this.ref = ref;
        this.machBP = machBP;
        this.alphaBP = alphaBP;
        this.beta = beta;
        this.tol = tol;
        this.wakeTE = wakeTE;

    }   //  end of constructor.

    /**
    *   Run the analysis and return the resulting FTableDatabase object.
    *
    *   @param  progBar A progress bar to update while running (this can be null).
    *   @param  pscale  A scale factor to apply to updates to the progress bar.
    *   @return         The resulting table database.
    *   @throws InterruptedException    If the analysis is canceled.
    */
    public FTableDatabase run(ProgressBarHandler progBar, float pscale) throws InterruptedException {
        //  Set the progress bar instance variable.
        this.progBar = progBar;

        //  Create an empty table database to store the results.
        FTableDatabase tdb = new FTableDatabase();
        // run() splits pscale equally between the force/moment pass and the derivative pass.
        // pscale = 1 advances the bar by 0.5 in each.
        tdb.addNote("References:  "+ref);
        //  Calculate the force and moment coefficients.
        calcFM(geom, ref, machBP, alphaBP, beta, tol, wakeTE, pscale*0.5f, tdb);
        //  Calculate the static stability derivatives.
        calcStabDerivatives(geom, ref, machBP, tol, wakeTE, pscale*0.5f, tdb);

        return tdb;

    }   //  end of run(...)

    //-----------------
    /**
    *	Retrieve the vortex-lattice Mach-effects stability derivatives for the specified
    *       geometry for the specified Mach break-points and the specified reference
    *       parameters and return the results in the specified table database.
    *
    *       @param  geom	The VL geometry description to use
    *       @param  ref	A reference parameters object with the reference parameters to use
    *                       in the calculations.
    *       @param  machBP	An array of Mach number break points to use.
    *       @param  tol	Tolerance for the downwash calculation.
    *       @param  wakeTE	Length factor for the wake trailing edge.
    *       @param  pscale	A scale factor to apply to updates to the progress bar.
    *       @param  tdb	A table database to add the resulting tables to.
    */
    private void calcStabDerivatives(VLGeometry geom, AeroReference ref,
                                        float[] machBP, float tol, float wakeTE,
                                        float pscale, FTableDatabase tdb) throws InterruptedException {

        float symFactor = 1.0f;         //  Symmetry factor.
        float symmetry = 0.0f;          //  Symmetry flag.

        int i;                          //  Loop index variable.
        float Xac;                      //  Aerodynamic center position.
        float CLx, CMx;                 //  Lift and pitching moment derivatives.
        float CYx, Cnx, Clx;            //  Side-force, yawing moment, and rolling moment derivatives.


        //	Create empty tables to hold all the of the different derivatives:
        int numMBP = machBP.length;
        FloatTable tableCLa = new FloatTable("CLalpha", "Mach", machBP, new float[numMBP]);
        FloatTable tableCMa = new FloatTable("CMalpha", "Mach", machBP,  new float[numMBP]);
        FloatTable tableXac = new FloatTable("Xac", "Mach", machBP, new float[numMBP]);

        FloatTable tableCLq = new FloatTable("CLq", "Mach", machBP,  new float[numMBP]);
        FloatTable tableCMq = new FloatTable("CMq", "Mach", machBP,  new float[numMBP]);

        FloatTable tableCYb = new FloatTable("CYbeta", "Mach", machBP,  new float[numMBP]);
        FloatTable tableCnb = new FloatTable("Cnbeta", "Mach", machBP,  new float[numMBP]);
        FloatTable tableClb = new FloatTable("Clbeta", "Mach", machBP,  new float[numMBP]);

        FloatTable tableCYr = new FloatTable("CYr", "Mach", machBP,  new float[numMBP]);
        FloatTable tableCnr = new FloatTable("Cnr", "Mach", machBP,  new float[numMBP]);
        FloatTable tableClr = new FloatTable("Clr", "Mach", machBP,  new float[numMBP]);

        FloatTable tableCYp = new FloatTable("CYp", "Mach", machBP,  new float[numMBP]);
        FloatTable tableCnp = new FloatTable("Cnp", "Mach", machBP,  new float[numMBP]);
        FloatTable tableClp = new FloatTable("Clp", "Mach", machBP,  new float[numMBP]);


        //  Grab the current symmetry flag and adjust variables if there is any symmetry.
        boolean hasSymmetry = geom.isMirrored();
        // Same scheme as in calcFM, but without a beta test: the derivatives are all taken about
        // zero sideslip, so a mirrored model is always treated as a half model here.
        if (hasSymmetry) {
            geom.setMirrored(false);
            symFactor = 2.0f;       //  Account for symmetry.
            symmetry = 1.0f;        //  Will be used to calc downwash.
        }

        // Each per-panel loop below uses the array length as the panel count, so these arrays must
        // stay exactly one entry per panel of geom.
        float[] daNdx = new float[geom.getNumberOfPanels()];
        float[] dloadNdx = new float[geom.getNumberOfPanels()];

        int[] pos = new int[1];

        try {
        //	Loop through each Mach number.
        for (i = 0; i < numMBP; i++) {

            // The same index array is reused for every table; only the Mach index changes.
            pos[0] = i;

            //  Calculate the downwash matrix for this Mach number.
            VLDownwash dw = new VLDownwash(symmetry, machBP[i], geom, tol, wakeTE);

            //  Lift curve slope and pitching moment due to alpha:
            daNdx = calcdAlphaNdAlpha( 0, 0, geom, daNdx);
            // This call overwrites daNdx with the scaled right-hand side. Reuse is sound only
            // because each calcdAlphaNd* call below rewrites every element before it is read
            // again.
            dloadNdx = calcLoadNCoef(daNdx, dw, geom, ref.getRefAreaRU(), dloadNdx);
            // The alpha derivative is taken in radians, so CLalpha and CMalpha are per radian.
            CLx = symFactor * calcCN(dloadNdx, geom);
            tableCLa.set(pos, CLx);
            CMx = symFactor * calcCM(dloadNdx, geom, ref);
            tableCMa.set(pos, CMx);

            // Aerodynamic center from the slopes just computed: Xac = xref - cref*CMa/CLa. For
            // example, xref = 5, cref = 2, CMa = -0.5 and CLa = 4 give Xac = 5 + 0.25 = 5.25. A
            // zero CLa gives an infinite or NaN float rather than an exception.
            Xac = ref.getMomentRefXRU() - ref.getRefLengthRU()*CMx/CLx;
            tableXac.set(pos, Xac);

            //  Lift curve due to Pitch rate and pitch damping:
            daNdx = calcdAlphaNdqhat(geom, ref, daNdx);
            dloadNdx = calcLoadNCoef(daNdx, dw, geom, ref.getRefAreaRU(), dloadNdx);
            CLx = symFactor * calcCN(dloadNdx, geom);
            tableCLq.set(pos, CLx);
            CMx = symFactor * calcCM(dloadNdx, geom, ref);
            tableCMq.set(pos, CMx);

            // Lift and pitch are symmetric about the mirror plane, but the beta and rate cases are
            // antisymmetric. So the downwash for the mirrored half is rebuilt with a factor of -1
            // before the lateral derivatives. Without symmetry, the same matrix serves both
            // groups.
            if (hasSymmetry) {

                //  Recalculate the downwash for the full aircraft model with a negative symmetry factor.
                dw = new VLDownwash(-1, machBP[i], geom, tol, wakeTE);
            }

            //  Side force, Yaw moment, and roll moment due to beta:
            daNdx = calcdAlphaNdBeta( 0, 0, geom, daNdx);
            dloadNdx = calcLoadNCoef(daNdx, dw, geom, ref.getRefAreaRU(), dloadNdx);
            CYx = symFactor * calcCY(dloadNdx, geom);
            tableCYb.set(pos, CYx);
            Cnx = symFactor * calcCn(dloadNdx, geom, ref);
            tableCnb.set(pos, Cnx);
            Clx = symFactor * calcCl(dloadNdx, geom, ref);
            tableClb.set(pos, Clx);

            //  Side force, Yaw moment, and roll moment due to Yaw rate:
            daNdx = calcdAlphaNdrhat(geom, ref, daNdx);
            dloadNdx = calcLoadNCoef(daNdx, dw, geom, ref.getRefAreaRU(), dloadNdx);
            CYx = symFactor * calcCY(dloadNdx, geom);
            tableCYr.set(pos, CYx);
            Cnx = symFactor * calcCn(dloadNdx, geom, ref);
            tableCnr.set(pos, Cnx);
            Clx = symFactor * calcCl(dloadNdx, geom, ref);
            tableClr.set(pos, Clx);

            //  Side force, Yaw moment, and roll moment due to roll rate:
            daNdx = calcdAlphaNdphat(geom, ref, daNdx);
            dloadNdx = calcLoadNCoef(daNdx, dw, geom, ref.getRefAreaRU(), dloadNdx);
            CYx = symFactor * calcCY(dloadNdx, geom);
            tableCYp.set(pos, CYx);
            Cnx = symFactor * calcCn(dloadNdx, geom, ref);
            tableCnp.set(pos, Cnx);
            Clx = symFactor * calcCl(dloadNdx, geom, ref);
            tableClp.set(pos, Clx);

            //  Update the progress bar:
            incrementProgress(pscale/numMBP);

        }   //end of the Mach number loop.

        //	Save the table database.
        tdb.put(tableCLa);
        tdb.put(tableCMa);
        tdb.put(tableXac);

        tdb.put(tableCYb);
        tdb.put(tableCnb);
        tdb.put(tableClb);

        tdb.put(tableCLq);
        tdb.put(tableCMq);

        tdb.put(tableCYr);
        tdb.put(tableCnr);
        tdb.put(tableClr);

        tdb.put(tableCYp);
        tdb.put(tableCnp);
        tdb.put(tableClp);

        } finally {
            // The mirror flag is put back after every table is stored, or when a cancel ends
            // the loop, so geom is left as the caller gave it.
            if (hasSymmetry) geom.setMirrored(true);
        }

    }   //  end of calcStabDerivatives(...)


    //------------
    /**
    *	Calculate the vortex-lattice force and moment coefficients for the specified
    *       geometry for the specified Mach and Angle-of-Attack break-points and the specified
    *       reference parameters and return the results in the specified table database.
    *
    *       @param  geom	The VL geometry description to use
    *       @param  ref	A reference parameters object with the reference parameters to use
    *                       in the calculations.
    *       @param  machBP	An array of Mach number break points to use.
    *       @param  alphaBP	An array of Angle-of-Attack break points to use.
    *       @param  beta	Side-slip angle in degrees.
    *       @param  tol	Tolerance for the downwash calculation.
    *       @param  wakeTE	Length factor for the wake trailing edge.
    *       @param  pscale	A scale factor to apply to updates to the progress bar.
    *       @param  tdb	A table database to add the resulting tables to.
    */
    private void calcFM(VLGeometry geom, AeroReference ref,
                        float[] machBP, float[] alphaBP,
                        float beta, float tol, float wakeTE,
                        float pscale, FTableDatabase tdb) throws InterruptedException {

        float symFactor = 1.0f;         //  Symmetry factor.
        float symmetry = 0.0f;          //  Symmetry flag.

        int i, j;                       //Loop index variables.
        float CN, CA, CYb, CMb, Cnb, Clb;   //Force and Moment coefficients.
        float CL, CD, CY, CM, Cn, Cl;       //Wind-axes and Stability-Axes coefficients.
        float CLSA, CDSA, CYSA, CMSA, CnSA, ClSA;
        AeroCoefficients coef;

        //	Create empty tables to hold all the of the different forces and moments:
        int numMBP = machBP.length;
        int numAOABP = alphaBP.length;
        String[] indepNames = {"Mach","Alpha"};

        FloatTable tableCN = new FloatTable("CN", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCA = new FloatTable("CA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCYb = new FloatTable("CYb", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCMb = new FloatTable("CMb", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCnb = new FloatTable("Cnb", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableClb = new FloatTable("Clb", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);

        FloatTable tableCL = new FloatTable("CL", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCD = new FloatTable("CD", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCY = new FloatTable("CY", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCM = new FloatTable("CM", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCn = new FloatTable("Cn", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCl = new FloatTable("Cl", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);

        FloatTable tableCLSA = new FloatTable("CLSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCDSA = new FloatTable("CDSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCYSA = new FloatTable("CYSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCMSA = new FloatTable("CMSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableCnSA = new FloatTable("CnSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);
        FloatTable tableClSA = new FloatTable("ClSA", indepNames, machBP, alphaBP, new float[numMBP][numAOABP]);

        //  Create the coefficient determination object to use.
        coef = new AeroCoefXAft(ref);

        //  Grab the current symmetry flag and adjust variables if there is any symmetry.
        boolean hasSymmetry = geom.isMirrored() && (beta == 0);
            // Symmetry is used only when beta is exactly zero; any sideslip breaks left/right
            // symmetry, so the full model is solved with symFactor 1. The mirror flag is cleared
            // so only the modelled half is summed. Each coefficient is doubled by symFactor, and
            // symmetry = 1 tells VLDownwash to include the image half.
            if (hasSymmetry) {
                geom.setMirrored(false);
                symFactor = 2.0f;       //  Account for symmetry.
                symmetry = 1.0f;        //  Will be used to calc downwash.
            }

        // Allocated once and refilled for each Mach and alpha point.
        float[] alphaN = new float[geom.getNumberOfPanels()];
        float[] loadNCoef = new float[geom.getNumberOfPanels()];

        int[] pos = new int[2];

        try {
        //	Loop through each Mach number.
        for (i = 0; i < numMBP; i++) {

            pos[0] = i;

            //  Calculate the downwash matrix for this Mach number.
            VLDownwash dw = new VLDownwash(symmetry, machBP[i], geom, tol, wakeTE);
            // Each Mach point gives 20% of its progress share to building the downwash matrix. The
            // other 80% is spread over the alpha points in the inner loop, so the two together add
            // to exactly pscale. With an empty machBP, no progress is reported.
            incrementProgress(0.2f*pscale/numMBP);

            //	Loop through each Angle-of-Attack.
            for (j = 0; j < numAOABP; j++) {

                pos[1] = j;

                //	Calculate now alpha for the panels at this Angle-of-Attack:
                alphaN = calcAlphaN(alphaBP[j], beta, geom, alphaN);

                //	Determine the effective load coefficients from the alpha/n:
                loadNCoef = calcLoadNCoef(alphaN, dw, geom, ref.getRefAreaRU(), loadNCoef);

                //  Normal Force coefficient:
                CN = symFactor * calcCN(loadNCoef, geom);
                tableCN.set(pos, CN);
                if (DEBUG) System.out.print(" Set CN = "+CN);

                //  Axial force coefficient:
                CA = symFactor * calcCA(loadNCoef, geom);
                tableCA.set(pos, CA);
                if (DEBUG) System.out.print(" Set CA = "+CA);

                //  Side force coefficient:
                CYb = (hasSymmetry)? 0.0f : symFactor * calcCY(loadNCoef, geom);
                // With a symmetric half model the side force, and below it the yaw and roll
                // moments, cancel by definition. They are stored as exact zeros rather than as the
                // small residues a panel sum would give.
                tableCYb.set(pos, CYb);
                if (DEBUG) System.out.print(" Set CY = "+CYb);

                //  Initialize the body axes forces in the coefficient solver.
                coef.setBodyAxesForces(CN, CA, CYb);

                //  Calculate the Lift, Drag, and Sideslip forces:
                coef.setAngles(alphaBP[j]*(float)Math.PI/180f, beta*(float)Math.PI/180f, 0.0f);
                // Angles go to the coefficient object in radians with zero roll. It is called for
                // every alpha break point because the wind and stability axis values depend on
                // alpha and beta. The body-axis forces set just before are what these axes are
                // resolved from.
                CL = coef.getCL();
                CD = coef.getCD();
                CY = coef.getCY();
                tableCL.set(pos, CL);
                tableCD.set(pos, CD);
                tableCY.set(pos, CY);

                //  Get the stability axes coefficients.
                CLSA = coef.getCLSA();
                CDSA = coef.getCDSA();
                CYSA = coef.getCYSA();
                tableCLSA.set(pos, CLSA);
                tableCDSA.set(pos, CDSA);
                tableCYSA.set(pos, CYSA);

                //  Pitching moment coefficient:
                CMb = symFactor * calcCM(loadNCoef, geom, ref);
                // Moments are set into the coefficient object only after all three body-axis
                // moments for this point are known.
                tableCMb.set(pos, CMb);
                if (DEBUG) System.out.print(" Set CM = "+CMb);

                //  Yawing moment coefficient:
                Cnb = (hasSymmetry)? 0.0f : symFactor * calcCn(loadNCoef, geom, ref);
                tableCnb.set(pos, Cnb);
                if (DEBUG) System.out.print(", Cn = "+Cnb);

                //  Rolling moment coefficient:
                Clb = (hasSymmetry)? 0.0f : symFactor * calcCl(loadNCoef, geom, ref);
                tableClb.set(pos, Clb);
                if (DEBUG) System.out.println(", Cl = "+Clb);

                //  Initialize the body axes moments in the coefficient solver.
                coef.setBodyAxesMoments(CMb, Cnb, Clb);

                //  Pitching, Yawing, and Rolling coefficients.
                CM = coef.getCM();
                Cn = coef.getCn();
                Cl = coef.getCl();
                tableCM.set(pos, CM);
                tableCn.set(pos, Cn);
                tableCl.set(pos, Cl);

                //  The Moment coefficients about the stability axes.
                CMSA = coef.getCMSA();
                CnSA = coef.getCnSA();
                ClSA = coef.getClSA();
                tableCMSA.set(pos, CMSA);
                tableCnSA.set(pos, CnSA);
                tableClSA.set(pos, ClSA);

                //  Update the progress bar:
                incrementProgress(0.8f*pscale/numMBP/numAOABP);

            }   //end of the AOA loop.


        }   //end of the Mach number loop.


        //	Save the table database.
        tdb.put(tableCN);
        tdb.put(tableCA);
        tdb.put(tableCYb);
        tdb.put(tableCMb);
        tdb.put(tableCnb);
        tdb.put(tableClb);

        tdb.put(tableCL);
        tdb.put(tableCD);
        tdb.put(tableCY);
        tdb.put(tableCM);
        tdb.put(tableCn);
        tdb.put(tableCl);

        tdb.put(tableCLSA);
        tdb.put(tableCDSA);
        tdb.put(tableCYSA);
        tdb.put(tableCMSA);
        tdb.put(tableCnSA);
        tdb.put(tableClSA);

        } finally {
            // Restores the mirror flag cleared above, also when a cancel ends the loop, leaving
            // geom as it was passed in.
            if (hasSymmetry) geom.setMirrored(true);
        }

    }   //  end of calcFM(...)


    //-----------------
    /**
    *   Calculate alpha-n (the free stream component normal to each panel) for the
    *   specified angle-of-attack and sideslip angle in degrees.
    */
    private  static float[] calcAlphaN(float alpha, float beta, VLGeometry geom, float[] alphaN) {

        //	Convert the angle-of-attack and sideslip angle into radians.
        alpha *= (float)(Math.PI/180);
        beta *= (float)(Math.PI/180);

        //	Convert the angles into the x, y, and z directional component of Vinf/Uinf.
        double calpha = Math.cos(alpha);
        // These are the body-axis components of the unit free-stream vector. At alpha = 10 deg and
        // beta = 0 they are about (0.985, 0, 0.174). Positive beta gives a negative y component.
        float UoVinf = (float)(calpha * Math.cos(beta));
        float VoVinf = (float)(-calpha * Math.sin(beta));
        float WoVinf = (float)Math.sin(alpha);

        //	Calculate alpha-n for each panel from the dot product of Vinf and
        //	the normal to each panel.
        int numPanels = alphaN.length;
        for (int i = 0; i < numPanels; i++) {
            float nx = geom.getNormalX(i);
            float ny = geom.getNormalY(i);
            float nz = geom.getNormalZ(i);
            // Free-stream component along each panel normal. At zero alpha and beta this reduces
            // to nx.
            alphaN[i] = UoVinf*nx + VoVinf*ny + WoVinf*nz;
        }

        return alphaN;

    }   //  end of calcAlphaN(...)


    //-----------------
    /**
    *   Calculate the derivative of alpha-n with respect to angle-of-attack.
    */
    private  static float[] calcdAlphaNdAlpha(float alpha, float beta, VLGeometry geom, float[] daNda) {

        //	Convert the angle-of-attack and sideslip angle into radians.
        alpha *= (float)(Math.PI/180);
        beta *= (float)(Math.PI/180);

        //	Convert the angles into the x, y, and z directional component of Vinf/Uinf.
        double salpha = Math.sin(alpha);
        // The derivative of the free-stream vector with respect to alpha. At alpha = beta = 0, as
        // called from calcStabDerivatives, it is (0, 0, 1), so each entry equals nz.
        float dUdaoVinf = (float)(-salpha * Math.cos(beta));
        float dVdaoVinf = (float)(salpha * Math.sin(beta));
        float dWdaoVinf = (float)Math.cos(alpha);

        //	Calculate the derivative for each panel from the dot product with
        //	the normal to each panel.
        int numPanels = daNda.length;
        for (int i = 0; i < numPanels; i++) {
            float nx = geom.getNormalX(i);
            float ny = geom.getNormalY(i);
            float nz = geom.getNormalZ(i);
            daNda[i] = dUdaoVinf*nx + dVdaoVinf*ny + dWdaoVinf*nz;
        }

        return daNda;

    }   //  end of calcdAlphaNdAlpha(...)

    //-----------------

    /**
    *   Calculate the derivative of alpha-n with respect to beta.
    */
    private  static float[] calcdAlphaNdBeta(float alpha, float beta, VLGeometry geom, float[] daNdb) {

        //	Convert the angle-of-attack and sideslip angle into radians.
        alpha *= (float)(Math.PI/180);
        beta *= (float)(Math.PI/180);

        //	Convert the angles into the x, y, and z directional component of Vinf/Uinf.
        double calpha = Math.cos(alpha);
        // Derivative with respect to beta. At zero angles it is (0, -1, 0), so each entry equals
        // -ny. The z term is zero and is added only as a constant.
        float dUdboVinf = (float)(-calpha * Math.sin(beta));
        float dVdboVinf = (float)(-calpha * Math.cos(beta));
        float dWdboVinf = 0.0f;

        //	Calculate the derivative for each panel from the dot product with
        //	the normal to each panel.
        int numPanels = daNdb.length;
        for (int i = 0; i < numPanels; i++) {
            float nx = geom.getNormalX(i);
            float ny = geom.getNormalY(i);
            daNdb[i] = dUdboVinf*nx + dVdboVinf*ny + dWdboVinf;
        }

        return daNdb;

    }   //  end of calcdAlphaNdBeta(...)

    //-----------------
    /**
    *   Calculate the derivative of alpha-n with respect to amplitude of pitch rate.
    */
    private static float[] calcdAlphaNdqhat(VLGeometry geom, AeroReference ref, float[] daNdq) {

        //	Grab the X location of the aircraft center-of-gravity and the reference length:
        float xcg = ref.getMomentRefXRU();
        float cref = ref.getRefLengthRU();

        //	Loop through each panel and calc the down wash due to the pitch rate.
        int numPanels = daNdq.length;
        for (int i = 0; i < numPanels; i++) {

            //	Get the location of the quarter chord of the mean geometric chord on the panel.
            float xmgc4 = geom.getMGCQuarterChordX(i);

            //	Determine the downwash normal to the panel.
            float dWdqoVinf = 2.0f/cref * (xmgc4-xcg);
            float nz = geom.getNormalZ(i);
            daNdq[i] = 0.0f + dWdqoVinf*nz;
        }

        return daNdq;

    }   //  end of calcdAlphaNdqhat(...)


    //-----------------
    /**
    *   Calculate the derivative of alpha-n with respect to amplitude of Yaw rate.
    */
    private  static float[] calcdAlphaNdrhat(VLGeometry geom, AeroReference ref, float[] daNdr) {

        //	Grab the location of the aircraft center-of-gravity and the reference span:
        float xcg = ref.getMomentRefXRU();
        float ycg = ref.getMomentRefYRU();
        float bref = ref.getRefSpanRU();

        //	Loop through each panel and calc the down wash due to the yaw rate.
        int numPanels = daNdr.length;
        for (int i = 0; i < numPanels; i++) {

            //	Get the location of the quarter chord of the mean geometric chord on the panel.
            float xmgc4 = geom.getMGCQuarterChordX(i);
            float ymgc4 = geom.getMGCQuarterChordY(i);

            //	Determine the downwash normal to the panel.
            float dUdroVinf = -2.0f/bref * (ymgc4-ycg);
            float dVdroVinf = 2.0f/bref * (xmgc4-xcg);
            float dWdroVinf = 0.0f;
            float nx = geom.getNormalX(i);
            float ny = geom.getNormalY(i);
            daNdr[i] = dUdroVinf*nx + dVdroVinf*ny + dWdroVinf;
        }

        return daNdr;

    }   //  end of calcdAlphaNdrhat(...)


    //-----------------
    /**
    *   Calculate the derivative of alpha-n with respect to amplitude of Roll rate.
    */
    private  static float[] calcdAlphaNdphat(VLGeometry geom, AeroReference ref, float[] daNdp) {

        //	Grab the location of the aircraft center-of-gravity and the reference span:
        float ycg = ref.getMomentRefYRU();
        float zcg = ref.getMomentRefZRU();
        float bref = ref.getRefSpanRU();

        //	Loop through each panel and calc the down wash due to the roll rate.
        int numPanels = daNdp.length;
        for (int i = 0; i < numPanels; i++) {

            //	Get the location of the quarter chord of the mean geometric chord on the panel.
            float ymgc4 = geom.getMGCQuarterChordY(i);
            float zmgc4 = geom.getMGCQuarterChordZ(i);
            //	Determine the downwash normal to the panel.
            float dVdpoVinf = -2.0f/bref * (zmgc4-zcg);
            float dWdpoVinf = 2.0f/bref * (ymgc4-ycg);
            float dUdpoVinf = 0.0f;
            float ny = geom.getNormalY(i);
            float nz = geom.getNormalZ(i);
            daNdp[i] = dUdpoVinf + dVdpoVinf*ny + dWdpoVinf*nz;
        }

        return daNdp;

    }   //  end of calcdAlphaNdphat(...)


    //-----------------
    /**
    *   Solve the downwash equations for the normal load coefficients on each panel.
    *   The alphaN array is overwritten.
    */
    private  static float[] calcLoadNCoef(float[] alphaN,
                                            VLDownwash dw, VLGeometry geom, float Sref, float[] loadN) {

        //	Get the down wash matrix.
        float[][] W = dw.getMatrix();

        //	Set up the B-Vector for the downwash equation.  Note that the B-Vector is the
        //	same as alpha-n just multiplied by the factor 2*Sn/Sref, so we can just use the
        //	alphaN array as our new B-Vector.
        float[] B = alphaN;
        // B is the same array as alphaN, so the caller's input is scaled and then solved over in
        // place. For example, Sref = 10, panel span 0.5 and alphaN 0.1 give B = 2/10 * 0.5 * 0.1 =
        // 0.01.
        int numPanels = alphaN.length;
        for (int i=0; i < numPanels; i++)
            B[i] = 2f/Sref * geom.getSpan(i) * alphaN[i];

        //	Now solve the system by LU decomposition.
        //	Generate the LU decomposition by factoring the downwash matrix W w/ gefa().
        int[] ipvt = new int[numPanels];
        // The pivot array is rebuilt on every call and must be one entry per panel. W must be
        // square, with numPanels rows and columns matching the length of alphaN.
        LinAlg.gefa(W, numPanels, numPanels, ipvt);

        //	Solve the system of equations using the LU decomposition.
        LinAlg.gesl(W, numPanels, numPanels, ipvt, B, 0);

        //	Return the solution.
        System.arraycopy(B, 0, loadN, 0, numPanels);
        // loadN must hold at least numPanels entries. The solution is copied into it, so the
        // returned array is the caller's array and not B.
        return loadN;

    }   //  end of calcLoadNCoef(...)


    //-----------------
    /**
    *   Calculate the Normal force coefficient.
    */
    private  static float calcCN(float[] loadN, VLGeometry geom) {

        float CN = 0.0f;                //	Normal force coefficient.

        //	Now loop through each panel and calculate CN.
        int numPanels = loadN.length;
        for (int i=0; i < numPanels; i++)  {
            float nz = geom.getNormalZ(i);
            // Summing the z part of each panel's normal load gives CN. The loads already carry the
            // 2*span/Sref scaling, so no further area division is needed.
            CN += loadN[i] * nz;
        }

        return CN;

    }   //  end of calcCN(...)


    //-----------------
    /**
     * Calculate the Axial force coefficient.
     */
    private static float calcCA(float[] loadN, VLGeometry geom) {

        float CA = 0.0f;                //	Axial force coefficient.

        //	Now loop through each panel and calculate CA.
        int numPanels = loadN.length;
        for (int i = 0; i < numPanels; i++) {
            float nx = geom.getNormalX(i);
            CA += loadN[i] * nx;
        }

        return CA;

    }   //  end of calcCA(...)


    //-----------------
    /**
     * Calculate the Side force coefficient.
     */
    private static float calcCY(float[] loadN, VLGeometry geom) {

        float CY = 0.0f;                //	Side force coefficient.

        //	Now loop through each panel and calculate CY.
        int numPanels = loadN.length;
        for (int i = 0; i < numPanels; i++) {
            float ny = geom.getNormalY(i);
            CY += loadN[i] * ny;
        }

        return CY;

    }   //  end of calcCY(...)


    //-----------------
    /**
     * Calculate the Pitching moment coefficient.
     */
    private static float calcCM(float[] loadN, VLGeometry geom, AeroReference ref) {

        float xcg = ref.getMomentRefXRU();
        float CM = 0.0f;          //	Moment coefficient.

        //	Now loop through each panel and calculate CM.
        int numPanels = loadN.length;
        for (int i = 0; i < numPanels; i++) {
            float nz = geom.getNormalZ(i);
            float xmgc4 = geom.getMGCQuarterChordX(i);
            // The sign makes a positive normal load aft of the moment reference give a negative,
            // nose-down moment.
            CM -= loadN[i] * nz * (xmgc4 - xcg);
        }

        //	Non-dimensionalize the moment by multiplying times 1/cbar.
        float cref = ref.getRefLengthRU();
        // cref is the divisor here and in calcdAlphaNdqhat, so a zero reference length gives
        // infinite or NaN results.
        CM /= cref;

        return CM;

    }   //  end of calcCM(...)


    //-----------------
    /**
    *   Calculate the Yawing moment coefficient.
    */
    private static float calcCn(float[] loadN, VLGeometry geom, AeroReference ref) {

        float xcg = ref.getMomentRefXRU();
        float Cn = 0.0f;          //	Yawing moment coefficient.

        //	Now loop through each panel and calculate Cn.
        int numPanels = loadN.length;
        for (int i = 0; i < numPanels; i++) {
            float ny = geom.getNormalY(i);
            float xmgc4 = geom.getMGCQuarterChordX(i);
            // The side load times its chordwise arm from the reference point gives the yaw moment.
            // A side load aft of the reference gives a negative contribution.
            Cn -= loadN[i] * ny * (xmgc4 - xcg);
        }
        //	Non-dimensionalize the moment by multiplying times 1/b.
        float bref = ref.getRefSpanRU();
        // Lateral moments are normalized by the reference span, not the reference chord.
        Cn /= bref;

        return Cn;

    }   //  end of calcCn(...)


    //-----------------
    /**
     * Calculate the Rolling moment coefficient.
     */
    private static float calcCl(float[] loadN, VLGeometry geom, AeroReference ref) {

        float ycg = ref.getMomentRefYRU();
        float zcg = ref.getMomentRefZRU();
        float Cl = 0.0f;         //	Rolling moment coefficient.

        //	Loop through each panel and calculate Cl due to this panel.
        int numPanels = loadN.length;
        for (int i = 0; i < numPanels; i++) {
            float ny = geom.getNormalY(i);
            float nz = geom.getNormalZ(i);
            float ymgc4 = geom.getMGCQuarterChordY(i);
            float zmgc4 = geom.getMGCQuarterChordZ(i);
            // The roll moment is the x part of the arm-by-normal cross product, weighted by each
            // panel's load.
            Cl += (ny * (zmgc4-zcg) - nz * (ymgc4-ycg)) * loadN[i];
        }
        //	Non-dimensionalize the moment by multiplying times 1/b.
        float bref = ref.getRefSpanRU();
        Cl /= bref;

        return Cl;

    }   //  end of calcCl(...)


    //-----------------
    /**
     * Do the actual update to the progress bar and check for cancelation.
     * @param inc   The amount to increment the bar by.
     * @throws java.lang.InterruptedException   If the action was canceled by the user.
     */
    private void incrementProgress(float inc) throws InterruptedException {

        if (progBar != null) {
            // Cancellation is checked only when a progress bar was supplied. It is checked before
            // the update, so a canceled run does not advance the bar.
            if (progBar.isCanceled()) throw new InterruptedException("User canceled.");
            progBar.setProgress(progBar.getProgress() + inc);
        }

    }   //  end of incrementProgress(...)

}   //  end of class VLAnalysis
