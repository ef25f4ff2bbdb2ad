package cyvibex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A CSV Reader for Weighted Points specified as a CSV file
 * in the sparse format:
 * <br><br>
 * <code>
 *     x,y,weight,label<br>
 *     ...
 * </code>
 */
public class CSVReader
{

    /**
     * Returns a vector of FMPoint objects that are
     * read from a file specified as a CSV file
     * in the sparse format.
     *
     * @param file filename string
     * @return a vector of FMPoint objects
     */
    public static Vector<FMPoint> read(String file) {
      File f = new File(file);
      BufferedReader bufRdr;
      Vector<FMPoint> v = new Vector<FMPoint>();
      String line;
      double x,y,weight;
      String label;
      
      try
      {
          bufRdr = new BufferedReader(new FileReader(f));
          line = null;
          x = y = weight = 0;
          label=null;
      }
      catch (FileNotFoundException e)
      {
         System.err.println("FILE "+file+" NOT FOUND!");
         // A missing file gives an empty vector, not an exception.
         return v;
      }

      try
      {
          // read each line of text file
            while((line = bufRdr.readLine()) != null)
            {
                   StringTokenizer st = new StringTokenizer
                      (line,",");

                   // Rows with fewer than four comma-separated tokens are skipped without notice,
                   // and tokens after the label are ignored. StringTokenizer merges adjacent
                   // commas, so an empty field shifts the later values one place left.
                   if ( st.countTokens() >= 4)
                   {
                      // A non-numeric field throws NumberFormatException, which is not an
                      // IOException and so leaves this method.
                      x = Double.parseDouble(st.nextToken());
                      y = Double.parseDouble(st.nextToken());
                      weight = Double.parseDouble(st.nextToken());
                      label = st.nextToken();

                      v.add( new FMPoint(x, y, weight, label) );
                   }
           }
      }
      catch( IOException e)
      {
         System.out.println("Illegal CSV Row in File "+file+
            "! Required: double, double, double, String");
         // A read that fails partway gives no points, as a missing file does.
         v.clear();
      }
      finally
      {
         try { bufRdr.close(); } catch (IOException e) { }
      }
      return v;
   }

}
