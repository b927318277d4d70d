package algo;

import java.io.Serializable;

/*****************************************************
 * Définit un graphe complètement connexe dans le
 * plan, muni de la distance euclidienne habituelle. <P>
 *
 **/
public class PlaneGraph extends Graph implements Serializable {

  public PlaneGraph(Point p[]) {
	super(p.length);

	for(int i=0;i<p.length;i++)
    for(int j=i+1;j<p.length;j++) {
		// Each unordered pair is computed once and stored in both directions, so the graph is
		// symmetric.
		double d=Math.sqrt(sqr(p[i].x-p[j].x)+sqr(p[i].y-p[j].y));
		connect(i,j,d);
		connect(j,i,d);
    }
  }

  // Local fast routines
  final double sqr(double d) { return d*d; }
}
