package cyvibex;

import java.util.Vector;

/**
 * Spreads points apart on each axis so that neighbouring labels plus an edge gap no longer
 * overlap.
 */
public class LayoutAdjustment {
	
	/**
	 * Layout Adjustment: Balances points on the edges in x and y direction.
	 * @param pointset Pointset to adjust in layout
	 * @return Balanced pointset
	 */
	public static Vector<FMPoint> execute(Vector<FMPoint> pointset)
	{
		// Minimum extra gap kept between the label extents of two points, on both axes.
		double maxEdgeWidth = 15;
		Vector<FMPoint> newpointset;
		
        //Balance x
		
		newpointset = sortFMPointsX(pointset); //sort the vector
		
		int k = 0;
		// Points with equal x form one column and are never moved relative to each other.
		for(int i=0;i<newpointset.size();i=k+1) {
			double curX = newpointset.get(i).x;
			double force = 0;
			//move k to the last point with same x
			for(k=i;k+1<newpointset.size() && curX == newpointset.get(k+1).x;k++);
			
			//find highest force
			for(int j = k+1; j<newpointset.size();j++) {
				// Gap needed between point i and point j, counting only point i's label. Example:
				// widths 40 and 60, xi = 0, xj = 30: 50 - 30 + 15 = 35.
				force = Math.max(force,Math.max(0,(newpointset.get(i).getLabelWidth() + newpointset.get(j).getLabelWidth()) / 2 - (newpointset.get(j).x - newpointset.get(i).x) + maxEdgeWidth));
			}
			//apply force
			for(int j = k+1; j<newpointset.size();j++) {
				// Every later point moves by the same amount, so the sorted order stays valid. The
				// FMPoint objects are shared with the caller's vector, so the caller's points move
				// too.
				newpointset.get(j).x += force;
			}
		}
		
        //Balance y
		newpointset = sortFMPointsY(newpointset); //sort the vector
		
		k = 0;
		for(int i=0;i<newpointset.size();i=k+1) {
			double curY = newpointset.get(i).y;
			double force = 0;
			//move k to the last point with same y
			for(k=i;k+1<newpointset.size() && curY == newpointset.get(k+1).y;k++);
			
			//find highest force
			for(int j = k+1; j<newpointset.size();j++) {
				// Same rule as for x, using label heights.
				force = Math.max(force,Math.max(0,(newpointset.get(i).getLabelHeight() + newpointset.get(j).getLabelHeight()) / 2 - (newpointset.get(j).y - newpointset.get(i).y) + maxEdgeWidth));
			}
			//apply force
			for(int j = k+1; j<newpointset.size();j++) {
				newpointset.get(j).y += force;
			}
		}
		
		return newpointset;
	}

    /**
    * Sorts the given Vector of FMPoints by their x coordinate using a binary
    * insertion sort
    * @param unsorted
    * @return Vector containing all nodes in pointset, sorted ascendingly by their x coordinates
    */
    private static Vector<FMPoint> sortFMPointsX( Vector<FMPoint> unsorted )
    {
        // A new vector holding the same FMPoint objects; the input's order is left unchanged.
        Vector<FMPoint> sorted = new Vector<FMPoint>();
        for(int i = 0; i < unsorted.size(); i++)
        {
            // For an empty result this passes indexEnd = -1, which the size == 0 branch handles.
            sorted = subsortX(0, sorted.size() - 1, sorted, unsorted.elementAt(i));
        }
        return sorted;
    }
    
    /**
	* inserts the given point into the pointset, sorted by x coordinate, searching the given
	* index range by binary search.
	* @param indexStart lower bound for the sorting
	* @param indexEnd upper bound for the sorting
	* @param pointset set to sort
	* @param point point to place in the pointset
	* @return the resorted pointset containing the given point
	*/
	private static Vector<FMPoint> subsortX(int indexStart, int indexEnd, Vector<FMPoint> pointset, FMPoint point)
	{
        if(pointset.size() == 0)
		{
            pointset.add(0, point);
		}
        else if( point.x <= pointset.get(indexStart).x)
		{
            // Ties with the lowest value in the range go before it.
            pointset.add(indexStart, point);
        }
        else if( point.x >= pointset.get(indexEnd).x)
		{
            // Ties with the highest value in the range go after it.
            pointset.add(indexEnd+1, point);
        }
        else if( point.x == pointset.get(floor((indexStart + indexEnd) / 2)).x )
		{
            // Past the checks above, the point lies strictly between the values at both ends. The
            // midpoint index uses integer division, e.g. (3+6)/2 = 4.
            pointset.add(floor((indexStart + indexEnd) / 2), point );
        }
        else if( point.x < pointset.get(floor((indexStart + indexEnd) / 2)).x )
		{
            // The middle value exceeds the start value here, so mid > indexStart and the narrowed
            // range is never empty.
            pointset = subsortX(indexStart, floor((indexStart + indexEnd) / 2) - 1, pointset, point);
        }
        else if( point.x > pointset.get(floor((indexStart + indexEnd) / 2)).x )
		{
            pointset = subsortX(floor((indexStart + indexEnd) / 2) + 1, indexEnd, pointset, point);
        }
		
		return pointset;
	}
	
    /**
    * Sorts the given Vector of FMPoints by their y coordinate using a binary
    * insertion sort
    * @param unsorted
    * @return Vector containing all nodes in pointset, sorted ascendingly by their y coordinates
    */
    private static Vector<FMPoint> sortFMPointsY( Vector<FMPoint> unsorted )
    {
        Vector<FMPoint> sorted = new Vector<FMPoint>();
        for(int i = 0; i < unsorted.size(); i++)
        {
            sorted = subsortY(0, sorted.size() - 1, sorted, unsorted.elementAt(i));
        }
        return sorted;
    }
    
    /**
	* inserts the given point into the pointset, sorted by y coordinate, searching the given
	* index range by binary search.
	* @param indexStart lower bound for the sorting
	* @param indexEnd upper bound for the sorting
	* @param pointset set to sort
	* @param point point to place in the pointset
	* @return the resorted pointset containing the given point
	*/
	private static Vector<FMPoint> subsortY(int indexStart, int indexEnd, Vector<FMPoint> pointset, FMPoint point)
	{
        if(pointset.size() == 0)
		{
            pointset.add(0, point);
		}
        else if( pointset.get(indexStart).y >= point.y)
		{
            pointset.add(indexStart, point);
        }
        else if( pointset.get(indexEnd).y <= point.y)
		{
            pointset.add(indexEnd+1, point);
        }
        else if( point.y == pointset.get(floor((indexStart + indexEnd) / 2)).y )
		{
            pointset.add(floor((indexStart + indexEnd) / 2), point );
        }
        else if( point.y < pointset.get(floor((indexStart + indexEnd) / 2)).y )
		{
            pointset = subsortY(indexStart, floor((indexStart + indexEnd) / 2) - 1, pointset, point);
        }
        else if( point.y > pointset.get(floor((indexStart + indexEnd) / 2)).y )
		{
            pointset = subsortY(floor((indexStart + indexEnd) / 2) + 1, indexEnd, pointset, point);
        }
		
		return pointset;
	}
	
	/**
    * floors a given double value
	* @param d double to floor
	* @return the floored value as int
	*/
	private static int floor( double d )
    {
		return (int)Math.floor(d);
	}
}
