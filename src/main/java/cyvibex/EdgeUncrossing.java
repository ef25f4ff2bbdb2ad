package cyvibex;

import cyvibex.geo.Line;
import cyvibex.geo.Point;

import java.util.Iterator;
import java.util.Vector;

import prefuse.data.Edge;
import prefuse.data.Node;
import prefuse.data.Tree;

/**
 *
 * Edge Uncrossing
 *
 */
public class EdgeUncrossing {

  private static Tree tree=null;
  /**
   * Caps the passes per execute. Each pass resolves at most one crossing.
   */
  private static final int max_iterations=10;


  /**
   *
   * @param t Tree
   * @return Returns true if edges were uncrossed, else false
   */

  public static boolean execute(Tree t)
  {
     tree = t;
     int maxit = max_iterations;
     boolean uncrossed = false;
     while(maxit-->0 && checkEdgeCrossings()) uncrossed=true;
     if(uncrossed)
     {
         // Weights are recomputed only when the tree actually changed.
         WeightCalculation.execute(tree);
     }
     return uncrossed;
  }


  /**
   *
   * Checks each pair of edges in the tree for a crossing
   * and resolves the first one found.
   *
   * @return true if a crossing was resolved
   */
  public static boolean checkEdgeCrossings()
  {
    Vector<Edge> edges = new Vector<Edge>();
    Iterator it = tree.edges();
    while(it.hasNext())
    {
        edges.add((Edge)it.next());
    }

    for(int i=0; i<edges.size(); i++)
    {
        Edge e1 = edges.get(i);
        for(int j=i+1; j<edges.size(); j++)
        {
            
            Edge e2 = edges.get(j);

            Node s1 = e1.getSourceNode();
            Node t1 = e1.getTargetNode();

            Node s2 = e2.getSourceNode();
            Node t2 = e2.getTargetNode();

            Line l1 = new Line( (Point)s1.get("FMPoint"),
                                (Point)t1.get("FMPoint"));

            Line l2 = new Line( (Point)s2.get("FMPoint"),
                                (Point)t2.get("FMPoint"));

            // Pairs that share an endpoint, and zero-length lines, are skipped. Adjacent edges
            // would otherwise report their common node as a crossing.
            if(// make sure that lines do not contain same points        
               !l1.p1.equals(l1.p2) &&

               !l1.p1.equals(l2.p1) &&
               !l1.p1.equals(l2.p2) &&
               
               !l2.p1.equals(l2.p2) &&

               !l2.p1.equals(l1.p2) &&
               !l2.p2.equals(l1.p2)
              )
            {
                Point ip = l1.getIntersectionPoint(l2);
                if(ip!=null)
                {
                    System.out.println("    "+l1);
                    System.out.println("    "+l2);
                    System.out.println("CROSSING at: "+ip);                                        
                    // If t2 is an ancestor of s1, e2 is split at the crossing and t1 is hung from
                    // the new node. The mirror case splits e1. Otherwise the two targets are
                    // swapped.
                    if(isAncestorNode(s1,t2))
                    {
                        Node newNode =
                              insertNodeOnEdge(e2,ip);
                        tree.removeEdge(e1);
                        tree.addEdge(newNode, t1);                                                               
                    }
                    else if(isAncestorNode(s2,t1))
                    {
                        Node newNode =
                              insertNodeOnEdge(e1,ip);
                        tree.removeEdge(e2);
                        tree.addEdge(newNode,t2);
                    }
                    else
                    {
                       tree.removeEdge(e1);
                       tree.removeEdge(e2);
                       tree.addEdge(s1,t2);
                       tree.addEdge(s2,t1);
                    }                    
                    // Returns after the first change, since the edge snapshot is now stale.
                    return true;
                }
            }           
        }
    }
    return false;
  }

  /**
   * Checks whether a node a is an ancestor of a node
   * n.
   *
   * @param n the node whose ancestors are searched
   * @param a the possible ancestor
   * @return true if a is anchestor of n
   */
  public static boolean isAncestorNode(Node n, Node a) {

      Node parent = n.getParent();

      if(parent!=null)
      {
        if (parent.equals(a))
                return true;
        
        // The walk stops at the root, so a root n, or an a not on the path, yields false.
        if(!parent.equals(tree.getRoot()))
        {
           return isAncestorNode(parent, a);
        }
       }
        return false;
  }


  /*
   * insertNodeOnEdge inserts a node on en edge e
   * and adds its coordinates and returns the newly
   * inserted node.
   */
  private static Node insertNodeOnEdge(Edge e, Point newPoint)
  {
      Node newNode =
              tree.addChild(e.getSourceNode());
      tree.addChildEdge(newNode,e.getTargetNode());
      tree.removeEdge(e);
      
      // The inserted node keeps weight 0 until the weights are recalculated.
      newNode.set("FMPoint",new FMPoint(newPoint));

      return newNode;
  }


}
