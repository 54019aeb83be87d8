/*
 * Stand-in for the component platform: a world file, plain XML:
 * <world><component type="t" id="i"/>...<connection src="i" dest="j"/>...</world>
 * "resources:path" is looked up on the class path (context, own and factories' class loaders),
 * anything else is a file.
 */
package inria.smarttools.componentsmanager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class World {
	private static final World instance = new World();
	private String worldFile;
	/** {type, id} of each component */
	protected final List<String[]> components = new ArrayList<String[]>();
	/** {src, dest} of each connection */
	protected final List<String[]> connections = new ArrayList<String[]>();

	public static World getInstance() {
		return instance;
	}

	public void setWorldFile(String worldFile) {
		this.worldFile = worldFile;
	}

	public synchronized void loadWorld() {
		components.clear();
		connections.clear();
		try (InputStream in = open(worldFile)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList l = root.getElementsByTagName("component");
			for (int i = 0; i < l.getLength(); i++) {
				Element e = (Element) l.item(i);
				components.add(new String[] { e.getAttribute("type"), e.getAttribute("id") });
			}
			l = root.getElementsByTagName("connection");
			for (int i = 0; i < l.getLength(); i++) {
				Element e = (Element) l.item(i);
				connections.add(new String[] { e.getAttribute("src"), e.getAttribute("dest") });
			}
		} catch (Exception e) {
			System.err.println("Cannot load world " + worldFile + ": " + e);
		}
	}

	private InputStream open(String file) throws Exception {
		if (!file.startsWith("resources:"))
			return new FileInputStream(file);
		String path = file.substring("resources:".length());
		List<ClassLoader> loaders = new ArrayList<ClassLoader>();
		loaders.add(Thread.currentThread().getContextClassLoader());
		loaders.add(World.class.getClassLoader());
		for (Object factory : ComponentsManager.factories())
			loaders.add(factory.getClass().getClassLoader());
		for (ClassLoader l : loaders) {
			URL url = l == null ? null : l.getResource(path);
			if (url != null)
				return url.openStream();
		}
		throw new java.io.FileNotFoundException(path);
	}

	public synchronized List<String[]> getComponents() {
		return new ArrayList<String[]>(components);
	}

	public synchronized List<String[]> getConnections() {
		return new ArrayList<String[]>(connections);
	}
}
