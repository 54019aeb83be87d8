/*
 * Stand-in for the structured-graphics library: a line between an anchor point of each of two
 * components (given relative to each), drawn from their current places, so it follows them as they
 * move: the source's half in the first colour, the destination's half in the second.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class Link extends Component {
	private static final long serialVersionUID = 1L;
	private final Component src, dst;
	private final int sx, sy, dx, dy;
	private final Color[] colors;

	public Link(Component src, int sx, int sy, Component dst, int dx, int dy, Color[] colors) {
		this.src = src;
		this.sx = sx;
		this.sy = sy;
		this.dst = dst;
		this.dx = dx;
		this.dy = dy;
		this.colors = colors;
	}

	/** Paints in the coordinates of the scene (the view paints a link at the scene's origin). */
	@Override
	public void paint(Graphics g) {
		int x1 = src.getX() + sx, y1 = src.getY() + sy, x2 = dst.getX() + dx, y2 = dst.getY() + dy;
		int mx = (x1 + x2) / 2, my = (y1 + y2) / 2;
		g.setColor(colors[0]);
		g.drawLine(x1, y1, mx, my);
		g.setColor(colors[colors.length - 1]);
		g.drawLine(mx, my, x2, y2);
	}
}
