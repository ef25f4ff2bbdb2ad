/*
 * Tests for the layout stages that come after clustering. The spatialLayout helper runs reading,
 * primary clustering, rooted clustering, weight calculation and spatial layout in that order, so
 * each test starts from a tree ready for the optional edge stages. The tests check that label
 * adjustment separates crowded labels, that edge routing inserts a corner node outside a blocking
 * label, and that edge uncrossing removes every crossing while keeping each inner weight equal to
 * the sum of its children's weights.
 */
package cyvibex;

import static org.junit.Assert.*;

import cyvibex.geo.Line;
import cyvibex.geo.Point;

import java.util.Iterator;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prefuse.data.Edge;
import prefuse.data.Node;
import prefuse.data.Tree;

public class StagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The pipeline of FlowMapView.createFlowMap up to the optional edge stages. */
    private Tree spatialLayout(String rows) throws Exception {
        Tree t = PrimaryClustering.execute(CSVReader.read(FlowMapViewTest.csv(folder, rows)));
        RootedClustering.execute(t);
        WeightCalculation.execute(t);
        SpatialLayout.execute(t);
        return t;
    }

    @Test
    public void layoutAdjustmentMovesLabelsApart() throws Exception {
        // Anna, Bert and Carl sit 10 units apart on each axis, so their labels start out
        // overlapping.
        Vector<FMPoint> p = LayoutAdjustment.execute(CSVReader.read(FlowMapViewTest.csv(folder,
                "300,100,10,Anna\n310,110,10,Bert\n320,120,10,Carl\n500,400,-1,Home\n")));
        assertEquals(4, p.size());
        for (int i = 0; i < p.size(); i++) {
            for (int j = i + 1; j < p.size(); j++) {
                FMPoint a = p.get(i), b = p.get(j);
                // Two labels count as apart when, on either axis, their centres are at least half
                // their combined size plus a margin of 15 apart.
                boolean apartX = Math.abs(a.x - b.x) >= (a.getLabelWidth() + b.getLabelWidth()) / 2 + 15;
                boolean apartY = Math.abs(a.y - b.y) >= (a.getLabelHeight() + b.getLabelHeight()) / 2 + 15;
                assertTrue(a + " and " + b + " overlap", apartX || apartY);
            }
        }
    }

    @Test
    public void edgeRoutingGoesAroundTheOtherLabel() throws Exception {
        // The edge to Bert runs straight through Anna's label.
        Tree t = spatialLayout("400,100,-1,Home\n300,100,8,Anna\n200,100,3,Bert\n");
        int nodes = t.getNodeCount();
        EdgeRouting.execute(t);
        // Routing around Anna's label must add exactly one node.
        assertEquals(nodes + 1, t.getNodeCount());

        Node anna = null, bert = null;
        for (Iterator i = t.nodes(); i.hasNext();) {
            Node n = (Node)i.next();
            String label = ((FMPoint)n.get("FMPoint")).label;
            if ("Anna".equals(label)) anna = n;
            if ("Bert".equals(label)) bert = n;
        }
        // The added node becomes Bert's parent; it has no label and carries Bert's weight of 3.
        FMPoint corner = (FMPoint)bert.getParent().get("FMPoint");
        assertNull(corner.label);
        assertEquals(3, corner.weight, 0);
        assertFalse(Clusters.getBoundingBox(anna).containsPoint(corner));
    }

    @Test
    public void edgeUncrossingLeavesNoCrossings() throws Exception {
        Tree t = spatialLayout("300,400,-1,Home\n0,300,2,Anna\n100,0,5,Bert\n200,200,7,Carl\n");
        // This precondition ensures the chosen layout actually gives the uncrossing stage
        // something to do.
        assertTrue(crossings(t) > 0);
        assertTrue(EdgeUncrossing.execute(t));
        assertEquals(0, crossings(t));
        // The nodes inserted at crossings get their weights recalculated.
        for (Iterator i = t.nodes(); i.hasNext();) {
            Node n = (Node)i.next();
            // Leaves are skipped because their weights come from the CSV, not from children.
            if (n.getChildCount() == 0)
                continue;
            double sum = 0;
            for (Iterator c = n.children(); c.hasNext();)
                sum += ((FMPoint)((Node)c.next()).get("FMPoint")).weight;
            // This must hold within 1e-9 for every inner node, including those added at crossings.
            assertEquals(sum, ((FMPoint)n.get("FMPoint")).weight, 1e-9);
        }
    }

    /** Counts the pairs of edges without a common node that cross. */
    private static int crossings(Tree t) {
        Vector<Edge> edges = new Vector<Edge>();
        for (Iterator i = t.edges(); i.hasNext();)
            edges.add((Edge)i.next());
        int count = 0;
        for (int i = 0; i < edges.size(); i++) {
            for (int j = i + 1; j < edges.size(); j++) {
                Edge a = edges.get(i), b = edges.get(j);
                // Edges that share a node always meet at that node, so those pairs are not
                // counted.
                if (a.getSourceNode() == b.getSourceNode() || a.getSourceNode() == b.getTargetNode()
                        || a.getTargetNode() == b.getSourceNode() || a.getTargetNode() == b.getTargetNode())
                    continue;
                Line l1 = new Line((Point)a.getSourceNode().get("FMPoint"), (Point)a.getTargetNode().get("FMPoint"));
                Line l2 = new Line((Point)b.getSourceNode().get("FMPoint"), (Point)b.getTargetNode().get("FMPoint"));
                // A non-null intersection counts as one crossing, and because j starts after i,
                // each unordered pair is tested once.
                if (l1.getIntersectionPoint(l2) != null)
                    count++;
            }
        }
        return count;
    }
}
