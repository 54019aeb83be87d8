/*
 * Lets the user pick a gravity offset by clicking or dragging in a white control area, keeps it as
 * a Point relative to that area's centre, and notifies registered ChangeListeners after each
 * change. The inner adapters feed mouse coordinates into updateGravity, and Reset feeds the
 * centre, which gives (0, 0). ControlPanel paints crosshairs and a blue vector from the centre to
 * the current offset.
 */
package graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A panel to change the gravity point of the layout */
public class GravityPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
	
    /**
     * One Point is changed in place and getGravity returns that same instance, so a listener
     * holding it sees later updates.
     */
    private final Point gravity;
    private final List<ChangeListener> changeListeners;
    private final ControlPanel controlPanel;
    private final JButton resetButton;

    public GravityPanel() {
	super();
	setLayout(new BorderLayout());
	setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	add(new JLabel("Gravity"), BorderLayout.NORTH);
	controlPanel = new ControlPanel();
	add(controlPanel, BorderLayout.CENTER);
	resetButton = new JButton("Reset");
	resetButton.addActionListener(this);
	add(resetButton, BorderLayout.SOUTH);
	gravity = new Point(0, 0);
	changeListeners = new Vector<ChangeListener>();
    }

    /** Get the gravity point */
    public Point getGravity() {
	return gravity;
    }

    /** Update the gravity point */
    public void updateGravity(int x, int y) {
	// Mouse coordinates are local to controlPanel, so its width and height locate the centre; for
	// example, in a 200x100 area a click at (150, 20) gives gravity (50, -30).
	Rectangle r = controlPanel.getBounds();
	gravity.x = x - r.width / 2;
	gravity.y = y - r.height / 2;
	repaint();
	// In registration order, each listener gets a new ChangeEvent whose source is this panel,
	// after the repaint is requested.
	for (Iterator<ChangeListener> e = changeListeners.iterator(); e.hasNext(); ) {
	    ChangeListener l = e.next();
	    l.stateChanged(new ChangeEvent(this));
	}
    }

    public void addChangeListener(ChangeListener l) {
	changeListeners.add(l);
    }

    /** Reset the gravity point in the center */
    public void actionPerformed(ActionEvent e) {
	Rectangle r = controlPanel.getBounds();
	updateGravity(r.width / 2, r.height / 2);
    }

    class ControlPanel extends JPanel {
	    
	private static final long serialVersionUID = -3029563258253129759L;

	public ControlPanel() {
	    super();
	    setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	    setBackground(Color.white);
	    addMouseListener(new GravityMouseAdapter());
	    addMouseMotionListener(new GravityMouseMotionAdapter());
	}

	public void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    Rectangle r = getBounds();
	    g.setColor(Color.black);
	    g.drawLine(0, r.height / 2, r.width, r.height / 2);
	    g.drawLine(r.width / 2, 0, r.width / 2, r.height);
	    g.setColor(Color.blue);
	    // The drawn vector and the 10-pixel dot both sit at centre plus offset, so the picture
	    // matches what updateGravity stored.
	    g.drawLine(r.width / 2, r.height / 2, r.width / 2 + gravity.x, r.height / 2 + gravity.y);
	    g.fillOval(r.width / 2 + gravity.x - 5, r.height / 2 + gravity.y - 5, 10, 10);
	}
    }

    class GravityMouseAdapter extends MouseAdapter {
	public void mouseClicked(MouseEvent e) {
	    updateGravity(e.getX(), e.getY());
	}
    }

    class GravityMouseMotionAdapter extends MouseMotionAdapter {
	public void mouseDragged(MouseEvent e) {
	    updateGravity(e.getX(), e.getY());
	}
    }

    /** Test driver */
    public static void main(String[] args) {
	JFrame f = new JFrame("SmartTools");
	f.setSize(300, 200);
	f.getContentPane().add(new GravityPanel(), BorderLayout.CENTER);
	f.setVisible(true);
    }
}
