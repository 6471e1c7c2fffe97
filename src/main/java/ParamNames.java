import rentevan.tools.units.Centimeters;
import rentevan.tools.units.Degrees;
import rentevan.tools.units.Feet;
import rentevan.tools.units.Inches;
import rentevan.tools.units.Meters;
import rentevan.tools.units.Radians;
import rentevan.tools.units.SqCentimeters;
import rentevan.tools.units.SqFeet;
import rentevan.tools.units.SqInches;
import rentevan.tools.units.SqMeters;
import rentevan.tools.units.Unit;

/**
* A collection of parameter names used in the General Panel Method application.
*/
public interface ParamNames
{
  /** The reference area parameter name. */
	static final String kSref = "Sref";
  
  /** The reference span parameter name. */
	static final String kbref = "bref";

  /** The reference chord parameter name. */
	static final String kcref = "cref";

	//	Reference Moment Reference Center.
	/** The moment reference center X parameter name. */
	static final String kXmrc = "Xmrc";
	/** The moment reference center Y parameter name. */
	static final String kYmrc = "Ymrc";
	/** The moment reference center Z parameter name. */
	static final String kZmrc = "Zmrc";

	//	Geometry parameters.
	/** The segment area parameter name. */
	static final String kSseg = "area";
	/** The segment span parameter name. */
	static final String kbseg = "span";
	/** The segment aspect ratio parameter name. */
	static final String kARseg = "AR";
	/** The segment length of the root chord parameter name. */
	static final String kCrseg = "Cr";
	/** The segment length of the tip chord parameter name. */
	static final String kCtseg = "Ct";
	/** The segment taper ratio parameter name. */
	static final String kTaperseg = "taper";
	/** The segment mean aerodynamic chord parameter name. */
	static final String kMACseg = "MAC";
	/** The segment geometric center parameter name. */
	static final String kCP = "C.P.";
	/** The segment leading edge sweep parameter name. */
	static final String kSweepLEseg = "Sweep LE";
	/** The segment trailing edge sweep parameter name. */
	static final String kSweepTEseg = "Sweep TE";
	/** The segment quarter chord sweep parameter name. */
	static final String kSweepc4seg = "Sweep 1/4c";
	/** The segment dihedral parameter name. */
	static final String kGamseg = "dihedral";
	/** The segment root leading edge X location parameter name. */
	static final String kXrle = "Xrle";
	/** The segment root leading edge Y location parameter name. */
	static final String kYrle = "Yrle";
	/** The segment root leading edge Z location parameter name. */
	static final String kZrle = "Zrle";
	/** The segment tip leading edge X location parameter name. */
	static final String kXtle = "Xtle";
	/** The segment tip leading edge Y location parameter name. */
	static final String kYtle = "Ytle";
	/** The segment tip leading edge Z location parameter name. */
	static final String kZtle = "Ztle";
	/** The segment root incidence angle to the vertical panel plane parameter name. */
	static final String kiroot = "ir";
	/** The segment tip incidence angle to the vertical panel plane parameter name. */
	static final String kitip = "it";
	/** The segment tip twist angle parameter name. */
	static final String kTwist = "twist";
	
	/** The number of Chord-wise panels in the wing network parameter name. */
	static final String kRows = "Chordwise Panels";
	/** The number of Span-wise panels in the wing network parameter name. */
	static final String kColumns = "Spanwise Panels";

	// The selections for the area units.
	static final Unit[] areaUnits = {SqFeet.getInstance(), SqInches.getInstance(),
		SqMeters.getInstance(), SqCentimeters.getInstance()};

	// The selections for the length units.
	static final Unit[] lengthUnits = {Feet.getInstance(), Inches.getInstance(),
		Meters.getInstance(), Centimeters.getInstance()};

	// The selections for the angular units.
	static final Unit[] angularUnits = {Degrees.getInstance(), Radians.getInstance()};
	
} // End interface ParamNames.
