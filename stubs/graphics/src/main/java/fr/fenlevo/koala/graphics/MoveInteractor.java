/* Stand-in for the structured-graphics library: drags the component that was pressed. */
package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MoveInteractor extends MouseAdapter {
	private Component pressed;
	private int px, py;

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = e.getComponent();
		px = e.getX();
		py = e.getY();
	}

	/** Keeps the pressed point under the pointer (event points are relative to the component). */
	@Override
	public void mouseDragged(MouseEvent e) {
		if (pressed == e.getComponent())
			pressed.setLocation(pressed.getX() + e.getX() - px, pressed.getY() + e.getY() - py);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = null;
	}
}
