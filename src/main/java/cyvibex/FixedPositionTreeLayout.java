/*
 * Places each node at the coordinates stored in its "FMPoint" field instead of computing a tree
 * arrangement. run starts at the layout root and recurses through the children of expanded nodes.
 * A node without an FMPoint is put at (100,100).
 */
package cyvibex;

import java.awt.geom.Point2D;

import prefuse.action.layout.graph.TreeLayout;
import prefuse.visual.NodeItem;

/**
 * Layout algorithm that preserves pre-given node-positions.
 * The node positions are retrieved from a Node under "FMPoint"
 * and converted to Points directly.
 */
public class FixedPositionTreeLayout extends TreeLayout
{
    public FixedPositionTreeLayout(String group)
    {
        super(group);
    }

    /**
     * @see prefuse.action.layout.graph.TreeLayout#getLayoutAnchor()
     */
    @Override
    public Point2D getLayoutAnchor() {
        // An explicitly set anchor wins; otherwise the anchor is the root's FMPoint position, or
        // the origin when the root has none.
        if(m_anchor!=null) return m_anchor;
        m_tmpa.setLocation(0, 0);
        NodeItem item = getLayoutRoot();

          if(item.canGet("FMPoint", FMPoint.class))
          {
            FMPoint fm = (FMPoint)item.get("FMPoint");
            m_tmpa.setLocation(fm.x, fm.y);
          }
                  
        return m_tmpa;
    }

    /**
     * @see prefuse.action.Action#run(double)
     */
    @Override
    public void run(double frac) {

        NodeItem root = getLayoutRoot();
        // The root is passed as its own referring item.
        setDim(root,root);
    }

    private void setDim(NodeItem n, NodeItem p)
    {
        FMPoint fm = null;
        if(n.canGet("FMPoint", FMPoint.class))
        {
            fm = (FMPoint)n.get("FMPoint");
        }
        if(fm!=null)
        {
            setX(n, p, fm.x);
            setY(n, p, fm.y);
        }
        else
        {
            setX(n, p, 100);
            setY(n, p, 100);
        }
        // Nodes below a collapsed node are not positioned.
        if ( n.isExpanded() )
        {
            NodeItem c = (NodeItem)n.getFirstChild();
            while ( c != null )
            {
                setDim(c,n);
                c=(NodeItem)c.getNextSibling();
            }
        }
    }

}
