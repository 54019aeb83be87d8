/* Stand-in for the structured-graphics library: an oval filled in its background colour, with a border. */
package fr.fenlevo.koala.graphics;

import java.awt.Graphics;

public class Oval extends Rect {
	private static final long serialVersionUID = 1L;

	public Oval(int x, int y, int width, int height, int borderWidth) {
		super(x, y, width, height, borderWidth);
	}

	@Override
	protected void shape(Graphics g, int x, int y, int w, int h, boolean fill) {
		if (fill)
			g.fillOval(x, y, w, h);
		else
			g.drawOval(x, y, w, h);
	}
}
