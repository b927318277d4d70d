package gui;

import algo.PathByteArray;
import algo.Point;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Zeichnet die skalierten Punkte und den aktuell besten Pfad des Models.
 */

public class GraphPanel extends JPanel {

    static final int RAND = 20;

    TSPguiModel model;

    public GraphPanel(TSPguiModel m) {
	model = m;
    }


    /**
     * Punkte auf die Groesse des Panels einpassen, dann die Tour zeichnen
     */
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	Point[] p = model.getScaledPoints();
	if ( p == null ) {
	    return;
	}
	// Keeps RAND pixels free on every side. Points in [0,1] on a 240-pixel panel map 0 to 20 and 1
	// to 220.
	int w = getWidth() - 2 * RAND;
	int h = getHeight() - 2 * RAND;
	int[] x = new int[p.length];
	int[] y = new int[p.length];
	for ( int i = 0; i < p.length; i++ ) {
	    x[i] = RAND + (int) (p[i].x * w);
	    y[i] = RAND + (int) (p[i].y * h);
	    // 7-pixel dot centred on the point.
	    g.fillOval( x[i] - 3, y[i] - 3, 7, 7 );
	}
	PathByteArray path = (PathByteArray) model.getActualBestPath();
	if ( path == null ) {
	    return;
	}
	for ( int i = 0; i < path.length; i++ ) {
	    int a = path.used[i];
	    // The modulo adds the closing edge from the last city back to the first.
	    int b = path.used[(i + 1) % path.length];
	    g.drawLine( x[a], y[a], x[b], y[b] );
	}
    }
}
