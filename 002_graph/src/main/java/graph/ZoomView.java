package graph;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

/**
 * Navigator: the whole scene fitted to this view's size, with a frame where the main view looks.
 * Pressing or dragging in it centres the main view on that point.
 */
public class ZoomView extends View
{
	private static final long serialVersionUID = 1L;
	private final View main;

	public ZoomView(final Scene scene, final View main)
	{
		super(scene);
		this.main = main;
		main.addPropertyChangeListener("transform", e -> repaint());
		main.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				repaint();
			}
		});
	}

	/** The part of the scene the main view shows, in scene coordinates. */
	private Rectangle looked()
	{
		double z = main.getZoom();
		return new Rectangle((int)(-main.getTranslation().x / z), (int)(-main.getTranslation().y / z),
				(int)(main.getWidth() / z), (int)(main.getHeight() / z));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Rectangle r = looked();
		Rectangle all = new Rectangle(r);
		for (Component c : scene.getComponents())
		{
			if (c.isVisible() && !c.getBounds().isEmpty())
			{
				all.add(c.getBounds());
			}
		}
		// Fit with a 10 px margin.
		zoom = Math.min((getWidth() - 20) / Math.max(1.0, all.width), (getHeight() - 20) / Math.max(1.0, all.height));
		zoom = Math.max(zoom, 0.001);
		translation.setLocation((int)(10 - all.x * zoom), (int)(10 - all.y * zoom));
		super.paintComponent(g);
		g.setColor(Color.blue);
		g.drawRect(translation.x + (int)(r.x * zoom), translation.y + (int)(r.y * zoom),
				(int)(r.width * zoom), (int)(r.height * zoom));
	}

	@Override
	protected boolean processAllMouseEvents(MouseEvent mev)
	{
		if (mev.getID() == MouseEvent.MOUSE_PRESSED || mev.getID() == MouseEvent.MOUSE_DRAGGED)
		{
			double x = (mev.getX() - translation.x) / zoom, y = (mev.getY() - translation.y) / zoom;
			main.setTranslation((int)(main.getWidth() / 2 - x * main.getZoom()),
					(int)(main.getHeight() / 2 - y * main.getZoom()));
		}
		return true;
	}
}
