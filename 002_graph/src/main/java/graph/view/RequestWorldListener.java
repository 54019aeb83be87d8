package graph.view;

/**
 * Told to draw the components and connections of a world file.
 */
public interface RequestWorldListener {
	public void requestWorld(String worldFile);
}
