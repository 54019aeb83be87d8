/*
 * Tests the components-state window of the graph bundle. World files are written to temporary
 * files. The tests check the window's title, the oval nodes and link edges it draws, and that
 * stopping disposes the frame.
 */
package graph;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;

import inria.smarttools.componentsmanager.ComponentsManager;
import inria.smarttools.componentsmanager.World;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.osgi.framework.BundleContext;

public class ComponentsWindowTest {

	/**
	 * Wraps the XML in a world element, writes it to a temporary file deleted at JVM exit, and
	 * returns its path.
	 */
	static String worldFile(String xml) throws Exception {
		File f = File.createTempFile("graph", ".world");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<world>" + xml + "</world>");
		return f.getPath();
	}

	@Test
	public void windowShowsTheRunningComponentsSentByTheManager() throws Exception {
		new Activator().start(mock(BundleContext.class));
		World w = new World();
		w.setWorldFile(worldFile("<component type=\"components-graph\" id=\"state\"/>"));
		w.loadWorld();
		ComponentsManager.getInstance().startWorld(w);
		WorldStateGraphContainer c = null;
		// Polls up to 100 times at 50 ms, about 5 s. The container is fetched again on each pass,
		// because the container and its edge may appear only after startWorld returns.
		for (int i = 0; i < 100 && (c == null || GraphAppTest.find(c.frame, LinkEdge.class).isEmpty()); i++) {
			Thread.sleep(50);
			c = (WorldStateGraphContainer) ComponentsManager.getInstance().getContainer("state");
		}
		assertEquals("Debug : Components State", c.frame.getTitle());
		assertTrue(c.frame.isShowing());
		assertEquals(2, GraphAppTest.find(c.frame, OvalNode.class).size());
		assertEquals(1, GraphAppTest.find(c.frame, LinkEdge.class).size());
		ComponentsManager.getInstance().stopAll();
		// After stopAll the frame is no longer displayable, so stopping the component disposed its
		// window.
		assertFalse(c.frame.isDisplayable());
	}

	@Test
	public void requestWorldDrawsTheWorldFile() throws Exception {
		// WorldView draws each component as an oval and each connection as an edge, so x, y and
		// x→y give two ovals and one LinkEdge.
		WorldStateGraphContainer c = (WorldStateGraphContainer) new Activator().createComponent("w");
		c.requestWorld(worldFile("<component type=\"t\" id=\"x\"/><component type=\"t\" id=\"y\"/>"
				+ "<connection src=\"x\" dest=\"y\"/>"));
		assertEquals(2, GraphAppTest.find(c.frame, OvalNode.class).size());
		assertEquals(1, GraphAppTest.find(c.frame, LinkEdge.class).size());
		c.stop();
	}
}
