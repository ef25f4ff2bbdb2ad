/*
 * Axis-aligned rectangle stored as two corners, lt holding the smaller x and y and rb the larger.
 * Corner getters build new Point objects from these two, and the side and diagonal getters join
 * those corners into Line objects. getIntersectionPoints checks a line against each side with
 * Line.getIntersectionPoint, so top here means the edge with the smaller y.
 */
package cyvibex.geo;

import java.util.Iterator;
import java.util.Vector;

public class Rectangle {

    private Point lt = new Point();
    private Point rb = new Point();

    public final static int LEFT_TOP = 0;
    public final static int RIGHT_TOP = 1;
    public final static int RIGHT_BOTTOM = 2;
    public final static int LEFT_BOTTOM = 3;


    /**
     * Any corner order is accepted; e.g. (5,1,2,4) is swapped to lt (2,1) and rb (5,4), which the
     * other methods rely on.
     */
    public Rectangle(double ltx, double lty, double rbx, double rby)
    {
	if (ltx > rbx) { // swap these two values
	    double h = rbx;
	    rbx = ltx;
	    ltx = h;
	}
	if (lty > rby) { // swap these two values
	    double h = rby;
	    rby = lty;
	    lty = h;
	}
	lt.x = ltx;
	lt.y = lty;
	rb.x = rbx;
	rb.y = rby;
    }

    public Point getCenterPoint()
    {
	return new Point((lt.x + rb.x)/2.0, (lt.y + rb.y)/2.0);
    }

    /**
     * Only the four corner constants are valid; any other int throws.
     */
    public Point getPoint(int type)
    {
	switch (type) {
	case LEFT_TOP:
	    return getLeftTop();
	case RIGHT_TOP:
	    return getRightTop();
	case RIGHT_BOTTOM:
	    return getRightBottom();
	case LEFT_BOTTOM:
	    return getLeftBottom();
	}
	throw new IllegalArgumentException("Argument orientation must be one " +
		"of Rectangle.LEFT_TOP (0), Rectangle.RIGHT_TOP (1), Rectangle" +
		".RIGHT_BOTTOM (2) or Rectangle.LEFT_BOTTOM (3)");
    }

    public Point getLeftTop()
    {
	return new Point(lt);
    }

    public Point getRightTop()
    {
	return new Point(rb.x, lt.y);
    }

    public Point getLeftBottom()
    {
	return new Point(lt.x, rb.y);
    }

    public Point getRightBottom()
    {
	return new Point(rb);
    }

    public Line getTopSide()
    {
	return new Line(getLeftTop(), getRightTop());
    }

    public Line getRightSide()
    {
	return new Line(getRightTop(), getRightBottom());
    }

    /**
     * Bottom and left run backwards so the four sides trace the outline in order: LT to RT, RT to
     * RB, RB to LB, LB to LT.
     */
    public Line getBottomSide()
    {
	return new Line(getRightBottom(), getLeftBottom());
    }

    public Line getLeftSide()
    {
	return new Line(getLeftBottom(), getLeftTop());
    }

    public Line getDiagonalLTRB()
    {
	return new Line(getLeftTop(), getRightBottom());
    }

    public Line getDiagonalLBRT()
    {
	return new Line(getLeftBottom(), getRightTop());
    }

    /** 
     * top, right, bottom, left
     */
    public Vector<Line> getSides()
    {
	Vector<Line> v = new Vector<Line>();
	v.add(getTopSide());
	v.add(getRightSide());
	v.add(getBottomSide());
	v.add(getLeftSide());
	return v;
    }

    /**
     * Bounds are inclusive, so points on an edge or corner count as inside.
     */
    public boolean containsPoint(Point p)
    {
	if (lt.x <= p.x && p.x <= rb.x &&
	    lt.y <= p.y && p.y <= rb.y)
	{
	    return true;
	} else {
	    return false;
	}
    }

    public String toString()
    {
	return "[" + lt + "-" + rb + "]";
    }

    /**
     * Yields 0 to 4 points in top, right, bottom, left order; a line through a corner meets two
     * sides there, so that point can appear twice, while a side parallel to the line adds nothing.
     */
    public Vector<Point> getIntersectionPoints(Line l)
    {
	Vector<Point> ips = new Vector<Point>();
	Vector<Line> sides = getSides();
	Iterator<Line> it = sides.iterator();
	while (it.hasNext()) {
	    Line side = it.next();
	    Point p = l.getIntersectionPoint(side);
	    if (p != null)
		ips.add(p);
	}
	return ips;
    }

}
