/*
 * Keeps one shared map from class path references to sprites, so each image is read from disk
 * once. Every caller asking for the same reference gets the same Sprite object, which the tests
 * compare with assertSame.
 */
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The one store of sprites in the game. Each image is loaded once from
 * the class path and kept by its reference.
 */
public class SpriteStore {
	/** The single instance of this class */
	private static SpriteStore single = new SpriteStore();
	/** The cached sprites, keyed by their reference */
	private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

	/**
	 * @return The single instance of this class
	 */
	public static SpriteStore get() {
		return single;
	}

	/**
	 * Retrieve a sprite from the store
	 * 
	 * @param ref
	 *            The class path reference to the image to use for the sprite
	 * @return A sprite instance containing the image of the reference
	 */
	public Sprite getSprite(String ref) {
		// A cached reference returns at once, without touching the class path.
		if (sprites.get(ref) != null) {
			return sprites.get(ref);
		}
		URL url = getClass().getClassLoader().getResource(ref);
		// A missing resource fails here, with an exception naming the reference, before any read.
		if (url == null) {
			throw new IllegalArgumentException("Can't find sprite: " + ref);
		}
		try {
			Sprite sprite = new Sprite(ImageIO.read(url));
			// Only a sprite that was read is cached, so a failed read is tried again on the next
			// call.
			sprites.put(ref, sprite);
			return sprite;
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to load sprite: " + ref, e);
		}
	}
}
