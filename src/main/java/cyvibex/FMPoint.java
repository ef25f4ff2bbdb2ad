/*
 * Holds a weighted, labelled 2D point and measures the on-screen size of its label. The size is
 * computed lazily: the first getLabelWidth or getLabelHeight call runs computeLabelDimensions with
 * font metrics from a shared off-screen graphics, and both results are cached. The label is split
 * on "\n"; the width is the widest line and the height is one font line per line, each plus
 * padding on both sides.
 */
package cyvibex;

import cyvibex.geo.Point;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import prefuse.util.FontLib;
import prefuse.util.StringLib;

/**
 * 2D point with weight and label
 *
 */
public class FMPoint extends Point
{
  /**
   * Shared by all instances, it comes from a 1x1 off-screen image and exists only to supply
   * FontMetrics, so labels can be measured without an on-screen component.
   */
  public static final Graphics2D DEFAULT_GRAPHICS;
  static {
    BufferedImage img =
          new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
    DEFAULT_GRAPHICS = (Graphics2D)img.getGraphics();
  }

  protected String m_delim = "\n";
  /**
   * At -1 line width is unlimited; otherwise any wider line counts as exactly this width.
   */
  protected int maxTextWidth = -1;

  protected Font defaultFont = FontLib.getFont("SansSerif", Font.PLAIN, 10);

  int paddingW = 10;
  int paddingH = 5;

  public double weight = 0;
  public String label = null;

  /**
   * -1 means not yet measured. The first getter call fills both fields from the label as it is at
   * that moment, and they are never reset.
   */
  private double labelWidth = -1;
  private double labelHeight = -1;

  public FMPoint() {
  }

  public FMPoint(Point p) {
      super(p);
  }
  
  public FMPoint(double x_, double y_)
  {
      super(x_,y_);
  }
  
  public FMPoint(double x_, double y_, double weight_, String label_)
  {
      super(x_,y_);
      this.weight = weight_;
      this.label = label_;
  }

  @Override
  public String toString()
  {
      return "('"+label+"', "+super.toString()+
             ", WEIGHT: "+weight+")";
  }

  private void computeLabelDimensions() {


      // compute the abbreviated label text
        String text = label;

        Font font = defaultFont;
        FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(font);
        StringBuffer str = null;

        // get the actual width and height
        int nlines = 1;
        int w = 0, start = 0, end = text.indexOf(m_delim);
        Dimension textDim = new Dimension();
        textDim.width = 0;


        // Each pass measures the text between start and the next delimiter and counts one more
        // line, so "ab\ncd" ends with nlines = 2 and "cd" is measured after the loop.
        while (end >= 0) {
            String line = text.substring(start, end);
            w = fm.stringWidth(line);
            if ( maxTextWidth > -1 && w > maxTextWidth )
            {
                if ( str == null )
                    str = new StringBuffer(text.substring(0,start));
                str.append(StringLib.abbreviate(line, fm, maxTextWidth));
                str.append(m_delim);
                w = maxTextWidth;
            }
            else if ( str != null )
            {
                str.append(line).append(m_delim);
            }

            textDim.width = Math.max(textDim.width, w);
            start = end + 1;
            end = text.indexOf(m_delim, start);
            ++nlines;
        }
        String line = text.substring(start);
        w = fm.stringWidth(line);
        if ( maxTextWidth > -1 && w > maxTextWidth )
        {
            if ( str == null )
                str = new StringBuffer(text.substring(0,start));
            str.append(StringLib.abbreviate(line, fm, maxTextWidth));
            w = maxTextWidth;
        }
        else if ( str != null )
        {
            str.append(line);
        }

        textDim.width = Math.max(textDim.width, w);
        textDim.height = fm.getHeight() * nlines;
        // Padding is added on both sides. A widest line of 40 pixels gives a width of 40 + 2*10 =
        // 60, and two lines give a height of 2 line heights + 2*5.
        textDim.width += 2 * paddingW;
        textDim.height += 2 * paddingH;

        labelWidth=textDim.width;
        labelHeight=textDim.height;

  }

  
  public double getLabelWidth()
  {
      if(labelWidth<0) computeLabelDimensions();
      return labelWidth;
  }

  public double getLabelHeight()
  {
      if(labelHeight<0) computeLabelDimensions();
      return labelHeight;
  }
  
}
