/*
 * Mutable 2-D vector in which add and sub return new vectors, while normalize, setLength and
 * invert change this one in place.
 */
package cyvibex.geo;

/**
 * basic 2-D vector class
 */
public class Vec {

    public double x = 0.;
    public double y = 0.;

    public Vec()
    {
        // nop
    }
    public Vec(double x_, double y_)
    {
        this.x = x_;
        this.y = y_;
    }
    /**
     * The left normal is (-y, x); e.g. (1,0) gives right normal (0,-1) and left normal (0,1).
     */
    public Vec getNormalVecLeft()
    {
        Vec v = getNormalVecRight();
        v.invert();
        return v;
    }
    public Vec getNormalVecRight()
    {
        return new Vec(this.y, -this.x);
    }
    public double getLength()
    {
        return Math.hypot(this.x, this.y);
    }
    /**
     * Scales the unit vector, so a zero vector stays zero whatever l is.
     */
    public void setLength(double l)
    {
        this.normalize();
        this.x = this.x * l;
        this.y = this.y * l;
    }
    public void normalize()
    {
        double l = this.getLength();
        // Guards against 0/0, which would make both components NaN.
        if (l != 0.) {
            this.x = this.x / l;
            this.y = this.y / l;
        } else {
            this.x = 0.;
            this.y = 0.;
        }
    }
    public void invert()
    {
        this.x = -this.x;
        this.y = -this.y;
    }
    public Vec add(Vec v)
    {
        return new Vec(this.x + v.x, this.y + v.y);
    }
    public Vec sub(Vec v)
    {
        return new Vec(this.x - v.x, this.y - v.y);
    }
}
