/*
 * Models a 2-D line segment between two mutable end points, giving its length, its slope and where
 * it crosses another segment. The intersection uses the parametric form of both segments and
 * returns null when they are parallel or when the crossing lies outside either segment.
 */
package cyvibex.geo;

/**
 * Basic 2-D line class.
 */
public class Line {

    public Point p1 = new Point();
    public Point p2 = new Point();

    public Line()
    {
	// nop
    }
    public Line(double x1, double y1, double x2, double y2)
    {
	p1.x = x1;
	p1.y = y1;
	p2.x = x2;
	p2.y = y2;
    }
    /**
     * Stores the given Point objects themselves, so later changes to them also move this line.
     */
    public Line(Point p1, Point p2)
    {
	this.p1 = p1;
	this.p2 = p2;
    }

    public double getLength()
    {
	return p1.distanceTo(p2);
    }

    /**
     * Note: infinite different slopes possible!
     */
    public double getSlope()
    {
	// A vertical line gets an infinite slope whose sign follows the direction from p1 to p2, and a
	// zero-length line gets NaN.
	if (p1.x == p2.x) {
	    if (p2.y > p1.y)
		return Double.POSITIVE_INFINITY;
	    if (p1.y > p2.y)
		return Double.NEGATIVE_INFINITY;
	    if (p1.y == p2.y) // both end points coincide
		return Double.NaN;
	}
	// return normal slope
	return (p2.y-p1.y) / (p2.x-p1.x);
    }

    public Point getIntersectionPoint(Line l)
    {
	// Cross product of the two direction vectors; zero means parallel or collinear lines, or a
	// zero-length segment.
	double denom = (l.p2.y - l.p1.y)*(p2.x - p1.x) - (l.p2.x - l.p1.x)*(p2.y - p1.y);
	if (denom == 0.0) {
	    // parallel, no intersection
	    System.out.println("Lines parallel!");
	    return null;
	}
	double ua, ub;
	// ua and ub are positions along this line and along l; e.g. (0,0)-(2,2) against (0,2)-(2,0)
	// gives denom -8, ua = ub = 0.5, point (1,1).
	ua = ((l.p2.x - l.p1.x)*(p1.y - l.p1.y) - (l.p2.y - l.p1.y)*(p1.x - l.p1.x)) / denom;
	ub = ((p2.x - p1.x)*(p1.y - l.p1.y) - (p2.y - p1.y)*(p1.x - l.p1.x)) / denom;
	if (0.0 <= ua && ua <= 1.0 &&
	    0.0 <= ub && ub <= 1.0) 
	{
	    return new Point(p1.x + (ua * (p2.x - p1.x)),
			     p1.y + (ua * (p2.y - p1.y)));
	}
	// line segments don't intersect
	return null;
    }

    public String toString()
    {
	return "(" + p1 + "-" + p2 + ")";
    }

}
