/*
 * Reads a path from XML as a list of Position points plus a whole-path x/y offset. Given one
 * coordinate measured from the first point, it finds the other coordinate by linear interpolation
 * along the path. parsePoints must run first: it fills points, creates xTrack and yTrack, and sets
 * yFirst. update then calls interpolateY or interpolateX, which write outX and outY, and getX and
 * getY return the results of the latest call.
 */
package app.animation.track;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;

public class TrackPath {

	public AnimationHost host;
	public ArrayList<Point2> points;
	
	/**
	 * Offsets added to every output x and y, read from the x and y attributes of the enclosing
	 * element.
	 */
	public ActionCondition xTrack;
	public ActionCondition yTrack;
	// set when the path spans further vertically than horizontally; the offset is then applied along y
	public boolean yFirst = false;
	
	public float outX;
	public float outY;
		
	public TrackPath(AnimationHost host) {
		this.host = host;
		points = new ArrayList<Point2>();
	}
	
	public float getY() {
		return outY;
	}
	
	public static class Point2 {
		public Point2(ActionCondition x, ActionCondition y) {
			xValue = x;
			yValue = y;
		}
		public ActionCondition xValue;
		public ActionCondition yValue;
	}
	
	/**
	 * Consumes events until the end tag named startTag, adding a point for each Position start
	 * element at any depth; returns true on that end tag, and false if the document ends first or
	 * parsing throws.
	 */
	public boolean parsePoints(XmlPullParser parser, String startTag) {
		boolean done = false;
		try {
			xTrack = new ActionCondition(host, null, parser.getAttributeValue(null, "x"), 0.0f, null, true);
			yTrack = new ActionCondition(host, null, parser.getAttributeValue(null, "y"), 0.0f, null, true);
				
			while (!done) {
				int eventType = parser.next();
				switch (eventType) {
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(startTag)) {
						if (points.size() > 0) {
							Point2 p1 = points.get(0);
							Point2 p2 = points.get(points.size() - 1);
							// Compares the spans between the first and last points: first (0,0)
							// and last (3,10) give 3 < 10, so y becomes the driving coordinate.
							if (Math.abs(p1.xValue.getValue() - p2.xValue.getValue()) < Math.abs(p1.yValue.getValue() - p2.yValue.getValue())) {
								yFirst = true;
							}
						}
						return true;
					}
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("Position")) {
						Point2 p1 = new Point2(new ActionCondition(host, null, parser.getAttributeValue(null, "x"), 0.0f, null, true), new ActionCondition(host, null, parser.getAttributeValue(null, "y"), 0.0f, null, true));
						points.add(p1);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Given y relative to the first point, finds x on the path; without clamp, input outside the
	 * end points' y range snaps to the nearer end point.
	 */
	public final void interpolateX(float y, boolean clamp) {
		y = y + points.get(0).yValue.getValue();
		float min = points.get(0).yValue.getValue();
		Point2 pMin = points.get(0);
		float max;
		Point2 pMax = points.get(points.size() - 1);
		max = pMax.yValue.getValue();
		// Swaps so that min is below max and the range checks work whether y rises or falls from
		// the first point to the last.
		if (min > max) {
			Point2 tmp = pMax;
			pMax = pMin;
			pMin = tmp;
			float f = max;
			max = min;
			min = f;
		}
		if (y <= min && !clamp) {
			outX = pMin.xValue.getValue() + xTrack.getValue();
			outY = pMin.yValue.getValue() + yTrack.getValue();
		}
		else if (y >= max && !clamp) {
			outX = pMax.xValue.getValue() + xTrack.getValue();
			outY = pMax.yValue.getValue() + yTrack.getValue();
		}
		else {
			Point2 p1 = null;
			Point2 p2 = null;
			if (y <= min && clamp) {
				// When clamping outside the range, extends the end segment on that side: the first
				// segment if that end point is points[0], otherwise the last segment.
				p1 = pMin == points.get(0) ? points.get(0) : points.get(points.size() - 2);
				p2 = pMin == points.get(0) ? points.get(1) : points.get(points.size() - 1);
			}
			else if (y >= max && clamp) {
				p1 = pMax == points.get(0) ? points.get(0) : points.get(points.size() - 2);
				p2 = pMax == points.get(0) ? points.get(1) : points.get(points.size() - 1);
			}
			else {
				for (int i = 0; i < points.size() - 1; i++) {
					p1 = points.get(i);
					p2 = points.get(i + 1);
					// A product of zero or less means y lies between the segment's two ends,
					// inclusive, so the first segment that matches wins.
					if ((y - p1.yValue.getValue()) * (y - p2.yValue.getValue()) <= 0.0f) {
						break;
					}
				}
			}
			
			float delta = y - p1.yValue.getValue();
			float delta2 = p2.yValue.getValue() - p1.yValue.getValue();
			// Segment (0,0)-(20,10) with y 5 gives 5/10 of 20, so x is 10 before the offset is
			// added.
			delta = (delta / delta2) * (p2.xValue.getValue() - p1.xValue.getValue());
			outX = p1.xValue.getValue() + delta + xTrack.getValue();
			outY = y + yTrack.getValue();
		}
	}
	
	/**
	 * Same as interpolateX with the axes swapped: x is relative to the first point and y is
	 * computed.
	 */
	public final void interpolateY(float x, boolean clamp) {
		x = x + points.get(0).xValue.getValue();
		float min = points.get(0).xValue.getValue();
		Point2 pMin = points.get(0);
		float max;
		Point2 pMax = points.get(points.size() - 1);
		max = pMax.xValue.getValue();
		if (min > max) {
			Point2 tmp = pMax;
			pMax = pMin;
			pMin = tmp;
			float f = max;
			max = min;
			min = f;
		}
		if (x <= min && !clamp) {
			outX = pMin.xValue.getValue() + xTrack.getValue();
			outY = pMin.yValue.getValue() + yTrack.getValue();
		}
		else if (x >= max && !clamp) {
			outX = pMax.xValue.getValue() + xTrack.getValue();
			outY = pMax.yValue.getValue() + yTrack.getValue();
		}
		else {
			Point2 p1 = null;
			Point2 p2 = null;
			if (x <= min && clamp) {
				p1 = pMin == points.get(0) ? points.get(0) : points.get(points.size() - 2);
				p2 = pMin == points.get(0) ? points.get(1) : points.get(points.size() - 1);
			}
			else if (x >= max && clamp) {
				p1 = pMax == points.get(0) ? points.get(0) : points.get(points.size() - 2);
				p2 = pMax == points.get(0) ? points.get(1) : points.get(points.size() - 1);
			}
			else {
				for (int i = 0; i < points.size() - 1; i++) {
					p1 = points.get(i);
					p2 = points.get(i + 1);
					if ((x - p1.xValue.getValue()) * (x - p2.xValue.getValue()) <= 0.0f) {
						break;
					}
				}
			}
			
			float delta = x - p1.xValue.getValue();
			float delta2 = p2.xValue.getValue() - p1.xValue.getValue();
			// With points (0,0),(10,20) and clamp set, x 15 picks the last segment and gives 15/10
			// of 20, so y is 30 before the offset is added.
			delta = (delta / delta2) * (p2.yValue.getValue() - p1.yValue.getValue());
			outX = x + xTrack.getValue();
			outY = p1.yValue.getValue() + delta + yTrack.getValue();
		}
	}

	/**
	 * yFirst, fixed at parse time, picks which argument drives the lookup; the other argument is
	 * ignored.
	 */
	public void update(float x, float y, boolean clamp) {
		if (!yFirst)
			interpolateY(x, clamp);
		else
			interpolateX(y, clamp);
	}

	public float getX() {
		return outX;
	}
}
