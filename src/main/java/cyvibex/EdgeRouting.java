/*
 * Bends tree edges around the label box of a sibling cluster by splitting them with extra nodes
 * placed just outside a corner of that box. execute stores the tree in a static field, which
 * insertRoutingPoint later uses to add and remove nodes and edges, then walks the tree from the
 * root. At each node with more than one child, the edge to each of the first two children is
 * tested against the bounding box of the other child's subtree (from Clusters.getBoundingBox). A
 * crossing edge is split at a detour corner, and may be bent once more on the way to the child.
 */
package cyvibex;

import cyvibex.geo.Line;
import cyvibex.geo.Point;
import cyvibex.geo.Rectangle;

import prefuse.data.Node;
import prefuse.data.Tree;

/**
 *
 * Routes edges around cluster bounding boxes
 *
 */
public class EdgeRouting {

  /*
   * An edge from a node to one of its children which intersects
   * the bounding box of the other child's cluster is routed
   * around that bounding box via the corner closest to the
   * parent node.
   *
   * However this will only work for one intersected cluster.
   */

  private static Tree tree;
  /**
   * Distance by which a chosen corner is pushed outward, away from the box center, so the detour
   * point lies just outside the cluster box rather than on its border.
   */
  private static final double routingCornerOffset=5;

  public static void execute(Tree t)
  {
      tree = t;
      checkSubRoutes(t.getRoot());
  }

  private static void checkSubRoutes(Node n)
  {
      // Post-order descent: children are handled before this node's own edges are checked. A
      // single child only passes the recursion on, and beyond two children only child 0 and child
      // 1 are compared.
      if(n.getChildCount()==1)
      {
          checkSubRoutes(n.getFirstChild());
      }
      else
      if(n.getChildCount()>1)
      {
          Node c1 = n.getChild(0);
          Node c2 = n.getChild(1);

          checkSubRoutes(c1);
          checkSubRoutes(c2);

          checkIntersectionEdgeWithCluster(n,
                                           c1,
                                           Clusters.getBoundingBox(c2));

          checkIntersectionEdgeWithCluster(n,
                                           c2,
                                           Clusters.getBoundingBox(c1));
      }
  }

  private static void checkIntersectionEdgeWithCluster(final Node parentNode,
                                                       final Node c1Node,
                                                       Rectangle c2BB)
  {
      FMPoint parentPoint = (FMPoint)parentNode.get("FMPoint");
      FMPoint c1Point = (FMPoint)c1Node.get("FMPoint");

      // If the parent lies inside the other cluster's box, no corner can lead around it, so the
      // edge is left unchanged.
      if(c2BB.containsPoint(parentPoint))
      {
          return;
      }

      if(c2BB.containsPoint(c1Point))
      {
          System.out.println("BB contains ChildPoint!");
          // A leaf child inside the box stays unrouted; a child with children of its own goes on
          // to routing and may be moved below.
          if(c1Node.getChildCount()<=0) return;
      }

      Point routingPoint = getRoutingPoint(parentPoint,c1Point,c2BB);
      if(routingPoint!=null)
      {
          // The first detour splits parent→child with a new node. A second detour from that node
          // toward the child is then tried, which either moves an inner child onto it or splits
          // the remaining edge for a leaf.
          Node newNode = insertRoutingPoint(parentNode,c1Node,routingPoint);
          Point routingPoint2 = getRoutingPoint(routingPoint,c1Point,c2BB);
          if(routingPoint2!=null)
          {
              if(c1Node.getChildCount()>0)
              {
                  c1Point.setPoint(routingPoint2);
              }
              else
              {
                  insertRoutingPoint(newNode,c1Node,routingPoint2);
              }
          }
      }
  }

  private static Point getRoutingPoint(Point parentPoint,
                                       Point childPoint,
                                       Rectangle bb)
  {
      Line l = new Line(parentPoint,childPoint);


      Point center = bb.getCenterPoint();

      Point routingCorner = null;
      Point corner1 = null;
      Point corner2 = null;

      // Tests the parent–child line against each diagonal running from a corner to the box center.
      // The first hit is kept as corner1, while corner2 ends up holding the last of any later
      // hits.
      for(int i=0; i<4; i++)
      {
          Point corner = bb.getPoint(i);
          Point ip = l.getIntersectionPoint(
                  new Line(corner,center));
          if(ip!=null)
          {
              if(corner1==null)
              {
                corner1=corner;
              }
              else
                corner2 = corner;
          }
      }

      if(corner1==null)
          return null;

      // With two candidate corners, the one nearer the parent is chosen.
      if(corner2==null)
          routingCorner=corner1;
      else
          if(parentPoint.distanceTo(corner1) < parentPoint.distanceTo(corner2))
              routingCorner=corner1;
          else
              routingCorner=corner2;

      // determining quadrant
      double x = routingCorner.x-center.x;
      double y = routingCorner.y-center.y;
      double x2=0, y2=0;

      int xdir,ydir;

      if(x>=0) xdir=1; else xdir=-1;
      if(y>=0) ydir=1; else ydir=-1;

      // Scales the center-to-corner direction to length routingCornerOffset. For a corner 30 right
      // of and 40 below the center, |y/x| = 4/3, x2 = sqrt(25/(1+16/9)) = 3 and y2 = 4, a shift of
      // 5. A corner straight above or below the center moves only in y.
      if(x!=0)
      {
        x2 = Math.sqrt( Math.pow(routingCornerOffset,2) / (1+Math.pow(Math.abs(y/x),2)));
        y2 = x2*Math.abs(y/x);
      }
      else
      {
        y2 = routingCornerOffset;
      }

      routingCorner.x += x2*xdir;
      routingCorner.y += y2*ydir;

      return routingCorner;
  }

  private static Node insertRoutingPoint(Node parent,
                                         Node child,
                                         Point routingPoint)
  {
      // The new node becomes the parent's child and the child's parent before the direct edge is
      // removed, so the child keeps a single path to the root.
      Node newNode = tree.addChild(parent);
      tree.addChildEdge(newNode,child);
      tree.removeEdge(tree.getEdge(parent,child));

      FMPoint newFMPoint = new FMPoint(routingPoint);
      // Copies the child's weight because the renderer sizes an edge by its target node's weight
      // relative to the root. This way the new edge into the detour node draws as wide as the edge
      // it replaces.
      newFMPoint.weight = ((FMPoint)child.get("FMPoint")).weight;
      newNode.set("FMPoint",newFMPoint);
      return newNode;
  }
  

}
