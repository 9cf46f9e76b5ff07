import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * Drives the game headless, frame by frame, as its game loop does.
 */
public class GameTest {
	private static final int WALL = 0x404040, EXIT = 0x00FF00, SOLDIER = 0x285AFF, MAN = 0xD22828;

	/** The colour drawn at the centre of a tile */
	private static int colorAt(Game game, int tileX, int tileY) {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		game.draw(image.getGraphics());
		return image.getRGB(tileX * 40 + 20, tileY * 40 + 20) & 0xFFFFFF;
	}

	@Test
	void startShowsLevelOneAsItsFilePlacesIt() {
		Game game = new Game();
		assertEquals(WALL, colorAt(game, 0, 0));
		assertEquals(SOLDIER, colorAt(game, 1, 1));
		assertEquals(MAN, colorAt(game, 9, 3));
		assertEquals(EXIT, colorAt(game, 18, 13));
	}
}
