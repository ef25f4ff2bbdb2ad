/*
 * Builds a flow map from a point file and shows it in a prefuse display that can be zoomed and
 * panned. createFlowMap reads the points with CSVReader and can adjust their layout. It clusters
 * them into a tree, runs the weight and layout steps, and can route and uncross the edges. Then it
 * resets the visualization, registers the cleaned tree as group "tree", installs the renderers and
 * runs the "paint" action list. The constructor adds the controls and then calls createFlowMap, so
 * each later call rebuilds only the data, renderers and actions. FMPointRenderer takes each node's
 * label from its FMPoint column.
 */
package cyvibex;

import java.util.Vector;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.ItemAction;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.controls.PanControl;
import prefuse.controls.WheelZoomControl;
import prefuse.controls.ZoomControl;
import prefuse.controls.ZoomToFitControl;
import prefuse.data.Tree;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;
import prefuse.visual.expression.InGroupPredicate;

public class FlowMapView extends Display {
	
	final private static long serialVersionUID = 0;
	private LabelRenderer m_nodeRenderer;
	private EdgeRenderer m_edgeRenderer;
	private Tree t;

	/**
	 * configures and runs the standard flow map pipeline before showing a static flow map
	 * @param file
	 */
	public FlowMapView(String file) {
		// A fresh Visualization becomes m_vis, which createFlowMap needs before it can add the
		// tree.
		super(new Visualization());
		// The controls are added once here, so a redraw does not stack them.
		this.addControlListener(new ZoomToFitControl());
		this.addControlListener(new ZoomControl());
		this.addControlListener(new WheelZoomControl());
		this.addControlListener(new PanControl());
		this.createFlowMap(file, true, true, true);
		this.setSize(800, 600);
	}
	
	/**
	 * configures and runs the standard flow map pipeline
	 * @param file
	 */
	public void createFlowMap(String file, boolean doLayoutAdjustment, boolean doEdgeRouting, boolean doEdgeUncrossing) {
		Vector<FMPoint> pointset = CSVReader.read(file);
		Vector<FMPoint> adjustedPointset;
		if(doLayoutAdjustment)
			adjustedPointset = LayoutAdjustment.execute(pointset);
		else
			adjustedPointset = pointset;
		// The steps between here and the cleaning ignore any return value and change t in place,
		// so t is reassigned only here and after TreeCleaning.
		t  = PrimaryClustering.execute(adjustedPointset);
		RootedClustering.execute(t);
		WeightCalculation.execute(t);
		SpatialLayout.execute(t);
		if(doEdgeRouting)
			EdgeRouting.execute(t);
		if(doEdgeUncrossing)
			EdgeUncrossing.execute(t);
		t = TreeCleaning.execute(t);

        // ---- setup data groups ----
        
        m_vis.reset();
        // The reset just above drops the previous tree. On a redraw, "tree" is therefore
        // registered anew rather than beside the old group.
        m_vis.add("tree", t);

        // ---- setup renderers ----
        
        m_nodeRenderer = new FMPointRenderer();
        m_nodeRenderer.setRenderType(LabelRenderer.RENDER_TYPE_FILL);
        m_nodeRenderer.setHorizontalAlignment(Constants.CENTER);
        m_nodeRenderer.setVerticalAlignment(Constants.CENTER);
        m_nodeRenderer.setRoundedCorner(8,8);
        m_edgeRenderer = new CatmullRomSplineEdgeRenderer();
        
        DefaultRendererFactory rf = new DefaultRendererFactory(m_nodeRenderer);
        // Only items in the "tree.edges" group get the spline renderer; nodes and all other items
        // fall back to the label renderer.
        rf.add(new InGroupPredicate("tree.edges"), m_edgeRenderer);
        m_vis.setRendererFactory(rf);
        
        // ---- create actions ----
        
        ItemAction textColor = new ColorAction("tree.nodes",
                VisualItem.TEXTCOLOR, ColorLib.rgb(0, 0, 0));
        m_vis.putAction("textColor", textColor);
        
        // fillColor is not registered under a name; it runs only as part of the paint list.
        ItemAction fillColor = new ColorAction("tree.nodes",
                VisualItem.FILLCOLOR, ColorLib.rgb(200, 200, 255));
        
        ItemAction edgeColor = new ColorAction("tree.edges",
                VisualItem.STROKECOLOR, ColorLib.rgb(150, 150, 200));
        
        FixedPositionTreeLayout treeLayout = new FixedPositionTreeLayout("tree");
        m_vis.putAction("treeLayout", treeLayout);
        
        // The layout runs before the colors, in the order added; the repaint comes last, so the
        // display draws the colored items.
        ActionList paint = new ActionList();
        paint.add(treeLayout);
        paint.add(textColor);
        paint.add(edgeColor);
        paint.add(fillColor);
        paint.add(new RepaintAction());
        m_vis.putAction("paint", paint);
        
        // ---- set up the display ----
        
        this.setSize(this.getSize());
        
        // This single run applies the layout, the colors and the repaint for the newly loaded
        // tree.
        m_vis.run("paint");
		
	}
	
    /**
	 * The custom renderer used to display the FlowMap
	 */
    private class FMPointRenderer extends LabelRenderer
    {
        /** (non-Javadoc)
         * @see prefuse.render.LabelRenderer#getText(prefuse.visual.VisualItem)
         */
        @Override
        protected String getText(VisualItem item) 
        {
        	// canGet fails when the item lacks an FMPoint column of that type. In that case, or
        	// when the value is null, the item shows no text.
        	if(item.canGet("FMPoint", FMPoint.class)) {
        		FMPoint fm = (FMPoint)item.get("FMPoint");
        		if(fm==null)
        			return null;
        		else
        			return fm.label;
        	}
            else 
            {
                return null;
            }
        }   
    }
}
