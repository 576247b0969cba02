package org.telmevik.bb.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import org.telmevik.bb.gui.resource.ResourceProvider;

/**
 * A panel whose background is tiled with the texture image.
 */
public class TexturedJPanel extends JPanel {

	private Image texture = ResourceProvider.getDefaultResourceProvider().getImage("texture.png");

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = texture.getWidth(this);
		int height = texture.getHeight(this);
		for (int x = 0; width > 0 && x < getWidth(); x += width)
			for (int y = 0; height > 0 && y < getHeight(); y += height)
				g.drawImage(texture, x, y, this);
	}
}
