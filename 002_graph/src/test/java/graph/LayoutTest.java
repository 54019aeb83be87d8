/*
 * Tests the spring layout thread, the gravity control, RenderView's mode bounds and panning, and
 * the small main methods of the node, edge and gravity classes. The layout and dialog tests rely
 * on short sleeps for the layout thread to run or to stop.
 */
package graph;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.Test;

public class LayoutTest {

	@Test
	public void springMovesOnlyMovableNodesAndSuspends() throws Exception {
		SpringGraphLayout spring = new SpringGraphLayout();
		// the layout's endless loop must not keep the program alive
		assertTrue(spring.isDaemon());
		// Gravity (5, 5) moves the movable node more than 10 px right within 200 ms, while the
		// fixed node keeps (200, 200).
		spring.setGravity(new Point(5, 5));
		OvalNode moving = new OvalNode(100, 100, "m"), fixed = new OvalNode(200, 200, "f");
		fixed.setMovable(false);
		spring.addNode(moving);
		spring.addNode(fixed);
		Thread.sleep(200);
		assertTrue(moving.getLocation().x > 110);
		assertEquals(new Point(200, 200), fixed.getLocation());
		GraphPropertyDialog d = new GraphPropertyDialog(null, spring, null);
		find(d, "Suspend").doClick();
		// 50 ms lets any step in progress end before the reference position is taken; it must then
		// stay put for 200 ms, and Resume must move it again.
		Thread.sleep(50);
		Point at = moving.getLocation();
		Thread.sleep(200);
		assertEquals(at, moving.getLocation());
		find(d, "Resume").doClick();
		Thread.sleep(200);
		assertNotEquals(at, moving.getLocation());
	}

	/**
	 * Returns the first button whose text is exactly this, or null.
	 */
	static javax.swing.JButton find(java.awt.Container c, String text) {
		for (javax.swing.JButton b : GraphAppTest.find(c, javax.swing.JButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	@Test
	public void gravityIsTheOffsetFromTheControlCentre() {
		GravityPanel gp = new GravityPanel();
		AtomicInteger told = new AtomicInteger();
		gp.addChangeListener(e -> told.incrementAndGet());
		gp.setSize(200, 200);
		gp.doLayout();
		JPanel control = GraphAppTest.find(gp, GravityPanel.ControlPanel.class).get(0);
		// A point (50, -30) from the control panel's centre gives gravity (50, -30). Reset gives
		// (0, 0), and each of the two changes notifies the listener once.
		gp.updateGravity(control.getWidth() / 2 + 50, control.getHeight() / 2 - 30);
		assertEquals(new Point(50, -30), gp.getGravity());
		gp.actionPerformed(new ActionEvent(gp, 0, "Reset"));
		assertEquals(new Point(0, 0), gp.getGravity());
		assertEquals(2, told.get());
	}

	@Test
	public void renderViewModesAndPan() {
		RenderView v = new RenderView(new fr.fenlevo.koala.graphics.Scene());
		v.setMode(RenderView.MODE_PAN);
		// Modes above MODE_MAX or below MODE_MIN are ignored, so MODE_PAN stays.
		v.setMode(RenderView.MODE_MAX + 1);
		v.setMode(RenderView.MODE_MIN - 1);
		assertEquals(RenderView.MODE_PAN, v.getMode());
		// In pan mode, a drag from (10, 10) to (40, 30) shifts the translation by (30, 20).
		GraphAppTest.mouse(v, MouseEvent.MOUSE_PRESSED, new Point(10, 10), 1, MouseEvent.BUTTON1);
		GraphAppTest.mouse(v, MouseEvent.MOUSE_DRAGGED, new Point(40, 30), 1, MouseEvent.BUTTON1);
		assertEquals(new Point(30, 20), v.getTranslation());
	}

	@Test
	public void smallMainsOpenTheirWindows() {
		OvalNode.main(null);
		RectNode.main(null);
		LinkEdge.main(null);
		GravityPanel.main(null);
		int shown = 0;
		// Counts the shown frames titled "SmartTools", one per main, and disposes every frame, not
		// just those.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "SmartTools".equals(f.getTitle()))
				shown++;
			f.dispose();
		}
		assertEquals(4, shown);
	}
}
