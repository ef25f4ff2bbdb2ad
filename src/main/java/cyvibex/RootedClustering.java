package cyvibex;

import java.util.Iterator;

import prefuse.data.Node;
import prefuse.data.Tree;

/**
 * Moves the flow map root, marked by weight -1, to the tree root and removes its leaf.
 */
public class RootedClustering {
	
	/**
	 * Finds the flow map root and removes flow map root and previous node
	 * @param t
	 */
	public static void execute(Tree t) {
		// Throws IllegalStateException when no point has weight -1.
		Node fmRoot = findFlowMapRoot(t);
		FMPoint rootPoint = (FMPoint)fmRoot.get("FMPoint");
		
		//set the tree's root FMPoint
		t.getRoot().set("FMPoint", rootPoint);
		
		// The tree root now holds the same FMPoint object as the leaf removed below.
		Node parent = fmRoot.getParent();
		if(parent!=null) { //all usual cases...
			// Removing the leaf leaves its cluster with one child; that cluster is then collapsed
			// into the grandparent.
			Node grandParent = parent.getParent();
			
			//delete root (double of tree root)
			t.removeNode(fmRoot);
			
			//delete the parent if only a single child is left
			if(parent.getChildCount()==1 && grandParent != null) {
				//add remaining child to grandparent
				t.addChildEdge(grandParent, parent.getFirstChild());
				
				//remove
				t.removeNode(parent);
			}
		}
	}
	
	/**
	 * Finds the flow map root by its weight of -1
	 * @param t
	 * @return the node holding the flow map root
	 */
	private static Node findFlowMapRoot(Tree t) {
		// Returns the first match in node iteration order. The tree root is skipped because it has
		// no point yet.
		Iterator i = t.nodes();
		while(i.hasNext()) {
			Node n = (Node)i.next();
			FMPoint p = (FMPoint)n.get("FMPoint");
			if(p!=null) { //we're not looking at the tree root
				if(p.weight == -1.0) {
					return n;
				}
			}
		}
		throw new IllegalStateException("RootedClustering: No root node found in the tree with weight -1");
	}

}
