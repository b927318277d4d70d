/*
 * Builds the main window. It has a menu bar, a parameters column, a GraphPanel that draws from the
 * model in the center, and a status text area at the bottom. Menu items and editable fields send
 * their action commands to the injected ActionListener. The constructor stores the model and
 * listeners, builds the content pane and then the menu, shows the frame, and only then registers
 * itself as the model's updater. After that the model calls modelUpdated to repaint the graph and
 * refresh the iteration and algorithm fields, and modelStatus to append one status line. Static
 * helpers show the exit confirmation and about dialogs used by the controllers.
 */
package gui;

import algo.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

/**
 * Main view for the TSPgui.
 */

public class TSPguiMain extends JFrame
                        implements TSPguiUpdate {


   /**
    * Static colours and fonts shared by every component and by both dialogs, so changing one
    * restyles the whole GUI.
    */
   static Color background = new Color(255,255,245);
   static Color text = new Color(204,0,0);
   static Color text2 = Color.black;
   static Font schrift = new Font("SansSerif", Font.PLAIN, 18 );
   static Font schrift2 = new Font("SansSerif", Font.PLAIN, 14 );
   static Font schrift3 = new Font("SansSerif", Font.PLAIN, 10 );

   TSPguiModel model;

   /**
    * Kept as fields because the make methods, run from the constructor, attach actionControl to
    * each menu item and field.
    */
   KeyListener keyControl;
   WindowListener windowControl;
   ActionListener actionControl;
   ChangeListener changeControl;


    /**
     * Filled in by makeGraphPane and makeControlPane. The update methods check for null, so a call
     * before then does nothing.
     */
    private JPanel graphPanel = null;
    private JTextField statusLabel = null;
    private JTextArea statusArea = null;
    private JTextField algorithmText = null;


    public TSPguiMain(TSPguiModel m,
		     KeyListener k,
                     WindowListener w,
		     ActionListener a,
                     ChangeListener c) {
        super ("Graphical user interface for TSP");
	model = m;
	keyControl = k;
	windowControl = w;
	actionControl = a;
	changeControl = c;

	// The key and window listeners go on the frame itself. The action listener is attached per
	// component by the make methods.
	this.addKeyListener(k);
        this.addWindowListener(w);

        // The listener and model fields must already be set here. The make methods read the
        // model's current values for initial text and attach actionControl.
        this.setContentPane( this.makeGraphPane() );
        this.setJMenuBar( this.makeTopMenu() );

	this.setLocation(200,100);
        // pack lays out at preferred sizes, then setSize overrides the result with a fixed 950 by
        // 650 window.
        this.pack();
        this.setSize(950,650);
        this.setVisible(true);

        // Registered last, so model callbacks find all components built and the status fields
        // assigned.
        m.setUpdater(this);

    }


    protected JMenuBar makeTopMenu() {
        JMenuBar mb = new JMenuBar();

	mb.setBackground( background );
	mb.setForeground( text );

	mb.add(makeFileMenu());
	mb.add(makeAlgoMenu());
	mb.add(makeProblemMenu());
	mb.add(makeHelpMenu());

        return mb;
    }


    protected JMenu makeFileMenu() {
	JMenu file = new JMenu("File");
        file.setMnemonic(KeyEvent.VK_F);
	file.setBackground( background );
	file.setForeground( text );

        // Starts checked when model.getStandAlone() is true. Its clicks reach the controller as
        // "standAlone", which flips the model value.
        JCheckBoxMenuItem standalone 
           = new JCheckBoxMenuItem("Standalone", model.getStandAlone());
        standalone.setMnemonic(KeyEvent.VK_A);
	standalone.setBackground( background );
        standalone.setForeground( text );
        standalone.setActionCommand("standAlone");
        standalone.addActionListener(actionControl);
        file.add(standalone);

	JMenuItem exit  = new JMenuItem("Exit");
        exit.setMnemonic(KeyEvent.VK_E);
	exit.setBackground( background );
        exit.setForeground( text );
        exit.setActionCommand("exit");
        exit.addActionListener(actionControl);
        file.add(exit);
	
	return file;
    }


    /**
     * Each item's command string doubles as the algorithm name the controller stores.
     */
    protected JMenu makeAlgoMenu() {
	JMenu algo = new JMenu("Algorithms");
        algo.setMnemonic(KeyEvent.VK_A);
	algo.setBackground( background );
	algo.setForeground( text );

	JMenuItem seq  = new JMenuItem("Sequential");
        seq.setMnemonic(KeyEvent.VK_S);
	seq.setBackground( background );
        seq.setForeground( text );
        seq.setActionCommand("sequential");
        seq.addActionListener(actionControl);
        algo.add(seq);
	
	JMenuItem para  = new JMenuItem("Parallel");
        para.setMnemonic(KeyEvent.VK_P);
	para.setBackground( background );
        para.setForeground( text );
        para.setActionCommand("parallel");
        para.addActionListener(actionControl);
        algo.add(para);
	
	JMenuItem dist  = new JMenuItem("Distributed");
        dist.setMnemonic(KeyEvent.VK_D);
	dist.setBackground( background );
        dist.setForeground( text );
        dist.setActionCommand("distributed");
        dist.addActionListener(actionControl);
        algo.add(dist);
	
	return algo;
    }
    
    
    protected JMenu makeProblemMenu() {
	JMenu prob = new JMenu("Problem");
        prob.setMnemonic(KeyEvent.VK_P);
	prob.setBackground( background );
	prob.setForeground( text );

	JMenuItem generate  = new JMenuItem("Generate");
        generate.setMnemonic(KeyEvent.VK_G);
	generate.setBackground( background );
        generate.setForeground( text );
        generate.setActionCommand("generate");
        generate.addActionListener(actionControl);
        prob.add(generate);
	
	JMenuItem solve  = new JMenuItem("Solve");
        solve.setMnemonic(KeyEvent.VK_S);
	solve.setBackground( background );
        solve.setForeground( text );
        solve.setActionCommand("solve");
        solve.addActionListener(actionControl);
        prob.add(solve);

	JMenuItem stop  = new JMenuItem("Stop");
        // Uses T as mnemonic because S already belongs to Solve in the same menu.
        stop.setMnemonic(KeyEvent.VK_T);
	stop.setBackground( background );
        stop.setForeground( text );
        stop.setActionCommand("stop");
        stop.addActionListener(actionControl);
        prob.add(stop);

        return prob;
    }


    protected JMenu makeHelpMenu() {
	JMenu help = new JMenu("Help");
        help.setMnemonic(KeyEvent.VK_H);
	help.setBackground( background );
	help.setForeground( text );

	JMenuItem about  = new JMenuItem("About...");
        about.setMnemonic(KeyEvent.VK_A);
	about.setBackground( background );
        about.setForeground( text );
        about.setActionCommand("about");
        about.addActionListener(actionControl);
        help.add(about);
	
        return help;
    }


    /**
     * BorderLayout places the welcome label north, the parameters column west, the graph in the
     * center and the status log south.
     */
    protected JPanel makeGraphPane() {

	JPanel panel = new JPanel();
        Border lineborder = BorderFactory.createEtchedBorder();
        panel.setBorder( lineborder);
	panel.setBackground( background );
	panel.setForeground( text );
	panel.setFont( schrift );

	panel.setLayout( new BorderLayout() );

	// construct the components

	JLabel label = new JLabel("                  Welcome at TSPgui");
	label.setForeground( text );
	label.setFont( schrift );
	panel.add(label, BorderLayout.NORTH);

	JComponent west = makeControlPane();
	panel.add(west, BorderLayout.WEST);

	// The GraphPanel receives the model to draw from and is kept so modelUpdated can repaint it.
	JPanel graph = new GraphPanel( model );
	graph.setBackground( background );
	graph.setForeground( text );
	graph.setFont( schrift );
        panel.add(graph, BorderLayout.CENTER);
	graphPanel = graph;

	// Four rows and zero columns let the layout choose the width. The scroll pane keeps the
	// growing log reachable.
	JTextArea center = new JTextArea( 4, 0 );
        center.setFont(schrift2);

        JScrollPane south = new JScrollPane( center );
	south.setBackground( background );
        south.setBorder( BorderFactory.createTitledBorder("Status") );

        panel.add(south, BorderLayout.SOUTH);
	statusArea = center;

	return panel;
    }


    protected JComponent makeControlPane() {

        JPanel west = new JPanel();
        // The Y-axis BoxLayout stacks each label above its field.
        west.setLayout( new BoxLayout( west, BoxLayout.Y_AXIS ) );
        Border lineborder = BorderFactory.createTitledBorder("Parameters");
        west.setBorder( lineborder);
	west.setBackground( background );
	west.setForeground( text );
	west.setFont( schrift2 );

	JLabel slabel = new JLabel("Problem size:");
	slabel.setForeground( text );
	slabel.setFont( schrift2 );
	west.add( slabel );

	JTextField stext = new JTextField(""+model.getProbSize(), 16);
	stext.setForeground( text2 );
	stext.setFont( schrift2 );
	stext.setHorizontalAlignment( SwingConstants.RIGHT );
	// Capping the maximum at the preferred size stops BoxLayout from stretching the field to the
	// column width. The same is done for every field below.
	stext.setMaximumSize( stext.getPreferredSize() );
	stext.setActionCommand("size");
        stext.addActionListener(actionControl);
        west.add( stext );

	JLabel flabel = new JLabel("Problem file:");
	flabel.setForeground( text );
	flabel.setFont( schrift2 );
	west.add( flabel );

	// Starts as "random" whatever the model holds. The controller only refreshes on "file" and
	// does not read this text.
	JTextField ftext = new JTextField("random", 16);
	ftext.setForeground( text2 );
	ftext.setFont( schrift2 );
	ftext.setMaximumSize( ftext.getPreferredSize() );
	ftext.setActionCommand("file");
        ftext.addActionListener(actionControl);
        west.add( ftext );

	JLabel alabel = new JLabel("Algorithm:");
	alabel.setForeground( text );
	alabel.setFont( schrift2 );
	west.add( alabel );

	// Read-only and without a listener; only updateAlgorithm changes it. Concatenating with ""
	// shows a null algorithm as "null".
	JTextField atext = new JTextField(""+model.getAlgorithm(), 16);
	atext.setForeground( text2 );
	atext.setBackground( background );
	atext.setFont( schrift2 );
	atext.setEditable( false );
	atext.setMaximumSize( atext.getPreferredSize() );
	west.add( atext );
	algorithmText = atext;

	JLabel tlabel = new JLabel("max Threads:");
	tlabel.setForeground( text );
	tlabel.setFont( schrift2 );
	west.add( tlabel );

	JTextField ttext = new JTextField(""+model.getThreads(), 16);
	ttext.setForeground( text2 );
	ttext.setFont( schrift2 );
	ttext.setHorizontalAlignment( SwingConstants.RIGHT );
	ttext.setMaximumSize( ttext.getPreferredSize() );
	ttext.setActionCommand("threads");
        ttext.addActionListener(actionControl);
        west.add( ttext );

	JLabel xlabel = new JLabel("max Iterations:");
	xlabel.setForeground( text );
	xlabel.setFont( schrift2 );
	west.add( xlabel );

	// Shows the stored number. Long.MAX_VALUE appears as its digits, although the controller also
	// accepts the text "max" for it.
	JTextField xtext = new JTextField(""+model.getMaxIterations(), 16);
	xtext.setForeground( text2 );
	xtext.setFont( schrift2 );
	xtext.setHorizontalAlignment( SwingConstants.RIGHT );
	xtext.setMaximumSize( xtext.getPreferredSize() );
	xtext.setActionCommand("maxiter");
        xtext.addActionListener(actionControl);
        west.add( xtext );

	JLabel ilabel = new JLabel("Iterations:");
	ilabel.setForeground( text );
	ilabel.setFont( schrift2 );
	west.add( ilabel );

	// Read-only iteration display that starts at "0". It is kept as statusLabel and refreshed by
	// updateStatusLabel.
	JTextField itext = new JTextField("0", 16);
	itext.setForeground( text );
	itext.setBackground( background );
	itext.setFont( schrift2 );
	itext.setEditable( false );
	itext.setHorizontalAlignment( SwingConstants.RIGHT );
	itext.setMaximumSize( itext.getPreferredSize() );
	west.add( itext );
	statusLabel = itext;

	JLabel vlabel = new JLabel("Server:");
	vlabel.setForeground( text );
	vlabel.setFont( schrift2 );
	west.add( vlabel );

	JTextField vtext = new JTextField(""+model.getServer(), 16);
	vtext.setForeground( text2 );
	vtext.setFont( schrift2 );
	vtext.setMaximumSize( vtext.getPreferredSize() );
	vtext.setActionCommand("server");
        vtext.addActionListener(actionControl);
        west.add( vtext );

	JLabel plabel = new JLabel("Port:");
	plabel.setForeground( text );
	plabel.setFont( schrift2 );
	west.add( plabel );

	JTextField ptext = new JTextField(""+model.getPort(), 16);
	ptext.setForeground( text2 );
	ptext.setFont( schrift2 );
	ptext.setHorizontalAlignment( SwingConstants.RIGHT );
	ptext.setMaximumSize( ptext.getPreferredSize() );
	ptext.setActionCommand("port");
        ptext.addActionListener(actionControl);
        west.add( ptext );

	return west;
    }

    /* ---------- update interface ---------- */


  public synchronized void modelUpdated() {
      // repaint only queues a redraw; the two field updates set their text right away.
      if ( graphPanel != null ) {
          graphPanel.repaint();
      }
      updateStatusLabel();
      updateAlgorithm();
  }


  /**
   * Appends rather than replaces, so the status area keeps a growing log with one line per call.
   */
  public synchronized void modelStatus() {
      updateStatusArea();
  }


    protected void updateStatusArea() {
	if ( statusArea == null ) {
	    return;
	}
	// For example, algorithm "parallel", 4 threads and problem size 10 give " Algorithm(
	// parallel/4 ) Iterations( n, p % of 9! ) " followed by any path text.
	StringBuffer sb = new StringBuffer();
	sb.append( " Algorithm( " + model.getAlgorithm() );
        // The thread count is shown for every algorithm except "sequential".
        if ( !model.getAlgorithm().equals("sequential") ) {
	   sb.append( "/" + model.getThreads() );
        }
	sb.append( " ) " );
	sb.append( "Iterations( " + model.getIterations() );
	sb.append( ", " + model.getIterPercent() );
	// Prints the problem size minus one with a factorial sign, so size 10 prints "9!".
	sb.append( " % of " + (model.getProbSize()-1) + "! ) " );
        Path bp = model.getActualBestPath();
	if ( bp != null ) {
	    // "best" is appended with no space, giving "bestPath = ..."; otherwise the text is "Path =
	    // ...". Nothing is added when there is no path.
	    if ( model.isBestPath() ) {
                sb.append( "best" );
	    }
	    sb.append( "Path = " + bp );
	}
	sb.append( "\n" );
	statusArea.append( sb.toString() );
    }


    protected void updateStatusLabel() {
	if ( statusLabel == null ) {
	    return;
	}
        // Concatenating with "" turns the iteration count into text.
        statusLabel.setText( "" + model.getIterations() );
    }


    protected void updateAlgorithm() {
	if ( algorithmText == null ) {
	    return;
	}
        algorithmText.setText( model.getAlgorithm() );
    }



    /**
     * Put up a exit dialog for TSPgui, return true to exit.
     * @return true if to exit, false otherwise.
     */
    protected static boolean doExitDialog() {
        JOptionPane p = new JOptionPane( "Wollen Sie TSP verlassen?", 
                                         JOptionPane.WARNING_MESSAGE, 
                                         JOptionPane.YES_NO_OPTION );
	p.setBackground( background );
	p.setForeground( text );
	p.setFont( schrift2 );
	p.setOpaque( true );
        // A null parent centers the dialog on the screen. The dialog is modal, so show blocks
        // until it closes and getValue then holds the choice.
        JDialog dialog = p.createDialog( null, "Exit Dialog" );
	dialog.setBackground( background );
	dialog.setForeground( text );
	dialog.setFont( schrift2 );
        dialog.show();
        Object result = p.getValue();
        // Closing the window without choosing leaves no Integer value. Only YES returns true; NO
        // and any other outcome return false.
        if ( result == null ) {
	    return false;
        }
        if ( !(result instanceof Integer) ) {
	    return false;
        }
        if ( ((Integer)result).intValue() == JOptionPane.YES_OPTION ) {
           return true;
        }
        return false;
    }


    /**
     * Put up a about dialog for TSPgui.
     */
    protected static void doAboutDialog() {
        // The message is built by concatenation, with "\n" splitting it into separate lines in the
        // dialog.
        JOptionPane p = new JOptionPane( "A GUI for the Traveling Salesman " 
	                                 + "Problem (TSP)"
                                         + "\n\nAuthor:\nAlex Example, author@mail.example"
				         + "\nwith the help of students from Example Academy"
                                         + "\nDate: December 2004\n",
                                         JOptionPane.INFORMATION_MESSAGE );
	p.setBackground( background );
	p.setForeground( text );
	p.setFont( schrift2 );
	p.setOpaque( true );
        // Modal like the exit dialog. It returns after OK or close, and no result is read.
        JDialog dialog = p.createDialog( null, "About TSPgui" );
	dialog.setBackground( background );
	dialog.setForeground( text );
	dialog.setFont( schrift2 );
        dialog.show();
    }


}
