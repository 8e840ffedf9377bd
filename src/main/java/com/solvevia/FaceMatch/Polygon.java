package com.solvevia.FaceMatch;

import android.graphics.Point;

/**
 * This class represents a polygon. It is a point set of points createing a clockwise
 * or counter clockwise path.
 */
public class Polygon {
    /** The number of points. */
    private final int N;
    /** The points in the point set. */
    private final Point[] points;

    /**
     * Creates a polygon with <code>points</code> as corner points.
     * The polygon is automaticly closed.
     * @param points An array of points.
     */
    public Polygon(Point[] points) {
        // points holds N+1 entries, with the first point repeated at the end, so points[i+1] is
        // valid for every i < N. An empty array throws here.
        N = points.length;
        this.points = new Point[N+1];
        for (int i = 0; i < N; i++)
            this.points[i] = points[i];
        this.points[N] = points[0];
    }

    /**
     * Return the number of arcs in this polygon.
     * @return the number of arcs in this polygon.
     */
    public int size() { return N;  }

    /**
     * Returns the area enclosed by this polygon.
     * @return the area enclosed by this polygon.
     */
    public int area() {
        int temp = signedArea();
        if (temp < 0)
            temp = -temp;
        return temp;
    }
    
    /**
     * Returns the area enclosed by this polygon. The area is signed
     * depending on the polygon path being clockwise or counter clockwise.
     * @return the area enclosed by this polygon.
     */
    public int signedArea() {
        // Shoelace sum halved with integer division. A unit square sums to 2, giving 1. A right
        // triangle with legs of 1 sums to 1, giving 0.
        int sum = 0;
        for (int i = 0; i < N; i++)
            sum += points[i].x * points[i+1].y - points[i+1].x * points[i].y;
        return sum/2;
    }
    
    /**
     * Determines if the path of the polygon is counter clockwise.
     * @return True if the path of the polygon is counter clockwise.
     */
    public boolean isCCW() {
        return signedArea() > 0;
    }

    /**
     * Determines and returns the center of gravity for the polygon.
     * @return The center of gravity.
     */
    public Point centroid() {
        int cx = 0, cy = 0;
        for(int i=0; i<N; i++) {
            // Each term is the negation of the usual shoelace product, which the minus signs at
            // the return undo. The signed area keeps the sign of the sums in either direction. A
            // zero area makes the division throw.
            cx +=   ((points[i].x + points[i+1].x)
                    *(points[i].y * points[i+1].x  -  points[i].x * points[i+1].y));
            cy +=   ((points[i].y + points[i+1].y)
                    *(points[i].y * points[i+1].x  -  points[i].x * points[i+1].y));
        }
        cx = cx / (6 * signedArea());
        cy = cy / (6 * signedArea());
        return new Point(-cx, -cy);
    }

    /**
     * Determines if a given point <code>p</code> is contained within the
     * polygon.
     * @param p The <code>Point</code> to check
     * @return True if the point <code>p</code> is within the polygon
     */
    public boolean contains(Point p) {

		int crossings = 0;
		for ( int i = 0;  i < N;  ++i ) {
			// Ray casting to the right of p. The half-open y tests count a shared vertex once and
			// never match a horizontal edge, so the zero check in cond3 only guards the division.
			boolean cond1 = points[i].y <= p.y && p.y < points[i+1].y;
			boolean cond2 = points[i+1].y <= p.y && p.y < points[i].y;
			boolean cond3 =
				((points[i+1].y - points[i].y) == 0) ||
				(p.x < (points[i+1].x - points[i].x) * (p.y - points[i].y) / (points[i+1].y - points[i].y) + points[i].x);
			if (  (cond1  ||  cond2)  &&  cond3  )
				++crossings;
		}
		return crossings%2 != 0;
        
    }

    /**
     * Returns a text respresentation of this polygon, showing the number of
     * points, and the points.
     * @return a text respresentation of this polygon.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(N+" ");
        for (int i = 0; i < N; i++) {
            s.append("(" + points[i].x + "," + points[i].y + ") ");
        }
        return s.toString();
    }

}
