/* Stand-in for the structured-graphics library: a group of shapes at (x, y), painted last added first. */
package fr.fenlevo.koala.graphics;

import java.awt.Container;
import java.awt.Graphics;

public class Group extends Container {
	private static final long serialVersionUID = 1L;

	public Group(int x, int y) {
		setLocation(x, y);
	}

	@Override
	public void paint(Graphics g) {
		for (int i = getComponentCount() - 1; i >= 0; i--)
			View.paintShape(getComponent(i), g);
	}
}
