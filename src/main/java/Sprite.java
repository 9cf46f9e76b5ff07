/*
 * Wraps one loaded image. It gives the image's width and height and draws it with its top-left
 * corner at a given pixel. All three calls pass no image observer, so they rely on the image being
 * fully loaded, as ImageIO.read in SpriteStore returns it.
 */
import java.awt.Graphics;
import java.awt.Image;

/**
 * A sprite to be displayed on the screen. A sprite holds one image
 * and is shared by every entity that shows it.
 */
public class Sprite {
	/** The image to be drawn for this sprite */
	private Image image;

	/**
	 * Create a new sprite based on an image
	 * 
	 * @param image
	 *            The image that is this sprite
	 */
	public Sprite(Image image) {
		this.image = image;
	}

	/**
	 * @return The width in pixels of this sprite
	 */
	public int getWidth() {
		return image.getWidth(null);
	}

	/**
	 * @return The height in pixels of this sprite
	 */
	public int getHeight() {
		return image.getHeight(null);
	}

	/**
	 * Draw the sprite onto the graphics context provided
	 * 
	 * @param g
	 *            The graphics context on which to draw the sprite
	 * @param x
	 *            The x location at which to draw the sprite
	 * @param y
	 *            The y location at which to draw the sprite
	 */
	public void draw(Graphics g, int x, int y) {
		// Here x and y are the top-left corner, and entities at tile positions draw from their
		// tile's corner.
		g.drawImage(image, x, y, null);
	}
}
