/*
 * Builds a panel for viewing a scene. A RenderView and a ZoomView over the same scene sit side by
 * side in a horizontal split. The scene component itself is kept in a 1 by 1 panel at the east
 * edge. Buttons in the title bar of a ViewContainer set the render view's mouse mode and the
 * matching cursor, and a checkbox shows or hides the zoom side. Icons come from a directory built
 * from system properties. The settings button appears only once setEditor has supplied the dialog
 * it opens.
 */
package graph;

import fr.fenlevo.koala.graphics.Scene;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public abstract class SceneView
{
	/**
	 * Set in the constructor through setViewContainer. The title-widget calls and setEditor depend
	 * on it being set.
	 */
	protected ViewContainer	vcontent;

	protected Scene			scene			= new Scene();
	protected JPanel		scenePan;
	protected RenderView	view			= new RenderView(scene);
	protected JPanel		mainPan;
	protected JSplitPane	split;
	protected JPanel		viewPan;
	protected ZoomView		zview;
	protected JPanel		zoomPan;
	protected JCheckBox		toggleZoomView;
	protected JButton		zoomBut;
	protected JButton		panBut;
	protected JButton		selBut;
	protected JButton		prefBut;

	protected JDialog	propertyDialog;

	private final Cursor	zoomCursor;
	private final Cursor	panCursor;
	private final Cursor	selCursor;

	public SceneView (final String sceneViewName)
	{
		view.setBackground(Color.white);
		mainPan = new JPanel();
		mainPan.setLayout(new BorderLayout());
		mainPan.setBackground(Color.white);

		scenePan = new JPanel();
		// The 1 by 1 panel keeps the scene in the component tree while it takes almost no room.
		scenePan.add(scene);
		scenePan.setMinimumSize(new Dimension(1, 1));
		scenePan.setMaximumSize(new Dimension(1, 1));
		scenePan.setPreferredSize(new Dimension(1, 1));
		scenePan.setBackground(Color.white);
		mainPan.add(scenePan, BorderLayout.EAST);

		viewPan = new JPanel(new BorderLayout());
		viewPan.setBorder (new EtchedBorder(EtchedBorder.LOWERED));
		viewPan.add("Center", view);
		viewPan.setBackground(Color.white);
		// Select is the starting mode, so the view first behaves like the base view.
		view.setMode(RenderView.MODE_SELECT);

		zoomPan = new JPanel(new BorderLayout());
		zoomPan.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		zoomPan.setBackground(Color.white);
		zview = new ZoomView(scene, view);
		zoomPan.add("Center", zview);
		zview.setBackground(Color.white);


		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewPan, zoomPan);
		// The first divider position is in pixels. Showing the zoom side again later puts the
		// divider at 80 percent of the width instead.
		split.setDividerLocation(700);
		mainPan.add(split, BorderLayout.CENTER);

		toggleZoomView = new JCheckBox("Navigate");
		toggleZoomView.setSelected(true);
		toggleZoomView.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent ae)
			{
				if (toggleZoomView.isSelected())
				{
					split.setRightComponent(zoomPan);
					split.setDividerLocation(0.80);
				}
				else
				{
					// With the zoom panel removed, the split holds only the render view.
					split.remove(zoomPan);
				}
			}
		});

		final String sep = System.getProperty("file.separator");
		// With smart.home set to /opt/app where the separator is a slash, the path is
		// /opt/app/resources/images/. When smart.home is unset, the path starts with the
		// separator.
		final String iconpath =	System.getProperty("smart.home", "") + sep
							   + System.getProperty("smarttools.resources.dirname", "resources") + sep
							   + "images" + sep;


		final Toolkit tk = Toolkit.getDefaultToolkit();
		final Image zoomImg = Toolkit.getDefaultToolkit().getImage(iconpath + "zoom.gif");
		// The hotspot (12, 12) is the pixel of the image that marks where the pointer points.
		zoomCursor = tk.createCustomCursor(zoomImg, new Point(12,12),"Zoom Cursor");

		final Image panImg = Toolkit.getDefaultToolkit().getImage(iconpath + "pan.gif");
		// Pan and select use built-in cursors; their images serve only as button icons.
		panCursor = new Cursor(Cursor.MOVE_CURSOR);

		final Image selImg = Toolkit.getDefaultToolkit().getImage(iconpath + "select.gif");
		selCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		
		final Image prefImg = Toolkit.getDefaultToolkit().getImage(iconpath + "prefs.gif");

		zoomBut = new JButton(new ImageIcon(zoomImg));
		zoomBut.setToolTipText("Zoom (click and drag)");
		zoomBut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent ae)
			{
				view.setMode(RenderView.MODE_ZOOM);
				viewPan.setCursor(zoomCursor);
			}
		});

		panBut = new JButton(new ImageIcon(panImg));
		panBut.setToolTipText("Pan (click and drag)");
		panBut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent ae)
			{
				view.setMode(RenderView.MODE_PAN);
				viewPan.setCursor(panCursor);
			}
		});

		selBut = new JButton(new ImageIcon(selImg));
		selBut.setToolTipText("Select (click)");
		selBut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent ae)
			{
				view.setMode(RenderView.MODE_SELECT);
				viewPan.setCursor(selCursor);
			}
		});
		
		// Built here but added to the title bar only by setEditor.
		prefBut = new JButton(new ImageIcon(prefImg));
		prefBut.setToolTipText(sceneViewName + " settings");
		prefBut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent ae)
			{
				// propertyDialog is null until setEditor runs; the button is not in the title bar
				// before that.
				propertyDialog.setVisible(true);
			}
		});
		
		// Must come before the addTitleWidget calls, which all go through vcontent.
		setViewContainer(new ViewContainer(sceneViewName, mainPan, true, false, false));
		vcontent.addTitleWidget(toggleZoomView);
		vcontent.addTitleWidget(zoomBut);
		vcontent.addTitleWidget(panBut);
		vcontent.addTitleWidget(selBut);
	}
	
	public ViewContainer getViewContainer()
	{
		return vcontent;
	}

	public void setViewContainer(ViewContainer v)
	{
		vcontent = v;
	}

	
	/**
	 * Stores the dialog for the settings button and adds that button to the title bar, after the
	 * mode buttons.
	 */
	public void setEditor(final JDialog propertyDialog)
	{
		this.propertyDialog = propertyDialog;
		
		vcontent.addTitleWidget(prefBut);			
	}
	
	public String getType()
	{
		return "Scene";
	}
	
	@Override
	public String toString()
	{
		return "SceneView ";
	}
}
