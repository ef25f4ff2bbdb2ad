package cyvibex;

import prefuse.data.Node;
import prefuse.data.Tree;

public class WeightCalculation {
	
	/**
	 * Executes weight calculation, adding a weight to the FMPoint in every node by
	 * summing up the weights of the node's child nodes.
	 * @param t Tree to operate on
	 */
	public static void execute(Tree t) {
		calcNodeWeight(t.getRoot());//just tell root node to execute calc method
	}
	
	
	/**
	 * Worker method, recursive
	 * @param n given node
	 * @return the weight of the given node's FMPoint
	 */
	private static double calcNodeWeight(Node n) {
		FMPoint p = (FMPoint)n.get("FMPoint");
		// Nodes without a point get a fresh FMPoint so their sum can be stored.
		if(p==null) {
			p = new FMPoint();
			n.set("FMPoint", p);
		}
		
		if(n.getChildCount()>0) {//leaves keep their own weight
			// Inner weights are reset and recomputed as sums, e.g. leaves 3 and 5 give 8. This
			// includes the root, which replaces its -1 marker.
			p.weight = 0;
			for(int i=0; i<n.getChildCount();i++) {
				Node child = n.getChild(i);
				p.weight += calcNodeWeight(child);
			}
		}
		return p.weight;
	}
}
