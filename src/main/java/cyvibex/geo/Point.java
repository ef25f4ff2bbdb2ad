package cyvibex.geo;

/**
 * basic 2-D point class
 */
public class Point {

    public double x = 0.;
    public double y = 0.;

    public Point()
    {
        // nop
    }
    public Point(double x_, double y_)
    {
        this.x = x_;
        this.y = y_;
    }
    public Point(Point p)
    {
        this.x = p.x;
        this.y = p.y;
    }
    public double distanceTo(Point p)
    {
        return Math.hypot(p.x - this.x, p.y - this.y);
    }
    /**
     * Copies the coordinates of p into this point.
     */
    public void setPoint(Point p)
    {
        this.x = p.x;
        this.y = p.y;
    }
    /**
     * Two points are equal when they stand at the same place.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Point))
            return false;
        Point p = (Point)o;
        return this.x == p.x && this.y == p.y;
    }
    public String toString()
    {
        return "(" + this.x + ", " + this.y + ")";
    }
}
