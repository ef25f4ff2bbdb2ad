package cyvibex;

import cyvibex.geo.Point;

import java.util.Vector;

import prefuse.data.Node;
import prefuse.data.Tree;

/**
 * Builds a binary cluster tree by repeatedly merging the two closest clusters.
 */
public class PrimaryClustering {
	
    /**
     * Shared between execute and clusterMinDistances; execute resets both before each use.
     */
    private static Vector<Node> nodeList = null;
    private static Tree tree = null;
    
    /**
     * Executes the primary clustering. Creates a new Tree object, adds a FMPoint column,
     * and creates single cluster trees for every FMPoint in the pointset.
     * @param pointset Pointset to cluster.
     * @return Clustered tree.
     */
    public static Tree execute(Vector<FMPoint> pointset) {
    	
    	tree = new Tree();
    	nodeList = new Vector<Node>();
    	
    	//add column to store the points
    	tree.addColumn("FMPoint", FMPoint.class);
    	
    	//add tree root (empty, just for connecting the initial cluster, later of possible usage)
    	tree.addRoot();
    	
	    //Init Trees with 1 node only
    	for(int i = 0; i< pointset.size(); i++) {
    		// Leaves are created unattached and linked only when they are merged.
    		Node n = tree.addNode();
    		n.set("FMPoint", pointset.get(i));
    		nodeList.add(n);
    	}
    	
    	//Cluster until one Cluster only
    	while(nodeList.size() > 1) {
    		// Each pass turns two entries into one, so n points need n - 1 passes. An empty
    		// pointset leaves the list empty, and taking its first element then throws.
    		clusterMinDistances();
    	}
    	
    	//Add last cluster to root
    	tree.addChildEdge(tree.getRoot(), nodeList.firstElement());
    	
		return tree;
    }
	
    /**
     * Finds the next two clusters (nodes if single clusters) with the smallest distance to
     * each other, creates a common predecessor and resets the nodeList.
     * Checks the distance between every node to another node in the vector for comparison
     * which means effort O(n^2)
     */
	public static void clusterMinDistances() {
		
    	// The strict comparison keeps the first pair found when distances tie.
    	double mindist = Double.POSITIVE_INFINITY;
    	Node mindistN1 = null;
    	Node mindistN2 = null;
    	
    	for(int i=0; i<nodeList.size();i++) {
    		Node n1 = nodeList.get(i);
    		FMPoint p = (FMPoint)n1.get("FMPoint"); //get the center point of a not yet clustered node/cluster
    		for(int j=i+1; j<nodeList.size();j++) {
    			Node n2 = nodeList.get(j);
    			double distance = p.distanceTo((FMPoint)n2.get("FMPoint"));
    			if(distance < mindist) {
    				mindist = distance;
    				mindistN1 = n1;
    				mindistN2 = n2;
    			}
    		}
    	}
    	//found the nearest two nodes or clusters
    	
    	//create new node as parent
    	Node clusterRoot = tree.addNode();
    	tree.addChildEdge(clusterRoot, mindistN1);
    	tree.addChildEdge(clusterRoot, mindistN2);
    	// The center is taken after both edges exist, so it covers the merged children.
    	Point centerPoint = Clusters.getCenterPoint(clusterRoot);
    	clusterRoot.set("FMPoint", new FMPoint(centerPoint.x, centerPoint.y));
    	
    	nodeList.remove(mindistN1);
    	nodeList.remove(mindistN2);
    	nodeList.add(clusterRoot);
	}
}
