/*
 * Tests for CSV reading, moving the source to the root after clustering, and summing weights up
 * the tree.
 */
package cyvibex;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prefuse.data.Node;
import prefuse.data.Tree;

public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void csvReaderSkipsShortRowsAndMissingFiles() throws Exception {
        // "1,2,-1,Home" is kept, "3,4,5" has too few fields, the blank line is dropped, and
        // "6.5,7,8,Away,extra" is kept with its fifth field ignored, giving two points.
        Vector<FMPoint> v = CSVReader.read(FlowMapViewTest.csv(folder,
                "1,2,-1,Home\n3,4,5\n\n6.5,7,8,Away,extra\n"));
        assertEquals(2, v.size());
        assertEquals("Away", v.get(1).label);
        assertEquals(6.5, v.get(1).x, 0);
        assertEquals(8, v.get(1).weight, 0);
        // A missing file yields an empty vector instead of an exception.
        assertTrue(CSVReader.read(folder.getRoot() + "/missing.csv").isEmpty());
    }

    @Test
    public void rootedClusteringMovesTheSourceToTheRoot() throws Exception {
        Tree t = PrimaryClustering.execute(CSVReader.read(FlowMapViewTest.csv(folder,
                "400,100,-1,Home\n300,100,8,Anna\n200,100,3,Bert\n")));
        assertEquals(6, t.getNodeCount());
        RootedClustering.execute(t);
        // Home's leaf is gone, and the cluster left with Anna alone is collapsed.
        assertEquals(4, t.getNodeCount());
        assertEquals("Home", ((FMPoint)t.getRoot().get("FMPoint")).label);
        // After Anna's cluster is collapsed, the root's only inner child holds two children.
        assertEquals(2, t.getRoot().getFirstChild().getChildCount());
    }

    /**
     * With no row weighted -1 there is no source, so the stage must throw IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void rootedClusteringNeedsASource() throws Exception {
        RootedClustering.execute(PrimaryClustering.execute(CSVReader.read(FlowMapViewTest.csv(folder,
                "0,0,2,Anna\n10,0,3,Bert\n"))));
    }

    @Test
    public void weightCalculationSumsChildrenAndFillsEmptyNodes() {
        Tree t = new Tree();
        t.addColumn("FMPoint", FMPoint.class);
        Node root = t.addRoot();
        root.set("FMPoint", new FMPoint(0, 0, -1, "Home"));
        Node inner = t.addChild(root);
        t.addChild(inner).set("FMPoint", new FMPoint(1, 0, 3, "Anna"));
        t.addChild(inner).set("FMPoint", new FMPoint(2, 0, 5, "Bert"));
        t.addChild(root).set("FMPoint", new FMPoint(3, 0, 4, "Carl"));
        // The unweighted inner node becomes 3 + 5 = 8, and the root's -1 is replaced by 8 + 4 =
        // 12.
        WeightCalculation.execute(t);
        assertEquals(8, ((FMPoint)inner.get("FMPoint")).weight, 0);
        assertEquals(12, ((FMPoint)root.get("FMPoint")).weight, 0);
    }
}
