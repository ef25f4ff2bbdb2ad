package cyvibex;

import cyvibex.geo.Vec;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.Iterator;

import prefuse.data.Edge;
import prefuse.data.Node;
import prefuse.data.Tree;
import prefuse.render.EdgeRenderer;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

/**
 * An edge renderer that draws each edge as a polygon following
 * a CatmullRomSpline curve.
 */
public class CatmullRomSplineEdgeRenderer extends EdgeRenderer {

    /**
     * Number of segments sampled along the curve; each pass adds STEPS + 1 points.
     */
    final int STEPS = 12;
    
    final double MaxWidth=25.0;

    @Override
    protected double getLineWidth(VisualItem item)
    {
        return getLineWidth((Edge)item);
    }

    /*
     * Width of an edge, proportional to the weight of its target
     * relative to the weight of the tree root.
     */
    protected double getLineWidth(Edge edge)
    {
        Tree tree = (Tree)edge.getGraph();
        Node root = tree.getRoot();
        FMPoint fm = (FMPoint)edge.getTargetNode().get("FMPoint");
        FMPoint fmRoot = (FMPoint)root.get("FMPoint");
        // Example: target weight 2, root weight 8 gives 2 / 8 * 25 = 6.25. A root weight of zero
        // gives infinity or NaN.
        return fm.weight / fmRoot.weight * MaxWidth;
    }

    @Override
    protected Shape getRawShape(VisualItem item) {


        EdgeItem edge = (EdgeItem) item;

        // setting the current width of the visual item
        m_curWidth = (float)(m_width * getLineWidth(item));

        // determining the points of the splines for the CatmullRomSpline

        // p0 = parent node
        // p1 = source node
        // p2 = target node
        // p3 = points to weighted avg of children

        Node sn = edge.getSourceNode();
        Node tn = edge.getTargetNode();
        Node presn;
        // A root source has no parent, so p0 falls back to the source itself.
        if(sn.getParent()!=null)
        {
            presn = sn.getParent();
        }
        else
        {
            presn = sn;
        }

        double p3x;
        double p3y;

        // p3 is the children's positions averaged with their edge widths as weights, so heavier
        // subtrees pull the curve's end. Example: children at x=0 (width 1) and x=10 (width 3)
        // give p3x = 30 / 4 = 7.5.
        if (tn.getChildCount() != 0) {
            double x = 0;
            double y = 0;
            double overallWidth = 0;
            Iterator<Node> iterator = tn.children();
            while (iterator.hasNext()) {
                Node node = iterator.next();
                double currentWidth = getLineWidth(node.getParentEdge());
                x += itemX(node)*currentWidth;
                y += itemY(node)*currentWidth;
                overallWidth += currentWidth;
            }
            // If every child width is zero, this divides by zero and p3 becomes NaN.
            x /= overallWidth;
            y /= overallWidth;
            p3x = x;
            p3y = y;
        } else {
            p3x = itemX(tn);
            p3y = itemY(tn);
        }

            double p0x = itemX(presn);
            double p0y = itemY(presn);

            double p1x = (itemX(sn));
            double p1y = (itemY(sn));

            double p2x = itemX(tn);
            double p2y = itemY(tn);


            // compute local normal vector
            //
        FMPoint branchPoint = (FMPoint)sn.get("FMPoint");
        Node parent = sn.getParent();
        // Only a non-root source gets its start point shifted.
        if (parent != null) {// not root node

            FMPoint parentBranchPoint = (FMPoint)parent.get("FMPoint");

            double x = branchPoint.x - parentBranchPoint.x;
            double y = branchPoint.y - parentBranchPoint.y;
            Vec v = new Vec(x, y);

            double parentEdgeWidth = getLineWidth(sn.getParentEdge());
            double edgeWidth = getLineWidth(item);

            // Get the normal vector
            Vec r = v.getNormalVecLeft();
            Vec l = v.getNormalVecRight();
            // The first child takes half its own width on r and half the parent's width on l.
            // Other children swap the two lengths, so their start points shift to the other side
            // within the parent edge.
            if (sn.getFirstChild().equals(tn)) {
                l.setLength(parentEdgeWidth / 2);
                r.setLength(edgeWidth / 2);
            }
            else {
                l.setLength(edgeWidth / 2);
                r.setLength(parentEdgeWidth / 2);
            }

            Vec diff = r.add(l);

            p1x = (p1x + diff.x);
            p1y = (p1y + diff.y);

        }

        // and compute the spline/polygon for this edge (see below)
        return getCMRPolygon(p0x,p0y, p1x,p1y, p2x,p2y, p3x,p3y, getLineWidth(item));
    }


    /*
     * Returns a Polygon for the edge of the CatmullRomSpline
     * determined by the four given points p0, p1, p2, p3.
     */
    Polygon getCMRPolygon(double p0x, double p0y, double p1x, double p1y,
                          double p2x, double p2y, double p3x, double p3y, double lineWidth)
    {

        Polygon pol = new Polygon();

        // Forward pass from t=0 (p1) to t=1 (p2).
        for(double i=0; i<=STEPS; i++)
        {
            Point point = getCMRSplinePoint(i/STEPS, p0x,p0y, p1x,p1y, p2x,p2y, p3x,p3y);
            pol.addPoint(point.x, point.y);
        }

        // calculate vector v4
        if(p2x!=p3x || p2y!=p3y)
        {
            double v4x = (p3x-p2x);
            double v4y = (p3y-p2y);
            double vLength = Math.sqrt( Math.pow(v4x,2) + Math.pow(v4y,2) );
            v4x /= vLength;
            v4y /= vLength;
            v4x *= (lineWidth/2);
            v4y *= (lineWidth/2);

            // p4 lies half the line width beyond p2, towards p3.
            double p4x = p2x + v4x;
            double p4y = p2y + v4y;

            pol.addPoint((int)p4x,(int)p4y);
        }

        // The backward pass samples the same curve, so the outline runs out and back along it. p4
        // is its only point off the curve.
        for(double i=STEPS; i>=0; i--)
        {
            Point point = getCMRSplinePoint(i/STEPS, p0x,p0y, p1x,p1y, p2x,p2y, p3x,p3y);
            pol.addPoint(point.x, point.y);
        }

        return pol;
    }


    /*
     * Returns a Point that is on the CatmullRomSpline
     * determined by the four given points p0, p1, p2, p3.
     * Scalar t is usually taken from the range 0.0 .. 1.0.
     */
    private Point getCMRSplinePoint(double t, double p0x, double p0y, double p1x, double p1y,
                                    double p2x, double p2y, double p3x, double p3y) {
        Point q = new Point();

        // Uniform Catmull-Rom form: t=0 yields p1 and t=1 yields p2. p0 and p3 shape only the
        // tangents.
        double x = 0.5*(2.0*p1x
                        + (-p0x+p2x)*t
                        + (2.0*p0x - 5.0*p1x + 4.0*p2x - p3x)*(t*t)
                        + (-p0x+3.0*p1x- 3.0*p2x + p3x)*(t*t*t));
        
        double y = 0.5*(2.0*p1y
                        + (-p0y+p2y)*t
                        + (2.0*p0y - 5.0*p1y + 4.0*p2y - p3y)*(t*t)
                        + (-p0y+3.0*p1y- 3.0*p2y + p3y)*(t*t*t));

        // Rounded because java.awt.Point and Polygon hold int coordinates.
        q.x = ((int) Math.round(x));
        q.y = ((int) Math.round(y));

        return q;
    }

    public double itemX(Node node) {
        FMPoint fm = (FMPoint)node.get("FMPoint");
        return fm.x;
    }

    public double itemY(Node node) {
        FMPoint fm = (FMPoint)node.get("FMPoint");
        return fm.y;
    }
}
