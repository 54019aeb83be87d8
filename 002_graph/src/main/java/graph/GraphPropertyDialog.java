/*
 * Settings dialog for a spring layout: four vertical sliders, Suspend/Resume buttons and a gravity
 * panel all report back to this dialog, which is their single listener. stateChanged and
 * actionPerformed tell the sources apart by identity and push each new value into the shared
 * SpringGraphLayout, echoing slider values in the label under each slider. The constructor calls
 * no layout setter, so the layout only hears a setting once its control is moved. addNode and
 * addEdge put nodes and edges into the same Scene that was given at construction.
 */
package graph;

import fr.fenlevo.koala.graphics.Scene;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphPropertyDialog extends JDialog implements ChangeListener, ActionListener {
    private static final long serialVersionUID = 1L;
	
    private final Scene scene;
    private final SpringGraphLayout spring;
    private final NodeMoveInteractor nodeMove;
    private final JPanel mainPanel;
    private final JPanel sliderPanel;
    private final JPanel refreshPanel;
    private final JSlider refreshSlider;
    private final JLabel refreshLabel;
    private final JPanel edgePanel;
    private final JSlider edgeSlider;
    private final JLabel edgeLabel;
    private final JPanel repulsionPanel;
    private final JSlider repulsionSlider;
    private final JLabel repulsionLabel;
    private final JPanel viscosityPanel;
    private final JSlider viscositySlider;
    private final JLabel viscosityLabel;
    private final JPanel buttonPanel;
    private final JButton suspendButton, resumeButton;
    private final GravityPanel gravityPanel;

    /**
     * Keeps the scene, layout and move interactor it is given rather than creating them, so the
     * caller owns them and must pass the ones it actually draws with.
     */
    public GraphPropertyDialog(Scene scene, SpringGraphLayout spring, NodeMoveInteractor nodeMove) {
	super();
	setTitle("Graph settings");
	setSize(250, 450);

    this.scene = scene;
    this.spring = spring;
    this.nodeMove = nodeMove;

    mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

    sliderPanel = new JPanel();
    sliderPanel.setLayout(new FlowLayout());
    sliderPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

    refreshPanel = new JPanel(new BorderLayout());
    refreshPanel.add(new JLabel("Refresh"), BorderLayout.NORTH);
    refreshSlider = new JSlider(SwingConstants.VERTICAL, 1, 1000, 100);
    refreshSlider.addChangeListener(this);
    refreshPanel.add(refreshSlider, BorderLayout.CENTER);
    // Each label starts as a literal that matches its slider's initial value (100, 1.0, 100, 15),
    // so changing a slider default means changing its label as well.
    refreshLabel = new JLabel(String.valueOf(100));
    refreshPanel.add(refreshLabel, BorderLayout.SOUTH);
    sliderPanel.add(refreshPanel);

    edgePanel = new JPanel(new BorderLayout());
    edgePanel.add(new JLabel("Length"), BorderLayout.NORTH);
    // Integer steps 1..100 stand for lengths 0.1..10.0 because stateChanged divides by 10, so the
    // initial value 10 shows as 1.0.
    edgeSlider = new JSlider(SwingConstants.VERTICAL, 1, 100, 10);
    edgeSlider.addChangeListener(this);
    edgePanel.add(edgeSlider, BorderLayout.CENTER);
    edgeLabel = new JLabel(String.valueOf(1.0));
    edgePanel.add(edgeLabel, BorderLayout.SOUTH);
    sliderPanel.add(edgePanel);

    repulsionPanel = new JPanel(new BorderLayout());
    repulsionPanel.add(new JLabel("Repulsion"), BorderLayout.NORTH);
    repulsionSlider = new JSlider(SwingConstants.VERTICAL, 1, 200, 100);
    repulsionSlider.addChangeListener(this);
    repulsionPanel.add(repulsionSlider, BorderLayout.CENTER);
    repulsionLabel = new JLabel(String.valueOf(100));
    repulsionPanel.add(repulsionLabel, BorderLayout.SOUTH);
    sliderPanel.add(repulsionPanel);

    viscosityPanel = new JPanel(new BorderLayout());
    viscosityPanel.add(new JLabel("Viscosity"), BorderLayout.NORTH);
    viscositySlider = new JSlider(SwingConstants.VERTICAL, 0, 30, 15);
    viscositySlider.addChangeListener(this);
    viscosityPanel.add(viscositySlider, BorderLayout.CENTER);
    viscosityLabel = new JLabel(String.valueOf(15));
    viscosityPanel.add(viscosityLabel, BorderLayout.SOUTH);
    sliderPanel.add(viscosityPanel);

	buttonPanel = new JPanel(new GridLayout(1, 2));
	suspendButton = new JButton("Suspend");
	suspendButton.addActionListener(this);
	buttonPanel.add(suspendButton);
	resumeButton = new JButton("Resume");
	resumeButton.addActionListener(this);
	buttonPanel.add(resumeButton);

    gravityPanel = new GravityPanel();
	// The panel fires ChangeEvents with itself as the source, which is what the gravityPanel
	// branch of stateChanged matches.
	gravityPanel.addChangeListener(this);

	mainPanel.add(sliderPanel);
	mainPanel.add(buttonPanel);
	mainPanel.add(gravityPanel);
	getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Attaching nodeMove lets the node be dragged and linked by clicks; the node is then added to
     * the scene for drawing and to the layout for positioning.
     */
    public void addNode(Node n) {
	n.addMouseListener(nodeMove);
	n.addMouseMotionListener(nodeMove);
	scene.add(n.getComponent());
	spring.addNode(n);
    }

    public void addEdge(Node sourceNode, Node targetNode) {
	// The LinkEdge constructor registers the edge with both nodes; here the edge is only added to
	// the scene.
	LinkEdge l = new LinkEdge(sourceNode, targetNode);
	scene.add(l);
    }

    public void stateChanged(ChangeEvent e) {
	if (e.getSource() == refreshSlider) {
	    int value = refreshSlider.getValue();
	    spring.setTimeBetweenRelaxes(value);
	    refreshLabel.setText(String.valueOf(value));
	} else if (e.getSource() == edgeSlider) {
	    // For example, a slider value of 25 gives a length factor of 2.5.
	    double value = edgeSlider.getValue() / 10.0;
	    spring.setLengthFactor(value);
	    edgeLabel.setText(String.valueOf(value));
	} else if (e.getSource() == repulsionSlider) {
	    int value = repulsionSlider.getValue();
	    spring.setRepulsionFactor(value);
	    repulsionLabel.setText(String.valueOf(value));
	} else if (e.getSource() == viscositySlider) {
	    int value = viscositySlider.getValue();
	    spring.setViscosity(value);
	    viscosityLabel.setText(String.valueOf(value));
	} else if (e.getSource() == gravityPanel) {
	    spring.setGravity(gravityPanel.getGravity());
	}
    }

    /**
     * Suspend and Resume only toggle the layout's awake flag, so the last button pressed wins.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == suspendButton) {
	    spring.setAwake(false);
	} else if (e.getSource() == resumeButton) {
	    spring.setAwake(true);
	}
    }

    /** Adds a node where the mouse is clicked */
    class SceneMouseAdapter extends MouseAdapter {
	/**
	 * Creates an oval with a fixed label at the click point and goes through addNode, so the node
	 * gets the same listeners and layout membership as any other node.
	 */
	public void mouseClicked(MouseEvent e) {
	    OvalNode o = new OvalNode(e.getX(), e.getY(), "Noeud");
	    addNode(o);
	}
    }
}
