/*
 * Builds Game objects without showing a window and sends keys straight to its own listener. It
 * steps update with chosen frame times, then checks positions, entity lists, health, messages and
 * the colours drawn into an off-screen image. Expected tiles and counts come from the level files
 * and sprites on the class path.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Drives the game headless, frame by frame, as its game loop does.
 */
public class GameTest {
	/**
	 * WALL and EXIT are the RGB values of Color.DARK_GRAY and Color.GREEN in TILE_COLORS. SOLDIER
	 * and MAN are the colours expected at the centre of those sprites.
	 */
	private static final int WALL = 0x404040, EXIT = 0x00FF00, SOLDIER = 0x285AFF, MAN = 0xD22828;

	/** The colour drawn at the centre of a tile */
	private static int colorAt(Game game, int tileX, int tileY) {
		// Each call draws a whole frame into a fresh image. TYPE_INT_RGB pixels come back with an
		// alpha byte, which the mask removes.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		game.draw(image.getGraphics());
		return image.getRGB(tileX * 40 + 20, tileY * 40 + 20) & 0xFFFFFF;
	}

	@Test
	void startShowsLevelOneAsItsFilePlacesIt() {
		Game game = new Game();
		assertEquals(WALL, colorAt(game, 0, 7));
		assertEquals(SOLDIER, colorAt(game, 1, 1));
		assertEquals(MAN, colorAt(game, 9, 3));
		assertEquals(EXIT, colorAt(game, 18, 13));
	}

	/** Presses or releases a key through the game's own key listener */
	private static void key(Game game, int code, boolean pressed) {
		// The listener is called directly, so no focus or event queue is needed. Index 0 is the
		// KeyInputHandler that the constructor adds.
		KeyEvent e = new KeyEvent(game, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0,
				code, KeyEvent.CHAR_UNDEFINED);
		if (pressed) {
			game.getKeyListeners()[0].keyPressed(e);
		} else {
			game.getKeyListeners()[0].keyReleased(e);
		}
	}

	private static void frames(Game game, int count, long delta) {
		for (int i = 0; i < count; i++) {
			game.update(delta);
		}
	}

	private static <T> List<T> all(Game game, Class<T> kind) {
		return game.entities.stream().filter(kind::isInstance).map(kind::cast).collect(Collectors.toList());
	}

	/** Puts one of the soldier's shots on an entity and runs a frame */
	private static void shoot(Game game, Entity target) {
		// A still shot placed on the target overlaps it in the next update, and a 1 ms frame keeps
		// everything else nearly still.
		game.entities.add(new ShotEntity(game, "sprites/shot.png", target.getX(), target.getY(), 0, 0));
		game.update(1);
	}

	@Test
	void soldierWalksTileByTileWhileHeldAndStopsAtWalls() {
		Game game = new Game();
		key(game, KeyEvent.VK_RIGHT, true);
		// Starting at x = 40, the test expects x = 80 after three 100 ms frames.
		frames(game, 3, 100);
		assertEquals(80, game.ship.x);
		frames(game, 1, 100);
		// The key is released mid-step, but the step started in the fourth frame still ends on the
		// next tile, x = 120.
		key(game, KeyEvent.VK_RIGHT, false);
		frames(game, 5, 100);
		assertEquals(120, game.ship.x);
		key(game, KeyEvent.VK_LEFT, true);
		HashSet<Sprite> seen = new HashSet<Sprite>();
		for (int i = 0; i < 20; i++) {
			game.update(100);
			seen.add(game.ship.sprite);
		}
		// Walking left goes back to x = 40 and stops there against the wall at column 0, with y
		// unchanged.
		assertEquals(40, game.ship.x);
		assertEquals(40, game.ship.y);
		// While walking left, the soldier shows both left walking frames.
		assertTrue(seen.contains(SpriteStore.get().getSprite("sprites/soldierl1.png")));
		assertTrue(seen.contains(SpriteStore.get().getSprite("sprites/soldierl2.png")));
	}

	@Test
	void spaceFiresOneShotPerPressWhereTheSoldierLastWalked() {
		Game game = new Game();
		key(game, KeyEvent.VK_RIGHT, true);
		game.update(100);
		key(game, KeyEvent.VK_RIGHT, false);
		frames(game, 3, 100);
		key(game, KeyEvent.VK_SPACE, true);
		// A second press without a release finds fireHeld set, so it adds no shot.
		key(game, KeyEvent.VK_SPACE, true);
		frames(game, 2, 100);
		List<ShotEntity> shots = all(game, ShotEntity.class);
		assertEquals(1, shots.size());
		// The shot started 15 pixels into the soldier's tile at x = 80 and flew right, the way he
		// last walked.
		assertEquals(80 + 15 + 60, shots.get(0).getX());
		assertEquals(40 + 15, shots.get(0).getY());
		key(game, KeyEvent.VK_SPACE, false);
		// A release followed by a press fires again.
		key(game, KeyEvent.VK_SPACE, true);
		game.update(1);
		assertEquals(2, all(game, ShotEntity.class).size());
		// both leave by the right edge and are removed
		frames(game, 30, 100);
		assertTrue(all(game, ShotEntity.class).isEmpty());
	}

	@Test
	void patrollerLoopsItsPathAndDiesToShotsBeforeLevelFour() {
		Game game = new Game();
		Enemy1Entity patroller = all(game, Enemy1Entity.class).get(0);
		frames(game, 20, 50);
		assertEquals(5 * 40, patroller.getY());
		frames(game, 100, 50);
		assertEquals(9 * 40, patroller.getX());
		assertEquals(3 * 40, patroller.getY());
		shoot(game, patroller);
		// The hit removes the patroller and the shot alike.
		assertFalse(game.entities.contains(patroller));
		assertTrue(all(game, ShotEntity.class).isEmpty());

		// The patroller is built with the level number, and on level 4 it survives a hit that
		// still uses up the shot.
		game.loadLevel(4);
		patroller = all(game, Enemy1Entity.class).get(0);
		shoot(game, patroller);
		assertTrue(game.entities.contains(patroller));
		assertTrue(all(game, ShotEntity.class).isEmpty());
	}

	@Test
	void guardWalksItsWholePathSkippingWallsThenStandsAndSwallowsShots() {
		Game game = new Game();
		game.loadLevel(3);
		Enemy3Entity guard = all(game, Enemy3Entity.class).get(0);
		// 200 frames of 50 ms let the guard walk its whole path before the check.
		frames(game, 200, 50);
		assertEquals(8 * 40, guard.getX());
		assertEquals(6 * 40, guard.getY());
		shoot(game, guard);
		assertTrue(game.entities.contains(guard));
		assertTrue(all(game, ShotEntity.class).isEmpty());
	}

	@Test
	void sniperFiresTowardTheSoldierAndFallsToTwoShots() {
		Game game = new Game();
		game.loadLevel(2);
		Enemy2Entity sniper = all(game, Enemy2Entity.class).get(1);
		// One millisecond short of the fire time crosses no multiple. The next 1 ms frame crosses
		// it, and both snipers fire, in list order.
		game.update(sniper.getFireTime() - 1);
		assertTrue(all(game, Shot2Entity.class).isEmpty());
		game.update(1);
		assertEquals(2, all(game, Shot2Entity.class).size());
		Shot2Entity left = all(game, Shot2Entity.class).get(0);
		// the soldier is farther off the sniper at (5, 12) in the y, so it fires up
		Shot2Entity shot = all(game, Shot2Entity.class).get(1);
		game.update(100);
		assertEquals(5 * 40 + 15, shot.getX());
		// The shot has moved 30 pixels up from its start, 15 pixels into the sniper's tile.
		assertEquals(12 * 40 + 15 - 30, shot.getY());
		shoot(game, sniper);
		// The first hit only changes the sniper's sprite, and the second one removes it.
		assertSame(SpriteStore.get().getSprite("sprites/sniperhit1.png"), sniper.sprite);
		shoot(game, sniper);
		assertFalse(game.entities.contains(sniper));
		// the shot of the sniper at (17, 2) leaves by the left edge and is removed
		frames(game, 30, 100);
		assertFalse(game.entities.contains(left));
	}

	@Test
	void spikesGoUpAndDownEachSecond() throws InterruptedException {
		Game game = new Game();
		game.loadLevel(3);
		SpikeEntity spike = all(game, SpikeEntity.class).get(0);
		game.ship.x = spike.x;
		game.ship.y = spike.y;
		// The spike rises and hurts the soldier standing on it in the same frame.
		game.update(10);
		assertTrue(spike.getSpike());
		assertSame(SpriteStore.get().getSprite("sprites/spikeup.png"), spike.sprite);
		assertEquals(2, game.health);
		// the hurt is over, and the spikes are still up
		game.update(1000);
		assertTrue(spike.getSpike());
		assertEquals(1, game.health);
		// SpikeEntity.move gets no frame time, so the test waits in real time before the spike
		// lowers.
		Thread.sleep(1000);
		game.update(1000);
		assertFalse(spike.getSpike());
		assertSame(SpriteStore.get().getSprite("sprites/spikedown.png"), spike.sprite);
		assertEquals(1, game.health);
	}

	@Test
	void damageCostsOnePointPerHurtAndNoHealthEndsTheGameUntilAKey() {
		Game game = new Game();
		Enemy1Entity patroller = all(game, Enemy1Entity.class).get(0);
		game.ship.x = patroller.x;
		game.ship.y = patroller.y;
		game.update(1);
		assertEquals(2, game.health);
		game.notifyDamage();
		// A direct notifyDamage during the hurt costs nothing.
		assertEquals(2, game.health);
		game.ship.x = 40;
		game.ship.y = 40;
		// This frame ends the hurt, so the sniper shot placed on the soldier costs the next point.
		game.update(1000);
		game.entities.add(new Shot2Entity(game, "sprites/shot2.png", 40, 40, 0, 0));
		game.update(1);
		assertEquals(1, game.health);
		game.update(1000);
		game.notifyDamage();
		assertEquals(0, game.health);
		double x = patroller.x;
		frames(game, 5, 100);
		// At zero health the message freezes the world, so the patroller does not move.
		assertEquals(x, patroller.x);
		// Any key, here A, restarts at level 1 with 3 health.
		key(game, KeyEvent.VK_A, true);
		game.update(1);
		assertNull(game.message);
		assertEquals(1, game.level);
		assertEquals(3, game.health);
	}

	@Test
	void eachExitLoadsTheNextLevelAndTheFifthWins() {
		Game game = new Game();
		for (int level = 1; level <= 5; level++) {
			assertEquals(level, game.level);
			// Tile (18, 13) is taken as the exit in every level, so each update there loads the
			// next level, and on level 5 it shows the win message.
			game.ship.x = 18 * 40;
			game.ship.y = 13 * 40;
			game.update(1);
		}
		assertEquals(5, game.level);
		assertTrue(game.message.startsWith("You won"));
		key(game, KeyEvent.VK_SPACE, true);
		game.update(1);
		assertEquals(1, game.level);
		assertNull(game.message);
	}
}
