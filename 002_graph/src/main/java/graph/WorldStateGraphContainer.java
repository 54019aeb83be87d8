package graph;

import graph.view.graphContainer;
import graph.view.graphView;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The components-state component: its facade's graph is shown in a window of its own as soon as
 * the component is created, and it draws the world files its facade asks for.
 */
public class WorldStateGraphContainer extends graphContainer {
	final JFrame frame;

	public WorldStateGraphContainer(String name, String componentDescriptionResource) {
		this(name, componentDescriptionResource, new Facade());
	}

	private WorldStateGraphContainer(String name, String componentDescriptionResource, Facade facade) {
		super(name, componentDescriptionResource, facade);
		facade.setRequestWorldListener(this);
		frame = new JFrame("Debug : Components State");
		frame.setContentPane(facade.userPan());
		frame.setSize(800, 800);
		frame.setVisible(true);
	}

	/** The window goes with the component. */
	public void stop() {
		frame.dispose();
		super.stop();
	}

	/** A graphView whose panel this package may ask for. */
	static class Facade extends graphView {
		protected JPanel userPan() {
			return super.userPan();
		}
	}
}
