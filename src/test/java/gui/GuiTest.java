/*
 * Drives TSPguiModel through TSPguiActionControl as menu items and text fields would, without a
 * window, and watches it through a TSPguiUpdate whose modelStatus queues the current path. The
 * tests solve with each algorithm, end runs early by an iteration limit and by stop, ignore
 * unparsable field input, and check what GraphPanel draws into an image.
 */
package gui;

import static org.junit.Assert.*;

import algo.Path;
import algo.PathByteArray;
import algo.PlaneGraph;
import algo.Point;
import algo.SeqByteTSP;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Model und ActionControl, wie das Fenster sie verbindet (ohne JFrame)
 */
public class GuiTest {

    TSPguiModel model = new TSPguiModel();

    TSPguiActionControl control = new TSPguiActionControl(model);

    // Pfad bei jedem modelStatus(), wie ihn die Statuszeile zeigt
    LinkedBlockingQueue<Path> status = new LinkedBlockingQueue<Path>();

    @Before
    public void setUp() {
	// modelStatus queues the path shown at that moment; solve waits on this queue for a run to
	// end.
	model.setUpdater(new TSPguiUpdate() {
	    public void modelUpdated() {
	    }

	    public void modelStatus() {
		status.add(model.getActualBestPath());
	    }
	});
    }

    @After
    public void tearDown() {
	// setDone after each test is the same call that ends TSPgui's waitDone.
	model.setDone();
    }

    void menu(String action) {
	JMenuItem item = new JMenuItem();
	item.setActionCommand(action);
	control.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, action));
    }

    void field(String action, String text) {
	// The text reaches the control only through the JTextField set as the event source.
	control.actionPerformed(new ActionEvent(new JTextField(text),
		ActionEvent.ACTION_PERFORMED, action));
    }

    Path solve() throws InterruptedException {
	// Clearing first keeps a status from an earlier run from being taken as this run's end.
	status.clear();
	menu("solve");
	// poll waits up to 60 s and gives null if no status came.
	Path p = status.poll(60, TimeUnit.SECONDS);
	assertNotNull("no last status", p);
	return p;
    }

    @Test(timeout = 120000)
    public void generateAndSolveStandaloneWithEachAlgorithm() throws Exception {
	field("size", "9");
	menu("generate");
	assertEquals(9, model.getPoints().length);
	field("threads", "2");
	menu("standAlone");
	// The cost from SeqByteTSP is the reference that each algorithm must match within 1e-9.
	double opt = new SeqByteTSP(model.getPoints()).getBest().cost();
	String[] algorithms = { "sequential", "parallel", "distributed" };
	for (String a : algorithms) {
	    menu(a);
	    Path p = solve();
	    assertTrue(a, model.isBestPath());
	    assertEquals(a, 9, p.length());
	    assertEquals(a, opt, p.cost(), 1e-9);
	}
	field("size", "10");
	menu("generate");
	// A new generate leaves a 10-city path that is not marked best and an iteration count of 0.
	assertEquals(10, model.getActualBestPath().length());
	assertFalse(model.isBestPath());
	assertEquals(0, model.getIterations());
    }

    @Test(timeout = 60000)
    public void maxIterationsAndStopEndARunEarly() throws Exception {
	field("size", "16");
	menu("generate");
	menu("standAlone");
	field("maxiter", "1000");
	assertEquals(16, solve().length());
	// The limit was 1000, so fewer than 10000 iterations leaves room for overshoot.
	assertTrue(model.getIterations() < 10000);
	field("maxiter", "max");
	status.clear();
	menu("solve");
	// With no limit the run is still going after 500 ms, so only stop can produce a status within
	// 10 s.
	Thread.sleep(500);
	menu("stop");
	assertNotNull("run not stopped", status.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void badNumbersAreIgnored() {
	field("size", "abc");
	field("threads", "2x");
	field("maxiter", "1e3");
	field("port", "");
	// Every value was rejected and the defaults stay: 12 cities, 1 thread, no limit, port 9000.
	// "1e3" is rejected too, while "max" sets Long.MAX_VALUE.
	assertEquals(12, model.getProbSize());
	assertEquals(1, model.getThreads());
	assertEquals(Long.MAX_VALUE, model.getMaxIterations());
	assertEquals(9000, model.getPort());
	field("maxiter", "1000");
	assertEquals(1000, model.getMaxIterations());
	field("maxiter", "max");
	assertEquals(Long.MAX_VALUE, model.getMaxIterations());
    }

    boolean red(BufferedImage img, int x, int y) {
	return img.getRGB(x, y) == Color.RED.getRGB();
    }

    @Test
    public void graphPanelDrawsTheClosedTour() {
	GraphPanel panel = new GraphPanel(model);
	panel.setSize(240, 240);
	panel.setBackground(Color.WHITE);
	panel.setForeground(Color.RED);
	BufferedImage empty = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
	panel.paint(empty.getGraphics());
	// A fresh model has no scaled points, so nothing is drawn at the corner where a city would be.
	assertFalse(red(empty, 20, 20));

	// Quadrat, Tour 0,2,1,3: beide Diagonalen, rechte und (schliessend) linke Kante
	model.scaledPoints = new Point[] { new Point(0, 0), new Point(1, 0),
		new Point(1, 1), new Point(0, 1) };
	model.actualBestPath = new PathByteArray(new PlaneGraph(model.scaledPoints),
		new byte[] { 0, 2, 1, 3 }, new byte[0], 0);
	BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
	panel.paint(img.getGraphics());
	// The border is 20 and the drawable area 200, so the corners map to (20,20), (220,20),
	// (220,220) and (20,220). Tour 0,2,1,3 draws the diagonal 0-2, the right edge 2-1, the
	// diagonal 1-3 and the closing left edge 3-0. The checks hit the right edge, the left edge and
	// the diagonals' crossing, and find nothing on the top or bottom edge.
	assertTrue(red(img, 20, 20));
	assertTrue(red(img, 220, 120));
	assertTrue(red(img, 20, 120));
	assertTrue(red(img, 120, 120));
	assertFalse(red(img, 120, 20));
	assertFalse(red(img, 120, 220));
    }
}
