import rentevan.swing.AppUtilities;
import rentevan.tools.tables.FloatTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

/**
 * A window plotting a FloatTable: a 1-D table as its values against its breakpoints, a 2-D
 * table as one curve for each breakpoint of its first variable against its second, with axes,
 * numbered ticks, axis titles and a legend.
 */
public class TablePlotWindow extends JFrame {

	private static final String[][] fileMStrings = { { "New", null, null }, { "Open...", null, null }, { null, null, null }, { "Close", "W", "handleClose" }, { "Save", null, null } };

	private static final String[][] editMStrings =  { { "Undo", "Z", null }, { null, null, null }, { "Cut", "X", null }, { "Copy", "C", null }, { "Paste", "V", null } };

	private AeroLS app;

	public TablePlotWindow(AeroLS app, FloatTable table) throws NoSuchMethodException {
		super(table.toString());
		this.app = app;

		setResizable(true);
		getContentPane().add("Center", new PlotPanel(table));
		setJMenuBar(createMenuBar());
		setSize(500, 400);
	}

	//	Create the menubar, as the other table windows have it.
	private JMenuBar createMenuBar() throws NoSuchMethodException {
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = AppUtilities.buildMenu(this, "File", fileMStrings);
		menuBar.add(menu);

		QuitJMenuItem quit = app.getQuitJMenuItem();
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {app.handleQuit(e);}
		});
		if (!QuitJMenuItem.isAutomaticallyPresent()) {
			menu.addSeparator();
			menu.add(quit);
		}

		menu = AppUtilities.buildMenu(this, "Edit", editMStrings);
		menuBar.add(menu);

		menu = app.newWindowsMenu("Windows");
		menuBar.add(menu);

		AboutJMenuItem about = app.createAboutMenuItem();
		if (!AboutJMenuItem.isAutomaticallyPresent()) {
			menu = new JMenu("Help");
			menuBar.add(menu);
			menu.add(about);
		}

		return menuBar;
	}

	public void handleClose(ActionEvent event) {
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Draws the table's curves.  Values that are not finite are left out of the scales and
	 * break the curve they are in.
	 */
	private static class PlotPanel extends JPanel {

		private static final Color[] kColors = { Color.blue, Color.red, new Color(0, 140, 0), Color.magenta,
			Color.orange.darker(), Color.cyan.darker(), Color.black, Color.gray };
		//	Space around the plot area: left, right (holds the legend), top and bottom.
		private static final int kLeft = 70, kRight = 110, kTop = 20, kBottom = 50;

		private FloatTable table;

		PlotPanel(FloatTable table) {
			this.table = table;
			setBackground(Color.white);
		}

		/**	Returns the number of curves: one, or one per breakpoint of the first variable.	**/
		private int numCurves() {
			return table.dimensions() == 1 ? 1 : table.getNumBreakpoints(0);
		}

		/**	Returns the value of the curve at the given breakpoint of the plotted variable.	**/
		private float value(int curve, int idx) {
			if (table.dimensions() == 1) return table.get(new int[] { idx });
			return table.get(new int[] { curve, idx });
		}

		protected void paintComponent(Graphics g0) {
			super.paintComponent(g0);
			Graphics2D g = (Graphics2D)g0;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			FontMetrics fm = g.getFontMetrics();

			int xDim = table.dimensions() - 1;
			float[] xs = table.getBreakpoints(xDim);
			int numCurves = numCurves();

			//	Find the data range.
			double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
			double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
			for (int j = 0; j < xs.length; j++) {
				xMin = Math.min(xMin, xs[j]);
				xMax = Math.max(xMax, xs[j]);
				for (int k = 0; k < numCurves; k++) {
					float y = value(k, j);
					if (Float.isNaN(y) || Float.isInfinite(y)) continue;
					yMin = Math.min(yMin, y);
					yMax = Math.max(yMax, y);
				}
			}
			if (xMin > xMax) { xMin = 0; xMax = 1; }
			if (yMin > yMax) { yMin = 0; yMax = 1; }
			Axis xAxis = new Axis(xMin, xMax);
			Axis yAxis = new Axis(yMin, yMax);

			int left = kLeft, top = kTop;
			int right = getWidth() - kRight, bottom = getHeight() - kBottom;
			int width = Math.max(right - left, 1), height = Math.max(bottom - top, 1);

			//	The frame, ticks and tick numbers.
			g.setColor(Color.black);
			g.drawRect(left, top, width, height);
			for (int i = 0; i < xAxis.numTicks(); i++) {
				double t = xAxis.tick(i);
				int px = left + (int)Math.round(xAxis.fraction(t)*width);
				g.drawLine(px, bottom, px, bottom - 5);
				String label = xAxis.format(t);
				g.drawString(label, px - fm.stringWidth(label)/2, bottom + fm.getAscent() + 3);
			}
			for (int i = 0; i < yAxis.numTicks(); i++) {
				double t = yAxis.tick(i);
				int py = bottom - (int)Math.round(yAxis.fraction(t)*height);
				g.drawLine(left, py, left + 5, py);
				String label = yAxis.format(t);
				g.drawString(label, left - fm.stringWidth(label) - 4, py + fm.getAscent()/2);
			}

			//	The axis titles: the plotted variable below, the table name turned up the left side.
			String xTitle = table.getIndepName(xDim);
			g.drawString(xTitle, left + (width - fm.stringWidth(xTitle))/2, bottom + 2*fm.getHeight() + 6);
			String yTitle = table.getTableName();
			Graphics2D gy = (Graphics2D)g.create();
			gy.translate(fm.getAscent() + 2, top + (height + fm.stringWidth(yTitle))/2);
			gy.rotate(-Math.PI/2);
			gy.drawString(yTitle, 0, 0);
			gy.dispose();

			//	The curves, each with a legend entry.
			Graphics2D gc = (Graphics2D)g.create();
			gc.clipRect(left, top, width + 1, height + 1);
			gc.setStroke(new BasicStroke(1.5f));
			int legendX = right + 15;
			for (int k = 0; k < numCurves; k++) {
				Color color = kColors[k % kColors.length];
				gc.setColor(color);
				int lastX = 0, lastY = 0;
				boolean hasLast = false;
				for (int j = 0; j < xs.length; j++) {
					float y = value(k, j);
					if (Float.isNaN(y) || Float.isInfinite(y)) {
						hasLast = false;
						continue;
					}
					int px = left + (int)Math.round(xAxis.fraction(xs[j])*width);
					int py = bottom - (int)Math.round(yAxis.fraction(y)*height);
					if (hasLast) gc.drawLine(lastX, lastY, px, py);
					gc.fillRect(px - 2, py - 2, 5, 5);
					lastX = px;
					lastY = py;
					hasLast = true;
				}

				String label = table.dimensions() == 1 ? table.getTableName()
					: table.getIndepName(0) + " = " + table.getBreakpoint(0, k);
				int ly = top + 10 + k*(fm.getHeight() + 2);
				g.setColor(color);
				g.fillRect(legendX, ly - 4, 15, 3);
				g.setColor(Color.black);
				g.drawString(label, legendX + 20, ly + fm.getAscent()/2 - 1);
			}
			gc.dispose();
		}
	}

	/**
	 * A linear axis scale from a data range, widened to whole steps of 1, 2 or 5 times a power of
	 * ten, about five steps in all.
	 */
	private static class Axis {

		private double min, max, step;
		private NumberFormat format = NumberFormat.getNumberInstance();

		Axis(double lo, double hi) {
			if (hi == lo) {
				double d = (lo == 0) ? 1 : Math.abs(lo)*0.1;
				lo -= d;
				hi += d;
			}
			double rough = (hi - lo)/5;
			double mag = Math.pow(10, Math.floor(Math.log10(rough)));
			double r = rough/mag;
			step = (r < 1.5 ? 1 : r < 3.5 ? 2 : r < 7.5 ? 5 : 10)*mag;
			min = Math.floor(lo/step)*step;
			max = Math.ceil(hi/step)*step;
			int digits = (int)Math.max(0, -Math.floor(Math.log10(step)));
			format.setMinimumFractionDigits(digits);
			format.setMaximumFractionDigits(digits);
		}

		int numTicks() {
			return (int)Math.round((max - min)/step) + 1;
		}

		double tick(int i) {
			return min + i*step;
		}

		/**	Returns where a value lies on the axis, from 0 at its minimum to 1 at its maximum.	**/
		double fraction(double v) {
			return (v - min)/(max - min);
		}

		String format(double v) {
			//	Avoid showing rounding residue such as "-0.0".
			if (Math.abs(v) < step*1e-6) v = 0;
			return format.format(v);
		}
	}

}
