/*
 * Unit and parameter rules checked without a window. A Param keeps its value in a reference unit
 * and shows it in its chosen unit, and it refuses units of another kind. AutoParams in a
 * ParamDatabase are built with a ParamMethod whose input labels name other parameters.
 * AutoParam.linkAllParams then resolves those labels, and updateChildren pushes a change on to the
 * parameters that depend on it. The tests cover manual values, a three-way cycle and a label that
 * does not exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import rentevan.tools.ParamTools.AutoParam;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.ParamTools.ParamException;
import rentevan.tools.ParamTools.ParamMethod;
import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Degrees;
import rentevan.tools.units.Feet;
import rentevan.tools.units.Inches;
import rentevan.tools.units.Meters;
import rentevan.tools.units.Radians;
import rentevan.tools.units.SqFeet;
import rentevan.tools.units.SqMeters;

/** Rules of units and of the parameter database. */
public class UnitsAndParamsTest {

	/** sum = a + b. */
	static class Sum extends ParamMethod {
		/**
		 * The order of inputLabels is the order in which calc receives values in in[].
		 */
		Sum(String a, String b) { inputLabels = new String[] {a, b}; }
		public float calc(float[] in) { return in[0] + in[1]; }
	}

	@Test
	public void unitsConvertBothWays() throws Exception {
		Param p = new Param("len", 10, Feet.getInstance());
		// 10 feet is 3.048 in the reference unit, so the reference length is the meter.
		assertEquals(3.048, p.getValueRU(), 1e-6);
		p.setUnits(Inches.getInstance());
		// Changing units keeps the quantity: 3.048 m reads as 120 inches.
		assertEquals(120, p.getValue(), 1e-4);
		p.setValueRU(2);
		p.setUnits(Meters.getInstance());
		assertEquals(2, p.getValue(), 1e-6);

		// One square foot taken through the reference unit is 0.09290304 square meters.
		assertEquals(0.09290304, SqMeters.getInstance().convertFromRef(SqFeet.getInstance().convertToRef(1)), 1e-9);
		assertEquals(30, Degrees.getInstance().convertFromRef(Radians.getInstance().convertToRef(Math.PI / 6)), 1e-9);

		// With no unit, the reference value is the shown value.
		Param plain = new Param("AR", 3.5f, null);
		assertEquals(3.5f, plain.getValueRU(), 0);
	}

	@Test
	public void unitsOfAnotherFamilyRefused() throws Exception {
		Param p = new Param("len", 10, Feet.getInstance());
		try {
			p.setUnits(Degrees.getInstance());
			fail("feet to degrees");
		} catch (CannotConvertException expected) { }
		try {
			p.setAvailUnits(ParamNames.areaUnits);
			fail("area units for a length");
		} catch (CannotConvertException expected) { }
		// Both refusals leave the unit and the value as they were.
		assertEquals(Feet.getInstance(), p.getUnits());
		assertEquals(10, p.getValue(), 1e-5);
	}

	@Test
	public void manualValueNeverOverwritten() throws Exception {
		ParamDatabase pdb = new ParamDatabase();
		new AutoParam("a", null, pdb);
		new AutoParam("b", null, pdb);
		AutoParam c = new AutoParam("c", new Sum("a", "b"), pdb);
		AutoParam d = new AutoParam("d", new Sum("c", "c"), pdb);
		// Linking resolves every input label, so it comes after all parameters exist.
		AutoParam.linkAllParams(pdb);
		c.makeManuallyInput();
		c.setValue(5);
		pdb.get("a").setValue(1);
		pdb.get("b").setValue(1);
		((AutoParam) pdb.get("b")).updateChildren();
		assertEquals(5, c.getValue(), 0);
		assertEquals(10, d.getValue(), 0);
	}

	/** Yrle, Ytle and span compute each other (the first commit's formulas); updates end. */
	@Test
	public void cycleEndsAndHoldsNoStaleValues() throws Exception {
		ParamDatabase pdb = new ParamDatabase();
		// Each of the three computes from the other two (Ytle and Yrle also from dihedral), so the
		// network forms a cycle.
		AutoParam ytle = new AutoParam("Ytle", new ytlefn_b_dihed_yrle("span", "dihedral", "Yrle"), pdb);
		AutoParam yrle = new AutoParam("Yrle", new yrlefn_b_dihed_ytle("span", "dihedral", "Ytle"), pdb);
		AutoParam span = new AutoParam("span", new bfn_yrle_ytle("Yrle", "Ytle"), pdb);
		AutoParam dihed = new AutoParam("dihedral", null, pdb);
		AutoParam.linkAllParams(pdb);
		dihed.setValue(0);
		yrle.makeManuallyInput();
		yrle.setValue(0);
		ytle.makeManuallyInput();
		ytle.setValue(10);
		ytle.updateChildren();
		// With Yrle 0 and dihedral 0, a tip at 10 gives span 10.
		assertEquals(10, span.getValue(), 0);

		ytle.makeUndefined();		// emptied: Ytle and span held up only each other
		ytle.updateChildren();
		assertFalse(ytle.isManuallyInput());
		assertFalse(span.isDefined());
		assertFalse(ytle.isDefined());

		span.makeManuallyInput();
		span.setValue(8);
		span.updateChildren();
		// Now span drives the cycle and gives Ytle 0 + 8 = 8.
		assertEquals(8, ytle.getValue(), 0);
		assertTrue(span.isManuallyInput());
	}

	@Test
	public void linkingNamesAMissingLabel() throws Exception {
		ParamDatabase pdb = new ParamDatabase();
		new AutoParam("a", null, pdb);
		new AutoParam("c", new Sum("a", "nowhere"), pdb);
		try {
			AutoParam.linkAllParams(pdb);
			fail("linked a missing parameter");
		} catch (ParamException e) {
			// The message names the label that could not be found.
			assertTrue(e.getMessage(), e.getMessage().contains("nowhere"));
		}
	}
}
