/*
 * Extends the scene view with three mouse modes. Select mode hands events to the base view. Zoom
 * mode anchors on the pressed point and scales as the mouse is dragged up or down. Pan mode shifts
 * the translation by each drag step. zCenter and zRef carry state from a press to the drags that
 * follow it.
 */
package graph;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Point;
import java.awt.event.MouseEvent;


public class RenderView extends View
{
	private static final long serialVersionUID = 1L;
	public static final int MODE_SELECT = 0;
	public static final int MODE_ZOOM   = 1;
	public static final int MODE_PAN    = 2;
	public static final int MODE_MIN    = MODE_SELECT;
	public static final int MODE_MAX    = MODE_PAN;

	protected int		 mode		= MODE_SELECT;
	private int			 zRef;
	private final Point	 zCenter	= new Point(0, 0);

	
	public RenderView (final Scene scene)
	{
		super(scene);
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		// A value outside 0 to 2 is ignored and the current mode stays.
		if (mode >= MODE_MIN && mode <= MODE_MAX)
		{
			this.mode = mode;
		}
	}

	@Override
	protected boolean processAllMouseEvents(MouseEvent mev)
	{
		boolean result = true;
		
		switch(mode)
		{
		case MODE_SELECT:			
			result = super.processAllMouseEvents(mev);
			break;
			
		case MODE_ZOOM:
			if (mev.getID() == MouseEvent.MOUSE_PRESSED)
			{
				// Turns the press from screen into scene coordinates: x 300 with translation 100
				// at zoom 2 gives 100.
				zCenter.x = (int)((mev.getPoint().x - getTranslation().x) / getZoom());
				zCenter.y = (int)((mev.getPoint().y - getTranslation().y) / getZoom());
				setZoomCenter(zCenter);
				zRef = mev.getY();
			}
			else if (mev.getID() == MouseEvent.MOUSE_DRAGGED)
			{
				// zRef is reset on every drag, so dz is only the step since the last event.
				// Dragging up 10 pixels passes 1.1 to setZoom.
				float dz = (float)(zRef - mev.getY()) / 100f;
				setZoom(1f + dz);
				zRef = mev.getY();
			}
			break;
			
		case MODE_PAN:
			if (mev.getID() == MouseEvent.MOUSE_PRESSED)
			{
				// In pan mode zCenter just holds the last mouse position, in screen pixels.
				zCenter.x = mev.getPoint().x;
				zCenter.y = mev.getPoint().y;
			}
			else if (mev.getID() == MouseEvent.MOUSE_DRAGGED)
			{
				setTranslation(getTranslation().x + mev.getPoint().x - 
							   zCenter.x, 
							   getTranslation().y + mev.getPoint().y - 
							   zCenter.y);
				zCenter.x = mev.getPoint().x;
				zCenter.y = mev.getPoint().y;
			}
			break;
		default:
			break;
		}

		// Zoom and pan mode never call the base handler; they report true.
		return result;
	}
}
