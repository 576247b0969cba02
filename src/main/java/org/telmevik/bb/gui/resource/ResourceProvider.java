/*
 * Lazily creates one shared provider that loads fonts and images from the classpath, relative to
 * this class's package.
 */
package org.telmevik.bb.gui.resource;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

public class ResourceProvider {

	private static ResourceProvider defaultResourceProvider;
	private Font font;
	private Font lcdfont;
	
	private ResourceProvider() {
	}
	
	public static ResourceProvider getDefaultResourceProvider() {
		if (defaultResourceProvider==null) {
			defaultResourceProvider = new ResourceProvider();
		}
		return defaultResourceProvider;
	}
	
	public Font getFont() {
		if (font==null) {
			// On a read or format error the message is printed and font stays null. Null is then
			// returned, and the next call tries loading again.
			try (InputStream in = this.getClass().getResourceAsStream("font/hatten.ttf")) {
				font = Font.createFont(Font.TRUETYPE_FONT, in);
				// A font from createFont is one point high, so it is resized to 16-point plain
				// before caching.
				font = font.deriveFont(Font.PLAIN, 16f);
			} catch (IOException ex) {
				System.err.println("font not found");
			} catch (FontFormatException ex) {
				System.err.println("font format error");
			}
		}
		return font;
	}
	
	public Font getLCDFont() {
		if (lcdfont==null) {
			try (InputStream in = this.getClass().getResourceAsStream("font/courier.ttf")) {
				lcdfont = Font.createFont(Font.TRUETYPE_FONT, in);
				// Cached as 12-point bold.
				lcdfont = lcdfont.deriveFont(Font.BOLD, 12f);
			} catch (IOException ex) {
				System.err.println("font not found");
			} catch (FontFormatException ex) {
				System.err.println("font format error");
			}
		}
		return lcdfont;
	}
	
	public Image getImage(String name) {
		// A name such as a.png resolves to image/a.png inside this class's package directory.
		return Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("image/" + name));
	}
}
