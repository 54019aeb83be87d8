/* Stand-in for the structured-graphics library: a rectangle filled in its background colour, with a border. */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class Rect extends Component {
	private static final long serialVersionUID = 1L;
	private final int borderWidth;

	public Rect(int x, int y, int width, int height, int borderWidth) {
		setBounds(x, y, width, height);
		this.borderWidth = borderWidth;
	}

	protected void shape(Graphics g, int x, int y, int w, int h, boolean fill) {
		if (fill)
			g.fillRect(x, y, w, h);
		else
			g.drawRect(x, y, w, h);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground() == null ? Color.white : getBackground());
		shape(g, 0, 0, getWidth(), getHeight(), true);
		g.setColor(getForeground() == null ? Color.black : getForeground());
		for (int i = 0; i < borderWidth; i++)
			shape(g, i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i, false);
	}
}
