/*
 * Checks UtilMath geometry on libGDX types: whether a segment or a polygon's outline hits a
 * Rectangle, turning a line's points about a centre, and the foot of a perpendicular.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class UtilMathTest {
	@Test
	public void linesAndOutlinesCrossingARectangleHitIt() {
		Rectangle rect = new Rectangle(0, 0, 20, 20);
		assertTrue("in through the left edge, out through the right",
				UtilMath.checkRectLine(new Vector2(-10, 5), new Vector2(30, 15), rect));
		assertTrue("only the edge from the last point back to the first crosses",
				UtilMath.polygonHitRect(new Polygon(new float[] { -10, 10, -10, 40, 30, 40 }), rect));
	}

	@Test
	public void turnedAndFootPointsAreRight() {
		// Turning (1, 0) by 90 about the origin gives (0, 1). The second call, with other input,
		// checks that the first array is not reused.
		float[] turned = UtilMath.getLineRotationPos(new float[] { 1, 0, 2, 0 }, 0, 0, 90);
		UtilMath.getLineRotationPos(new float[] { 5, 0, 6, 0 }, 0, 0, 0);
		assertEquals("a kept result stays as it was", 1, turned[1], 0.001);
		// From (0, 5) to the line x = 3 through (3, 0) and (3, 10), the foot is (3, 5).
		Vector2 foot = UtilMath.getPerpendicular(new Vector2(), new Vector2(0, 5), new Vector2(3, 0), new Vector2(3, 10));
		assertEquals("on an upright line", new Vector2(3, 5), foot);
	}
}
