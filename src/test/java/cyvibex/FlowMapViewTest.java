/*
 * Tests that run the whole view pipeline on a small CSV of x, y, weight and label rows written to
 * a temporary folder. The redraw helpers call createFlowMap with all three flags set, then block
 * until the "paint" activity is neither scheduled nor running, so every assertion sees a finished
 * drawing. The tests check the resulting tree and its spline edges, that a repaint arrives after
 * every node has been coloured, and that a mouse drag pans the view.
 */
package cyvibex;

import static org.junit.Assert.*;

import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prefuse.activity.Activity;
import prefuse.data.Node;
import prefuse.data.Tree;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public class FlowMapViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a new file in the given folder, writes the rows verbatim and returns its path; it is
     * static so RulesTest and StagesTest reuse it.
     */
    static String csv(TemporaryFolder folder, String rows) throws IOException {
        File f = folder.newFile();
        FileWriter w = new FileWriter(f);
        w.write(rows);
        w.close();
        return f.getPath();
    }

    /**
     * Berlin's weight of -1 is the one the tests expect to end up at the root, and the other four
     * weights sum to 87.
     */
    static final String MAP = "100,300,-1,Berlin\n400,100,30,Hamburg\n450,150,12,Bremen\n"
            + "500,400,25,Dresden\n350,550,20,Munich\n";

    /** Builds the view and redraws it as Gui's Redraw button does, then waits for "paint". */
    private FlowMapView redraw(String file) throws InterruptedException {
        return redraw(new FlowMapView(file), file);
    }

    private FlowMapView redraw(FlowMapView view, String file) throws InterruptedException {
        view.createFlowMap(file, true, true, true);
        Activity paint = view.getVisualization().getAction("paint");
        // Without this 10 ms poll the assertions could run while the paint action is still pending
        // or running.
        while (paint.isScheduled() || paint.isRunning())
            Thread.sleep(10);
        return view;
    }

    @Test
    public void redrawBuildsTheFlowMapTree() throws Exception {
        FlowMapView view = redraw(csv(folder, MAP));
        Tree t = (Tree)view.getVisualization().getSourceData("tree");

        FMPoint root = (FMPoint)t.getRoot().get("FMPoint");
        assertEquals("Berlin", root.label);
        // The root's weight is the sum of the four other weights: 30 + 12 + 25 + 20 = 87.
        assertEquals(30 + 12 + 25 + 20, root.weight, 1e-9);
        int leaves = 0;
        for (Iterator i = t.nodes(); i.hasNext();) {
            Node n = (Node)i.next();
            FMPoint p = (FMPoint)n.get("FMPoint");
            // Unlabelled nodes are skipped, so only the four labelled non-root points are counted,
            // and each must be a leaf.
            if (p.label != null && n != t.getRoot()) {
                assertEquals(p.label, 0, n.getChildCount());
                leaves++;
            }
        }
        assertEquals(4, leaves);

        int edges = 0;
        for (Iterator i = view.getVisualization().items("tree.edges"); i.hasNext();) {
            VisualItem item = (VisualItem)i.next();
            assertTrue(item.getRenderer() instanceof CatmullRomSplineEdgeRenderer);
            Shape s = ((CatmullRomSplineEdgeRenderer)item.getRenderer()).getShape(item);
            // Empty bounds would mean the renderer produced no drawable curve for that edge.
            assertFalse(s.getBounds().isEmpty());
            edges++;
        }
        assertEquals(t.getEdgeCount(), edges);
    }

    @Test
    public void redrawRepaintsOnceTheNodesAreColoured() throws Exception {
        final boolean[] coloured = {false};
        String file = csv(folder, MAP);
        FlowMapView view = new FlowMapView(file) {
            @Override
            public void repaint() {
                if (m_vis == null)
                    return; // Swing repaints while the Display is still being built
                Iterator i = m_vis.items("tree.nodes");
                // Starting from hasNext makes an empty item set count as uncoloured, and the &=
                // keeps it false once any node has a different fill; the value reflects only the
                // latest repaint.
                coloured[0] = i.hasNext();
                while (i.hasNext())
                    coloured[0] &= ((VisualItem)i.next()).getFillColor() == ColorLib.rgb(200, 200, 255);
            }
        };
        // Reset after construction so that only repaints made during redraw decide the result.
        coloured[0] = false;
        redraw(view, file);
        assertTrue(coloured[0]);
    }

    @Test
    public void dragPansOnceAfterRedraw() throws Exception {
        FlowMapView view = redraw(csv(folder, MAP));
        double x0 = view.getTransform().getTranslateX();
        // Pressing at x = 790 and dragging to 740 moves the pointer 50 pixels left, so the
        // translation must change by exactly -50, once.
        mouse(view, MouseEvent.MOUSE_PRESSED, 790);
        mouse(view, MouseEvent.MOUSE_DRAGGED, 740);
        mouse(view, MouseEvent.MOUSE_RELEASED, 740);
        assertEquals(-50, view.getTransform().getTranslateX() - x0, 1e-9);
    }

    /**
     * Sends a left-button event at height 5 with a click count of 1; only the x coordinate varies
     * between calls.
     */
    private static void mouse(FlowMapView view, int id, int x) {
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, 5, x, 5, 1, false, MouseEvent.BUTTON1));
    }
}
