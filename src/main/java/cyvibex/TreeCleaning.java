package cyvibex;

import java.util.Iterator;

import prefuse.data.Node;
import prefuse.data.Tree;

public class TreeCleaning {
	
	/**
	 * Static so copyChildren can add nodes without passing the tree along.
	 */
	private static Tree tnew = null;
	
	/**
	 * Clones the Tree into a fresh Tree that only holds the FMPoint column.
	 * @param tree Tree which is cleaned
	 * @return New tree with the flowmap root as root
	 */
	public static Tree execute(Tree tree) {
		//Create new tree
		tnew = new Tree();
		
		//add column to store the points
    	tnew.addColumn("FMPoint", FMPoint.class);
		
		//add root to new tree
		tnew.addRoot().set("FMPoint", tree.getRoot().get("FMPoint")); //is the actual flow map root, "(...)tree root" excluded
		
		// Only the FMPoint column is carried over, and it shares the same FMPoint objects rather
		// than copies.
		copyChildren(tree.getRoot(), tnew.getRoot());
			
	return tnew;
		
	}

	
	private static void copyChildren(Node nold, Node nnew) {
		Iterator i = nold.children();
		while(i.hasNext()) {
			Node oldchild = (Node)i.next();
			// Children are appended in the old order, so the shape and sibling order are kept.
			Node newchild = tnew.addChild(nnew);
			newchild.set("FMPoint", oldchild.get("FMPoint"));
			copyChildren(oldchild, newchild);
		}
	}
}
