/*
 * Tests GraphApp's node and edge calls, edge and node removal, mouse handling in the render view
 * and GraphView's title-bar buttons. The helpers search the AWT component tree by class, look up a
 * node by its label text in the scene, and dispatch synthetic mouse events straight to a view.
 */
package graph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GraphAppTest {

	/**
	 * Depth-first: a matching component is collected, and if it is also a Container its children
	 * are searched too.
	 */
	static <T> List<T> find(Container root, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (cls.isInstance(c))
				found.add(cls.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, cls));
		}
		return found;
	}

	/**
	 * Returns the first scene component that is a Name with this text, cast to Node; returns null
	 * when there is none.
	 */
	static Node node(GraphApp g, String text) {
		for (Component c : g.vg.scene.getComponents())
			if (c instanceof Name && ((Name) c).getText().equals(text))
				return (Node) c;
		return null;
	}

	static void mouse(Component view, int id, Point p, int clicks, int button) {
		// Time and modifiers are 0. dispatchEvent handles the event before returning, so asserts
		// may follow at once.
		view.dispatchEvent(new MouseEvent(view, id, 0, 0, p.x, p.y, clicks, false, button));
	}

	@Test
	public void graphAppOpensItsFrameAndTakesCalls() {
		GraphApp g = new GraphApp();
		Frame f = (Frame) javax.swing.SwingUtilities.getWindowAncestor(g.getGraphView());
		assertTrue(f.isShowing());
		assertEquals("Debug : Components State", f.getTitle());
		g.addNode("a", "oval", "red");
		g.addNode("b", "rect", "blue");
		g.addNode("c", null, "yellow");
		g.addEdge("a", "b");
		// Three addEdge calls but two edges are expected, so a self-edge a→a is not drawn.
		g.addEdge("a", "a");
		g.addEdge("b", "c");
		assertEquals(2, find(g.vg.scene, LinkEdge.class).size());
		// "oval" gives an OvalNode, while "rect" and a null shape both give a RectNode.
		assertTrue(node(g, "a") instanceof OvalNode);
		assertTrue(node(g, "b") instanceof RectNode);
		assertTrue(node(g, "c") instanceof RectNode);
		assertEquals(Color.red, ((Container) node(g, "a")).getComponent(1).getBackground());
		// Component 1 holds the colour. "blue" is expected to come out white, while red and yellow
		// are kept.
		assertEquals(Color.white, ((Container) node(g, "b")).getComponent(1).getBackground());
		assertEquals(Color.yellow, ((Container) node(g, "c")).getComponent(1).getBackground());
		g.removeEdge("a", "b");
		assertEquals(1, find(g.vg.scene, LinkEdge.class).size());
		// Removing c also drops the b–c edge; a–b was already gone, so no edge is left.
		g.removeNode("c");
		assertNull(node(g, "c"));
		assertEquals(0, find(g.vg.scene, LinkEdge.class).size());
		f.dispose();
	}

	@Test
	public void removeEdgeEitherWay() {
		GraphApp g = new GraphApp("t");
		g.addNode("a", "oval", "red");
		g.addNode("b", "oval", "red");
		g.addNode("c", "oval", "red");
		g.addEdge("b", "a");
		g.addEdge("b", "a");
		g.addEdge("a", "c");
		g.addEdge("a", "c");
		// Each pair was linked twice, and one removal per pair in the reverse or the same order is
		// expected to clear both edges.
		g.removeEdge("a", "b");
		g.removeEdge("a", "c");
		assertEquals(0, find(g.vg.scene, LinkEdge.class).size());
		// the nodes no longer hold the edges, so the layout no longer pulls them together
		assertEquals(0, node(g, "a").getDegree());
		assertEquals(0, node(g, "b").getDegree());
	}

	@Test
	public void removeNodeDropsItsEdgesAtBothEndsAndLeavesTheLayout() throws Exception {
		GraphApp g = new GraphApp("t");
		g.addNode("a", "oval", "red");
		g.addNode("b", "oval", "red");
		g.addNode("c", "oval", "red");
		g.addEdge("a", "b");
		g.addEdge("c", "a");
		Node a = node(g, "a");
		// Both of a's edges go: a–b, where a is the source, and c–a, where it is the target.
		g.removeNode("a");
		assertEquals(0, find(g.vg.scene, LinkEdge.class).size());
		assertEquals(0, node(g, "b").getDegree());
		assertEquals(0, node(g, "c").getDegree());
		// a still holds its edges, so the layout would pull it back towards b and c
		a.setLocation(new Point(1000, 1000));
		// Leaves the layout 300 ms to run; a staying put shows it is no longer laid out.
		Thread.sleep(300);
		assertEquals(new Point(1000, 1000), a.getLocation());
	}

	@Test
	public void nodeClicksLinkDeleteToggleAndDrag() {
		GraphApp g = new GraphApp("t");
		g.addNode("a", "oval", "red");
		g.addNode("b", "oval", "red");
		g.addNode("c", "oval", "red");
		RenderView v = g.vg.view;
		Node a = node(g, "a"), b = node(g, "b");
		a.setLocation(new Point(100, 100));
		b.setLocation(new Point(300, 100));
		node(g, "c").setLocation(new Point(100, 300));
		// Single button-1 clicks on a and then on b link them. A button-2 click on c deletes it,
		// and a double click on a makes it fixed.
		mouse(v, MouseEvent.MOUSE_CLICKED, a.getCenter(), 1, MouseEvent.BUTTON1);
		mouse(v, MouseEvent.MOUSE_CLICKED, b.getCenter(), 1, MouseEvent.BUTTON1);
		assertEquals(1, find(g.vg.scene, LinkEdge.class).size());
		mouse(v, MouseEvent.MOUSE_CLICKED, node(g, "c").getCenter(), 1, MouseEvent.BUTTON2);
		assertNull(node(g, "c"));
		mouse(v, MouseEvent.MOUSE_CLICKED, a.getCenter(), 2, MouseEvent.BUTTON1);
		assertFalse(a.isMovable());
		Point p = b.getCenter(), at = b.getLocation();
		// Pressing on b and dragging by (50, 20) moves b by exactly that offset. After release b
		// is movable again.
		mouse(v, MouseEvent.MOUSE_PRESSED, p, 1, MouseEvent.BUTTON1);
		mouse(v, MouseEvent.MOUSE_DRAGGED, new Point(p.x + 50, p.y + 20), 1, MouseEvent.BUTTON1);
		assertEquals(new Point(at.x + 50, at.y + 20), b.getLocation());
		mouse(v, MouseEvent.MOUSE_RELEASED, new Point(p.x + 50, p.y + 20), 1, MouseEvent.BUTTON1);
		assertTrue(b.isMovable());
	}

	@Test
	public void titleBarControls() {
		// Each mode button sets the RenderView's mode. The zoom toggle removes zoomPan as the
		// split's right component and puts it back, and the preferences button shows the property
		// dialog.
		GraphView gv = new GraphView();
		gv.zoomBut.doClick();
		assertEquals(RenderView.MODE_ZOOM, gv.view.getMode());
		gv.panBut.doClick();
		assertEquals(RenderView.MODE_PAN, gv.view.getMode());
		gv.selBut.doClick();
		assertEquals(RenderView.MODE_SELECT, gv.view.getMode());
		gv.toggleZoomView.doClick();
		assertNull(gv.split.getRightComponent());
		gv.toggleZoomView.doClick();
		assertSame(gv.zoomPan, gv.split.getRightComponent());
		gv.prefBut.doClick();
		assertTrue(gv.propertyDialog.isVisible());
		gv.propertyDialog.dispose();
	}
}
