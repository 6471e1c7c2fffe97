/*
 * Builds the project's parameter database, where the reference values are plain stored parameters
 * and the wing planform, sweep, location and incidence values are AutoParam entries. Each
 * AutoParam gets one ParamMethod in its constructor and possibly more through addMethod, and each
 * method names the other parameters it reads. The parameters reference one another in cycles:
 * "span" and "AR" each list the other as an input, as do "Cr" and "Ct", "Xrle" and "Xtle", and
 * "ir", "it" and "twist". AutoParam.linkAllParams is called only after every entry exists. Each
 * constructor also fills testConditions with Mach and AOA breakpoint arrays.
 */
import rentevan.aero.panelgeom.GeomVehicle;
import rentevan.pmethods.winggeom.ARVerifier;
import rentevan.pmethods.winggeom.ARfn_b_Cr_Ct;
import rentevan.pmethods.winggeom.ARfn_b_S;
import rentevan.pmethods.winggeom.ARvfn_sweepLE_sweep4_taper;
import rentevan.pmethods.winggeom.Cbarfn_Cr_taper;
import rentevan.pmethods.winggeom.ChordVerifier;
import rentevan.pmethods.winggeom.Crfn_Cbar_taper;
import rentevan.pmethods.winggeom.Crfn_S_b_Ct;
import rentevan.pmethods.winggeom.Crfn_S_b_taper;
import rentevan.pmethods.winggeom.Crfn_taper_Ct;
import rentevan.pmethods.winggeom.Ctfn_S_b_Cr;
import rentevan.pmethods.winggeom.Ctfn_taper_Cr;
import rentevan.pmethods.winggeom.SVerifier;
import rentevan.pmethods.winggeom.Sfn_b_AR;
import rentevan.pmethods.winggeom.Sfn_b_Cr_Ct;
import rentevan.pmethods.winggeom.bVerifier;
import rentevan.pmethods.winggeom.bfn_AR_Cr_Ct;
import rentevan.pmethods.winggeom.bfn_S_AR;
import rentevan.pmethods.winggeom.bfn_S_Cr_Ct;
import rentevan.pmethods.winggeom.sweep4vfn_sweepLE_AR_taper;
import rentevan.pmethods.winggeom.sweepLEvfn_sweep4_AR_taper;
import rentevan.pmethods.winggeom.sweepLEvfn_sweepTE_AR_taper;
import rentevan.pmethods.winggeom.sweepTEvfn_sweepLE_AR_taper;
import rentevan.pmethods.winggeom.taperVerifier;
import rentevan.pmethods.winggeom.taperfn_Cr_Cbar;
import rentevan.pmethods.winggeom.taperfn_Cr_Ct;
import rentevan.pmethods.winggeom.taperfn_swpLE_swp4_AR;
import rentevan.tools.ParamTools.AdvParam;
import rentevan.tools.ParamTools.AutoParam;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.ParamTools.ParamException;
import rentevan.tools.ParamTools.ParamMethod;
import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Degrees;
import rentevan.tools.units.Feet;
import rentevan.tools.units.SqFeet;

import java.text.NumberFormat;
import java.util.Hashtable;

/**
*  This class contains the data model for all project data associated with a
*  vehicle model.
**/

public class ProjectData implements ParamNames {

    // Instance Variables
    String modelName = "Untitled";
    /**
     * The second constructor replaces this database with the one it is given, so the empty
     * instance created here is discarded in that case.
     */
    ParamDatabase pdb = new ParamDatabase();

    /** The geometry model for the aircraft project. */
    final GeomVehicle geometry = new GeomVehicle(modelName);

    /** A Hashtable containing arrays of breakpoints for the independent variables. */
    final Hashtable testConditions = new Hashtable();
    /** An array containing the names of the independent variables. */
    final String[] indepNames = {"Mach", "AOA"};

    /** Sideslip angle in degrees. */
    float beta = 0;

    //  Basic Constructor
    //--------------------------------------
    /**
    *  Creates an instance of ProjectData with default values.
    */
    public ProjectData() throws ParamException {

        // Runs before the breakpoints are built, so a ParamException from defining parameters ends
        // construction before testConditions is filled.
        defineParamDatabase();

        //  Loop to generate Mach breakpoints:
        float[] breakPoints = new float[5];
        // Five Mach breakpoints from i*0.2f: 0, 0.2, 0.4, 0.6 and 0.8, with the usual float
        // rounding on the non-zero values.
        for (int i=0; i<breakPoints.length; i++) breakPoints[i] = i*0.2f;
        // Keyed by indepNames[0], "Mach", so lookups by the names in indepNames find this array.
        testConditions.put(indepNames[0], breakPoints);

        //  Loop to generate AOA breakpoints:
        breakPoints = new float[11];
        // Starting value for the angle-of-attack sweep; the loop adds 2 after each store.
        float value = -4;
        // Eleven AOA values stepping by 2 from -4: -4, -2, 0, 2, 4, 6, 8, 10, 12, 14 and 16.
        for (int i=0; i<breakPoints.length; i++, value += 2.0f) breakPoints[i] = value;
        testConditions.put(indepNames[1], breakPoints);

    }


    //  Initializing Constructor
    //
    /**
    *  Creates an instance of ProjectData using an existing ParamDatabase.
    */
    public ProjectData(ParamDatabase pdb) {

        // defineParamDatabase is not called on this path, so the object uses whatever parameters
        // the given database already holds.
        this.pdb = pdb;

        //  Loop to generate Mach breakpoints:
        float[] breakPoints = new float[5];
        for (int i=0; i<breakPoints.length; i++) breakPoints[i] = i*0.2f;
        // The literal "Mach" is the same key as indepNames[0] in the other constructor, so both
        // constructors produce the same keys.
        testConditions.put("Mach", breakPoints);

        //  Loop to generate AOA breakpoints:
        breakPoints = new float[11];
        float value = -4;
        // value += 2.0 adds a double to a float, and the compound assignment narrows the result
        // back to float. This gives the same eleven AOA values as the default constructor.
        for (int i=0; i<breakPoints.length; i++, value += 2.0) breakPoints[i] = value;
        testConditions.put("AOA", breakPoints);

    }


    //  Method to define the project's ParamDatabase
    //----------------------------------------------------------------------------
    //
    private void defineParamDatabase() throws ParamException {

        // Only CannotConvertException is caught here; a ParamException from any step passes out to
        // the caller.
        try {

            // These three locals are reused by every block below; each block reassigns them before
            // configuring its own entry.
            ParamMethod paramMethod;
            AutoParam autoParam;
            AdvParam advParam;

            //  --- Basic Parameters ---
            NumberFormat nf = NumberFormat.getInstance();
            // One NumberFormat instance is passed to every parameter below, so all of them display
            // at most two fraction digits and share this single formatter object.
            nf.setMaximumFractionDigits(2);

            //  Basic Model Reference Parameters
            advParam = new AdvParam("Sref", 1, SqFeet.getInstance());
            // The reference area starts at 1 in square feet. The parameter is limited to the area
            // unit choices, and the length references below use the length unit choices.
            advParam.setAvailUnits(ParamNames.areaUnits);
            advParam.setNumberFormat(nf);
            // AdvParam entries are added with an explicit pdb.put. The AutoParam entries below
            // only receive pdb in their constructors and have no put call here.
            pdb.put("Sref", advParam);
            advParam = new AdvParam("bref", 1, Feet.getInstance());
            advParam.setAvailUnits(ParamNames.lengthUnits);
            advParam.setNumberFormat(nf);
            pdb.put("bref", advParam);
            advParam = new AdvParam("cref", 1, Feet.getInstance());
            advParam.setAvailUnits(ParamNames.lengthUnits);
            advParam.setNumberFormat(nf);
            pdb.put("cref", advParam);
            advParam = new AdvParam("Xmrc", 0, Feet.getInstance());
            advParam.setAvailUnits(ParamNames.lengthUnits);
            advParam.setNumberFormat(nf);
            pdb.put("Xmrc", advParam);
            advParam = new AdvParam("Ymrc", 0, Feet.getInstance());
            advParam.setAvailUnits(ParamNames.lengthUnits);
            advParam.setNumberFormat(nf);
            pdb.put("Ymrc", advParam);
            advParam = new AdvParam("Zmrc", 0, Feet.getInstance());
            advParam.setAvailUnits(ParamNames.lengthUnits);
            advParam.setNumberFormat(nf);
            pdb.put("Zmrc", advParam);

            //  Wing and tail root and tip parameters:
            //  Wing span parameters

            paramMethod = new bfn_S_AR("area", "AR");
            // The constructor's method is the first of four ways to obtain "span"; the addMethod
            // calls that follow register the others on the same object.
            autoParam = new AutoParam("span", Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            // Each AutoParam that has a verifier gets it before its extra methods are added. The
            // angle and location entries below get no verifier.
            autoParam.setParamVerifier(new bVerifier());
            paramMethod = new bfn_S_Cr_Ct("area", "Cr", "Ct");
            autoParam.addMethod(paramMethod);
            paramMethod = new bfn_AR_Cr_Ct("AR", "Cr", "Ct");
            autoParam.addMethod(paramMethod);
            // "Yrle" and "Ytle" are created further down. Forward references like this one depend
            // on linking happening only at the end, once all entries exist.
            paramMethod = new bfn_yrle_ytle("Yrle", "Ytle");
            autoParam.addMethod(paramMethod);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            //  Wing aspect ratio parameters
            paramMethod = new ARfn_b_S("span", "area");
            // This three-argument form passes no unit. Unlike the length and area entries, "AR"
            // also gets no setAvailUnits call.
            autoParam = new AutoParam("AR", paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new ARVerifier());
            paramMethod = new ARfn_b_Cr_Ct("span", "Cr", "Ct");
            autoParam.addMethod(paramMethod);
            paramMethod = new ARvfn_sweepLE_sweep4_taper("Sweep LE", "Sweep 1/4c", "taper");
            autoParam.addMethod(paramMethod);

            //  Wing area parameters (S)
            paramMethod = new Sfn_b_AR("span", "AR");
            // This five-argument form takes a null second argument and an explicit unit. It is the
            // form used for every entry below that has a unit.
            autoParam = new AutoParam("area", null, SqFeet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new SVerifier());
            paramMethod = new Sfn_b_Cr_Ct("span", "Cr", "Ct");
            autoParam.addMethod(paramMethod);
            autoParam.setAvailUnits(ParamNames.areaUnits);

            //  Wing root chord parameters (Cr)
            paramMethod = new Crfn_S_b_Ct("area", "span", "Ct");
            // "Cr" has four alternative methods: from "area", "span" and "Ct"; from "taper" and
            // "Ct"; from "area", "span" and "taper"; and from "MAC" and "taper".
            autoParam = new AutoParam("Cr", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new ChordVerifier());
            paramMethod = new Crfn_taper_Ct("taper", "Ct");
            autoParam.addMethod(paramMethod);
            paramMethod = new Crfn_S_b_taper("area", "span", "taper");
            autoParam.addMethod(paramMethod);
            paramMethod = new Crfn_Cbar_taper("MAC", "taper");
            autoParam.addMethod(paramMethod);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            //  Wing tip chord parameters (Ct)
            paramMethod = new Ctfn_S_b_Cr("area", "span", "Cr");
            autoParam = new AutoParam("Ct", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new ChordVerifier());
            paramMethod = new Ctfn_taper_Cr("taper", "Cr");
            autoParam.addMethod(paramMethod);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            //  Wing/tail taper parameters (T)
            paramMethod = new taperfn_Cr_Ct("Cr", "Ct");
            // "taper", like "AR", is built without a unit. Its methods read the chords, "MAC", or
            // the two sweep angles with "AR".
            autoParam = new AutoParam("taper", paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new taperVerifier());
            paramMethod = new taperfn_Cr_Cbar("Cr", "MAC");
            autoParam.addMethod(paramMethod);
            paramMethod = new taperfn_swpLE_swp4_AR("Sweep LE", "Sweep 1/4c", "AR");
            autoParam.addMethod(paramMethod);

            //  Wing Mean Aerodynamic Chord parameters (Cbar)
            paramMethod = new Cbarfn_Cr_taper("Cr", "taper");
            // "MAC" has a single method, reading "Cr" and "taper", and no alternatives are added.
            autoParam = new AutoParam("MAC", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setParamVerifier(new ChordVerifier());
            autoParam.setAvailUnits(ParamNames.lengthUnits);


            //  Wing/tail angular parameters:
            //  Wing leading edge sweep angle parameters
            paramMethod = new sweepLEvfn_sweep4_AR_taper("Sweep 1/4c", "AR", "taper");
            // "Sweep LE" lists "Sweep 1/4c" and "Sweep TE" as inputs, and each of those lists
            // "Sweep LE" in turn. It has a third method that reads "Xrle", "Xtle" and "span".
            autoParam = new AutoParam("Sweep LE", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            paramMethod = new sweepLEvfn_sweepTE_AR_taper("Sweep TE", "AR", "taper");
            autoParam.addMethod(paramMethod);
            paramMethod = new sweepLEfn_xrle_xtle_b("Xrle", "Xtle", "span");
            autoParam.addMethod(paramMethod);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            //  Wing quarter-chord sweep parameters
            paramMethod = new sweep4vfn_sweepLE_AR_taper("Sweep LE", "AR", "taper");
            autoParam = new AutoParam("Sweep 1/4c", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            //  Wing trailing edge sweep angle parameters
            paramMethod = new sweepTEvfn_sweepLE_AR_taper("Sweep LE", "AR", "taper");
            autoParam = new AutoParam("Sweep TE", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);


            //  Wing location parameters (single location-per-component).  X-location of Wing Root.
            paramMethod = new xrlefn_sweepLE_xtle_b("Sweep LE", "Xtle", "span");
            // Each root and tip location is defined from its opposite end. "Xrle" reads "Xtle",
            // "Yrle" reads "Ytle", and so on, together with "span" and either "Sweep LE" or
            // "dihedral".
            autoParam = new AutoParam("Xrle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            paramMethod = new yrlefn_b_dihed_ytle("span", "dihedral", "Ytle");
            autoParam = new AutoParam("Yrle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            paramMethod = new zrlefn_dihed_b_ztle("dihedral", "span", "Ztle");
            autoParam = new AutoParam("Zrle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            paramMethod = new xtlefn_sweepLE_xrle_b("Sweep LE", "Xrle", "span");
            autoParam = new AutoParam("Xtle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            paramMethod = new ytlefn_b_dihed_yrle("span", "dihedral", "Yrle");
            autoParam = new AutoParam("Ytle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            paramMethod = new ztlefn_dihed_b_zrle("dihedral", "span", "Zrle");
            autoParam = new AutoParam("Ztle", null, Feet.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.lengthUnits);

            // "dihedral" closes the Z-location cycle by reading "span", "Zrle" and "Ztle", the
            // same two entries whose own methods read "dihedral".
            paramMethod = new dihedfn_b_zrle_ztle("span", "Zrle", "Ztle");
            autoParam = new AutoParam("dihedral", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            // "ir", "it" and "twist" each have one method that reads the other two, forming a
            // three-way cycle.
            paramMethod = new irfn_it_twist("it", "twist");
            autoParam = new AutoParam("ir", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            paramMethod = new itfn_ir_twist("ir", "twist");
            autoParam = new AutoParam("it", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            paramMethod = new twistfn_ir_it("ir", "it");
            autoParam = new AutoParam("twist", null, Degrees.getInstance(), paramMethod, pdb);
            autoParam.setNumberFormat(nf);
            autoParam.setAvailUnits(ParamNames.angularUnits);

            //  Number of panels to use in chordwise direction along all wing surfaces.
            paramMethod = null;
            // A null method means this entry has no formula. Its value comes only from the
            // setValue call that follows.
            autoParam = new AutoParam("Chordwise Panels", paramMethod, pdb);
            autoParam.setValue(4);

            //  Number of panels to use in spanwise direction along all wing surfaces.
            paramMethod = null;
            autoParam = new AutoParam("Spanwise Panels", paramMethod, pdb);
            // The spanwise panel count also starts at 4, so the default grid is 4 by 4 panels on
            // each wing surface.
            autoParam.setValue(4);

            //  Position on the vortex chord at which the boundary condition is met (as a 
            //  fraction of the panel chord length measured from LE, default = 0.75).
            paramMethod = null;
            // This AdvParam has only a name and a value of 0.75, with no unit or number format,
            // and is stored with an explicit put.
            advParam = new AdvParam("C.P.", 0.75f);
            pdb.put("C.P.", advParam);

            //  Now link all the parameters in the database
            AutoParam.linkAllParams(pdb);
            
        } catch (CannotConvertException e) {
            // A unit conversion failure while building the database prints the trace and then ends
            // the whole JVM instead of being passed to the caller.
            e.printStackTrace();
            System.exit(1);
        }

    }

}
