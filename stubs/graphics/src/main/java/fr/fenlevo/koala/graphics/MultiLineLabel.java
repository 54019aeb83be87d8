/* Stand-in for the structured-graphics library: text on one or more lines, sized to its font and margins. */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MultiLineLabel extends Component {
	private static final long serialVersionUID = 1L;
	private final String[] lines;
	private final int marginWidth, marginHeight;

	public MultiLineLabel(String text, int marginWidth, int marginHeight) {
		lines = text.split("\n");
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}

	@Override
	public void setFont(Font f) {
		super.setFont(f);
		FontMetrics m = getFontMetrics(f);
		int w = 0;
		for (String l : lines)
			w = Math.max(w, m.stringWidth(l));
		setSize(w + 2 * marginWidth, lines.length * m.getHeight() + 2 * marginHeight);
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(getFont());
		g.setColor(getForeground() == null ? Color.black : getForeground());
		FontMetrics m = getFontMetrics(getFont());
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], marginWidth, marginHeight + m.getAscent() + i * m.getHeight());
	}
}
