package org.telmevik.up;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Vector;

import org.telmevik.up.system.Axis;
import org.telmevik.up.system.Dimension;
import org.telmevik.up.system.Legend;
import org.telmevik.up.system.Space;

/**
 * Draws a space (its visible legends, axes, arrows and graduations) and the
 * curve joining its points on a Graphics2D.
 */
public class Graphics2DPlotter {

	private Space space = new Space();

	/** The points of the curve (Point2D.Float), in the order they are joined. */
	private List points = new Vector();

	private Rectangle area;

	public Space getSpace() {
		return space;
	}

	public List getPoints() {
		return points;
	}

	/**
	 * Draws the plot in a rectangle of the given size at the origin.
	 */
	public void plot(Graphics2D g, int width, int height) {
		Dimension x = space.getXDimension();
		Dimension y = space.getYDimension();
		FontMetrics metrics = g.getFontMetrics();
		int lineHeight = metrics.getHeight();
		int labelWidth = 0;
		float step = getStep(y);
		// The widest Y label plus 6 px of margin sets the room for Y graduations.
		for (int i = (int) Math.ceil(y.getLowerBound() / step); i * step <= y.getUpperBound(); i++) {
			labelWidth = Math.max(labelWidth, metrics.stringWidth(getLabel(i * step)) + 6);
		}

		// the area of the space, leaving room for the visible legends and graduations
		int top = lineHeight / 2 + (isShown(space.getLegend()) ? lineHeight : 0) + (isShown(y.getLegend()) ? lineHeight : 0);
		int bottom = lineHeight / 2 + (hasGraduation(x.getLowerBoundAxis()) ? lineHeight : 0) + (isShown(x.getLegend()) ? lineHeight : 0);
		int left = hasGraduation(y.getLowerBoundAxis()) ? labelWidth : 6;
		// Without right graduations, room is left for half of the last X label, which is centred
		// on the right edge, plus 2 px.
		int right = hasGraduation(y.getUpperBoundAxis()) ? labelWidth : metrics.stringWidth(getLabel(x.getUpperBound())) / 2 + 2;
		// area must be set before getX, getY and the draw*Axis methods, which all read it.
		area = new Rectangle(left, top, width - left - right, height - top - bottom);

		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		if (isShown(space.getLegend())) {
			g.drawString(space.getLegend().getText(), (width - metrics.stringWidth(space.getLegend().getText())) / 2, metrics.getAscent());
		}
		if (isShown(x.getLegend())) {
			g.drawString(x.getLegend().getText(), width - metrics.stringWidth(x.getLegend().getText()) - 2, height - metrics.getDescent());
		}
		if (isShown(y.getLegend())) {
			g.drawString(y.getLegend().getText(), 2, top - lineHeight / 2 - metrics.getDescent());
		}

		// X axes run along the area where y is at its origin, lower and upper bounds
		if (y.getLowerBound() <= 0 && 0 <= y.getUpperBound()) {
			// An origin axis is drawn only when 0 lies within the bounds. Lower axes put labels
			// below or left, upper ones above or right.
			drawXAxis(g, metrics, x.getOriginAxis(), getY(0), true);
		}
		drawXAxis(g, metrics, x.getLowerBoundAxis(), getY(y.getLowerBound()), true);
		drawXAxis(g, metrics, x.getUpperBoundAxis(), getY(y.getUpperBound()), false);
		if (x.getLowerBound() <= 0 && 0 <= x.getUpperBound()) {
			drawYAxis(g, metrics, y.getOriginAxis(), getX(0), true);
		}
		drawYAxis(g, metrics, y.getLowerBoundAxis(), getX(x.getLowerBound()), true);
		drawYAxis(g, metrics, y.getUpperBoundAxis(), getX(x.getUpperBound()), false);

		// the curve, cut at the bounds
		Shape clip = g.getClip();
		// The +1 keeps lines lying exactly on the right and bottom edges (area.x + area.width)
		// inside the clip.
		g.clipRect(area.x, area.y, area.width + 1, area.height + 1);
		g.setColor(Color.blue);
		Object[] curve = points.toArray();
		// Fewer than two points draw nothing.
		for (int i = 1; i < curve.length; i++) {
			Point2D.Float from = (Point2D.Float) curve[i - 1];
			Point2D.Float to = (Point2D.Float) curve[i];
			g.drawLine(getX(from.x), getY(from.y), getX(to.x), getY(to.y));
		}
		// The caller's clip is restored.
		g.setClip(clip);
	}

	private void drawXAxis(Graphics2D g, FontMetrics metrics, Axis axis, int row, boolean labelsBelow) {
		if (!axis.isVisible()) {
			return;
		}
		int end = area.x + area.width;
		if (axis.getLine().isVisible()) {
			g.drawLine(area.x, row, end, row);
			if (axis.getLine().getArrow().isVisible()) {
				// The arrow head reaches 6 px back and 3 px to either side.
				g.drawLine(end, row, end - 6, row - 3);
				g.drawLine(end, row, end - 6, row + 3);
			}
		}
		if (axis.getGraduation().isVisible()) {
			Dimension x = space.getXDimension();
			float step = getStep(x);
			// Graduations fall on multiples of step within the bounds. For example, bounds -30..0
			// with step 5 give -30, -25, ..., 0.
			for (int i = (int) Math.ceil(x.getLowerBound() / step); i * step <= x.getUpperBound(); i++) {
				int column = getX(i * step);
				String label = getLabel(i * step);
				g.drawLine(column, row, column, labelsBelow ? row + 3 : row - 3);
				g.drawString(label, column - metrics.stringWidth(label) / 2, labelsBelow ? row + 3 + metrics.getAscent() : row - 3 - metrics.getDescent());
			}
		}
	}

	private void drawYAxis(Graphics2D g, FontMetrics metrics, Axis axis, int column, boolean labelsLeft) {
		if (!axis.isVisible()) {
			return;
		}
		if (axis.getLine().isVisible()) {
			g.drawLine(column, area.y + area.height, column, area.y);
			if (axis.getLine().getArrow().isVisible()) {
				g.drawLine(column, area.y, column - 3, area.y + 6);
				g.drawLine(column, area.y, column + 3, area.y + 6);
			}
		}
		if (axis.getGraduation().isVisible()) {
			Dimension y = space.getYDimension();
			float step = getStep(y);
			for (int i = (int) Math.ceil(y.getLowerBound() / step); i * step <= y.getUpperBound(); i++) {
				int row = getY(i * step);
				String label = getLabel(i * step);
				g.drawLine(column, row, labelsLeft ? column - 3 : column + 3, row);
				g.drawString(label, labelsLeft ? column - 5 - metrics.stringWidth(label) : column + 5, row + metrics.getAscent() / 2);
			}
		}
	}

	private int getX(float x) {
		Dimension d = space.getXDimension();
		// The mapping is linear: bounds 0..10, width 200 and x = 2.5 give area.x + 50. With equal
		// bounds the bound itself gives 0/0 = NaN, which Math.round turns into 0.
		return area.x + Math.round((x - d.getLowerBound()) / (d.getUpperBound() - d.getLowerBound()) * area.width);
	}

	private int getY(float y) {
		Dimension d = space.getYDimension();
		// Screen y grows downward, so the value is measured up from the area's bottom.
		return area.y + area.height - Math.round((y - d.getLowerBound()) / (d.getUpperBound() - d.getLowerBound()) * area.height);
	}

	private static boolean isShown(Legend legend) {
		// A visible legend with null or empty text takes no room.
		return legend.isVisible() && legend.getText() != null && legend.getText().length() > 0;
	}

	private static boolean hasGraduation(Axis axis) {
		return axis.isVisible() && axis.getGraduation().isVisible();
	}

	/** A round step giving four to ten graduations between the bounds, 1 between equal bounds. */
	private static float getStep(Dimension d) {
		float range = d.getUpperBound() - d.getLowerBound();
		if (range == 0) {
			return 1;
		}
		// Start from the largest power of ten not above the range, halving until there are at
		// least four steps. A range of 30 gives 10, then 5, so 6 steps; a range of 10 gives 2.5,
		// so 4 steps.
		float step = (float) Math.pow(10, Math.floor(Math.log10(range)));
		while (range / step < 4) {
			step /= 2;
		}
		return step;
	}

	private static String getLabel(float value) {
		// Whole values are printed without ".0": 5.0 gives "5", while 2.5 stays "2.5".
		return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
	}
}
