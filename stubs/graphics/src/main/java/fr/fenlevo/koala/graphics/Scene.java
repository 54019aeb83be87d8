/*
 * Stand-in for the structured-graphics library: a scene, the lightweight AWT container of the
 * shapes. It draws nothing itself; the views of the scene paint its shapes.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Container;

public class Scene extends Container {
	private static final long serialVersionUID = 1L;
}
