/*
 * Wraps a component in a panel with an optional title bar and a border that turns green while
 * focus is inside it. The title bar holds the title label on the left and any added widgets on the
 * right. A click on the panel, the label or the content asks for focus. Focus listeners on the
 * panel and on every component the content holds at construction switch between the selected and
 * unselected borders.
 */
package graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class ViewContainer extends JPanel implements MouseListener,
		FocusListener
{
	private static final long serialVersionUID = 1L;
	protected String	title;
	protected boolean	showTitle;
	protected boolean	showClose;
	protected boolean	showExpand;
	
	private final JPanel	widgets;
	private final JPanel	titleBar;
	private final JLabel	titleLabel;
	private Component		content;
	private LineBorder		selBorder;
	private LineBorder		unselBorder;

	public ViewContainer(	final String title,
							final Component content,
							final boolean showTitle,
							final boolean showClose,
							final boolean showExpand)
	{
		super(new BorderLayout());
		this.title = title;
		this.content = content;
		// Null content is replaced by an empty panel, so the getters and listeners never see null
		// here.
		if (this.content == null)
		{
			this.content = new JPanel();
		}
		this.showTitle = showTitle;
		this.showClose = showClose;
		this.showExpand = showExpand;

		selBorder = new LineBorder(new Color(70, 190, 15));
		unselBorder = new LineBorder(new Color(180, 180, 180));

		widgets = new JPanel(new FlowLayout());
		titleLabel = new JLabel(title);
		titleLabel.addMouseListener(this);
		titleBar = new JPanel(new BorderLayout());
		titleBar.add("West", titleLabel);
		titleBar.add("East", widgets);

		addMouseListener(this);
		setRequestFocusEnabled(true);
		
		this.content.addMouseListener(this);
		addFocusListener(this);
		
		// Registering the whole content tree lets focus in any nested component select the border.
		deepRegister(this.content);
		
	    add("North", titleBar);
		add("Center", this.content);
		this.setBorder(unselBorder);
		updateLayout();
	}

	/**
	 * Walks the tree as it stands when called, adding this container as a focus listener at every
	 * level.
	 */
	private void deepRegister(Component comp)
	{
	    comp.addFocusListener(this);
	    if (comp instanceof Container)
	    {
	        Component[] subComps = ((Container)comp).getComponents();
	        for (int cx = 0; cx < subComps.length; cx++)
	        {
	            deepRegister(subComps[cx]);
	        }
	    }
	}
	
	public void addTitleWidget(Component widget)
	{
		widgets.add(widget);
	}

	public void updateLayout()
	{
		// The bar is hidden only when all three flags are false.
		titleBar.setVisible(showTitle | showClose | showExpand);
	}

	public String getTitle()
	{
		return title;
	}

	public Component getContent()
	{
		return content;
	}

	public void setContent(Component content)
	{
		// The new content must not be null, since a listener is added to it at once.
		remove(this.content);
		this.content = content;
		this.content.addMouseListener(this);
		add("Center", this.content);
	}

	public void setTitle(String title)
	{
		this.title = title;
		titleLabel.setText(title);
	}

	/**
	 * A null argument keeps that colour. The new borders show at the next focus change.
	 */
	public void setBorderColors(Color selCol, Color unselCol)
	{
		if (selCol != null)
		{
			selBorder = new LineBorder(selCol);
		}
		if (unselCol != null)
		{
			unselBorder = new LineBorder(unselCol);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only a click asks for focus; the other mouse callbacks do nothing.
		requestFocus();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void focusGained(FocusEvent fe)
	{
		setBorder(selBorder);
	}

	@Override
	public void focusLost(FocusEvent fe)
	{
		setBorder(unselBorder);
	}

}
