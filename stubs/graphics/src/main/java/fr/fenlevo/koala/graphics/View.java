/*
 * Stand-in for the structured-graphics library: a view of a scene. It paints the scene's shapes
 * (links under the others) zoomed and translated: screen = translation + zoom * scene point. It
 * repaints when shapes come, go or move, and hands its mouse events to the shape under the pointer
 * (drags and the release to the shape that was pressed), in the shape's own coordinates.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.AWTEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class View extends JComponent {
	private static final long serialVersionUID = 1L;
	protected final Scene scene;
	protected double zoom = 1;
	protected final Point translation = new Point(0, 0);
	private final Point zoomCenter = new Point(0, 0);
	private Component pressed;
	private final ComponentAdapter moves = new ComponentAdapter() {
		@Override
		public void componentMoved(ComponentEvent e) {
			repaint();
		}

		@Override
		public void componentResized(ComponentEvent e) {
			repaint();
		}
	};

	public View(Scene scene) {
		this.scene = scene;
		setOpaque(true);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		for (Component c : scene.getComponents())
			c.addComponentListener(moves);
		scene.addContainerListener(new ContainerListener() {
			public void componentAdded(ContainerEvent e) {
				e.getChild().addComponentListener(moves);
				repaint();
			}

			public void componentRemoved(ContainerEvent e) {
				e.getChild().removeComponentListener(moves);
				repaint();
			}
		});
	}

	public double getZoom() {
		return zoom;
	}

	/** Multiplies the zoom by factor (ignored unless positive), keeping the zoom centre in place. */
	public void setZoom(double factor) {
		if (factor <= 0)
			return;
		double z = zoom * factor;
		setTranslation((int) Math.round(translation.x + zoomCenter.x * (zoom - z)),
				(int) Math.round(translation.y + zoomCenter.y * (zoom - z)));
		zoom = z;
		changed();
	}

	/** The scene point that stays in place when the zoom changes. */
	public void setZoomCenter(Point p) {
		zoomCenter.setLocation(p);
	}

	public Point getTranslation() {
		return new Point(translation);
	}

	public void setTranslation(int x, int y) {
		translation.setLocation(x, y);
		changed();
	}

	/** Repaints and tells property listeners of "transform" (e.g. a navigator) that zoom or translation changed. */
	private void changed() {
		repaint();
		firePropertyChange("transform", null, null);
	}

	static void paintShape(Component c, Graphics g) {
		if (!c.isVisible())
			return;
		Graphics cg = g.create();
		cg.translate(c.getX(), c.getY());
		c.paint(cg);
		cg.dispose();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(translation.x, translation.y);
		g2.scale(zoom, zoom);
		Component[] shapes = scene.getComponents();
		for (Component c : shapes)
			if (c instanceof Link)
				paintShape(c, g2);
		for (int i = shapes.length - 1; i >= 0; i--)
			if (!(shapes[i] instanceof Link))
				paintShape(shapes[i], g2);
		g2.dispose();
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (!processAllMouseEvents(e))
			super.processMouseEvent(e);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		if (!processAllMouseEvents(e))
			super.processMouseMotionEvent(e);
	}

	/** Hands the event to the shape under the pointer (topmost first); false when there is none. */
	protected boolean processAllMouseEvents(MouseEvent e) {
		int x = (int) Math.floor((e.getX() - translation.x) / zoom);
		int y = (int) Math.floor((e.getY() - translation.y) / zoom);
		Component target = pressed;
		if (target == null || e.getID() != MouseEvent.MOUSE_DRAGGED && e.getID() != MouseEvent.MOUSE_RELEASED) {
			target = null;
			for (Component c : scene.getComponents())
				if (c.isVisible() && c.contains(x - c.getX(), y - c.getY())) {
					target = c;
					break;
				}
		}
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			pressed = target;
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
			pressed = null;
		if (target == null)
			return false;
		target.dispatchEvent(new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiersEx(), x - target.getX(),
				y - target.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		return true;
	}
}
