package cyvibex;

import cyvibex.geo.Point;
import cyvibex.geo.Rectangle;

import java.util.Iterator;
import java.util.Vector;

import prefuse.data.Node;

public class Clusters {
    
  /**
   * Calculates the Bounding Box of a Cluster in the Tree
   * given by the Root Node.
   * @param clusterRoot root node of the cluster
   * @return bounding box around the labels of all leaves of the cluster
   */
  public static Rectangle getBoundingBox(Node clusterRoot)
  {
      double x1,x2,y1,y2;
      // The bounds start inverted, so the first point sets all four. getLeafPoints always returns
      // at least one point.
      x1 = Double.MAX_VALUE;
      x2 = -Double.MAX_VALUE;
      y1 = Double.MAX_VALUE;
      y2 = -Double.MAX_VALUE;

      Vector<FMPoint> points = getLeafPoints(clusterRoot);

      for( FMPoint p:points)
      {
          // The box covers each label's rectangle centred on its point. Example: x=100 and label
          // width 40 give 80..120.
          double px1 = p.x-(p.getLabelWidth()/2.0);
          double px2 = p.x+(p.getLabelWidth()/2.0);

          double py1 = p.y-(p.getLabelHeight()/2.0);
          double py2 = p.y+(p.getLabelHeight()/2.0);

          if(px1<x1) x1=px1;
          if(px2>x2) x2=px2;
          if(py1<y1) y1=py1;
          if(py2>y2) y2=py2;
      }

      return new Rectangle(x1,y1,x2,y2);
  }

  public static Point getCenterPoint(Node clusterRoot)
  {
      return getBoundingBox(clusterRoot).getCenterPoint();
  }

  /**
   * Collects points depth-first in child order. An inner node adds only its leaves' points, never
   * its own.
   */
  public static Vector<FMPoint> getLeafPoints(Node n)
  {
      Vector<FMPoint> points = new Vector<FMPoint>();

      if(n.getChildCount()>0)
      {
        Iterator i = n.children();
        while(i.hasNext())
        {
            points.addAll(getLeafPoints((Node)i.next()));
        }
      }
      else
      {
         points.add( (FMPoint)n.get("FMPoint"));
      }
      return points;
  }

}
