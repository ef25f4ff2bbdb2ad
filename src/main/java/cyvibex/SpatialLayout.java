package cyvibex;

import cyvibex.geo.Line;
import cyvibex.geo.Point;
import cyvibex.geo.Rectangle;

import java.util.Iterator;

import prefuse.data.Node;
import prefuse.data.Tree;

/**
 * Places each cluster's branch point halfway between its parent and its heaviest child's extent.
 */
public class SpatialLayout {

	
	/**
	 * Iterates through the tree's nodes and sets the branchpoint of every cluster.
	 * @param t Tree to operate on
	 */
	public static void execute(Tree t) {
		//just run setSubtreeBranches() for the tree.
		setSubtreeBranches(t.getRoot());
	}
	
	/**
	 * Works top-down: a parent's point is final before its children are placed.
	 */
	private static void setSubtreeBranches(Node parent) {
		Iterator i = parent.children();
		while(i.hasNext()) {
			Node n = (Node)i.next();
			// Leaves keep their input coordinates.
			if(n.getChildCount() == 0) {
				//found a real point, ignore
			} else { //found a cluster,get tree with most points (weight) and enclose it
				Node heaviestChild = getHeaviestChild(n);
				FMPoint a = (FMPoint)parent.get("FMPoint");
				Point b = null;
				if(heaviestChild.getChildCount()==0) {
					b = (FMPoint)heaviestChild.get("FMPoint");
				} else {
					Point cc = Clusters.getCenterPoint(heaviestChild);
					Rectangle bb = Clusters.getBoundingBox(heaviestChild);
					Line l = new Line(a,cc);
					
					// If the parent lies inside the child's box, the branch point becomes the
					// parent itself.
					if(bb.containsPoint(a)) {
						b = a;
					} else {
						b = bb.getIntersectionPoints(l).firstElement();
						if(b == null) throw new IllegalStateException("Couldn't find existing intersection point!");
					}
				}
				// Changes the node's shared FMPoint in place.
				FMPoint branchpoint = (FMPoint)n.get("FMPoint");
				//set new branchpoint coordinates
				branchpoint.x = (a.x+b.x)/2;
				// Midpoint, e.g. a = (0,0), b = (100,40) gives (50,20).
				branchpoint.y = (a.y+b.y)/2;
				
				//all good, run for children
				setSubtreeBranches(n);
			}
		}
	}
	
	/**
	 * Returns the cluster with the most points (heaviest weight)
	 * @param n
	 * @return the heaviest child of n
	 */
	private static Node getHeaviestChild(Node n) {
		Node heaviestChild = null;
		// Any weight beats this start value; on ties the first child wins.
		double heaviestWeight = Double.NEGATIVE_INFINITY;
		Iterator i = n.children();
		while(i.hasNext()) {
			Node child = (Node)i.next();
			FMPoint p = (FMPoint)child.get("FMPoint");
			if(p.weight > heaviestWeight) {
				heaviestChild = child;
				heaviestWeight = p.weight;
			}
		}
		return heaviestChild;
	}
	
}
