import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * The main class of the game. It loads the levels, keeps the entities and
 * runs the game loop that moves and draws them.
 */
public class Game extends Canvas {
	/** The colours of the tiles: 0 floor, 1 wall, 2 exit */
	private static final Color[] TILE_COLORS = { Color.BLACK, Color.DARK_GRAY, Color.GREEN };
	/** The map of the current level, 15 rows by 20 columns, indexed [y][x] */
	int[][] map = new int[15][20];
	/** The entities that exist in the game */
	ArrayList<Entity> entities = new ArrayList<Entity>();
	/** The entities to remove at the end of this frame */
	private ArrayList<Entity> removeList = new ArrayList<Entity>();
	/** The path of each patroller and guard, read from the level file */
	private HashMap<Entity, char[]> paths = new HashMap<Entity, char[]>();
	/** The player's soldier */
	ShipEntity ship;
	/** The number of the current level */
	int level;

	/**
	 * Create the game on level 1. No display is needed until the game loop
	 * starts.
	 */
	public Game() {
		setPreferredSize(new Dimension(800, 600));
		setIgnoreRepaint(true);
		loadLevel(1);
	}

	/**
	 * Load a level file: 15 lines of 20 tiles, then one path line for each
	 * patroller and guard in reading order.
	 * 
	 * @param lvl
	 *            The number of the level to load
	 */
	void loadLevel(int lvl) {
		level = lvl;
		entities.clear();
		paths.clear();
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass()
				.getClassLoader().getResourceAsStream("levels/level" + lvl + ".txt")))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Failed to read level " + lvl, e);
		}
		// the whole map is read first, because the soldier and guards copy it
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 20; x++) {
				char c = lines.get(y).charAt(x);
				map[y][x] = Character.isDigit(c) ? c - '0' : 0;
			}
		}
		int nextPath = 15;
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 20; x++) {
				Entity entity = null;
				switch (lines.get(y).charAt(x)) {
				case 'P':
					ship = new ShipEntity(this, "sprites/soldierd.png", x * 40, y * 40, map);
					ship.setMovement(160);
					entity = ship;
					break;
				case 'A':
					entity = new Enemy1Entity(this, "sprites/man1d.gif", x * 40, y * 40, lvl);
					break;
				case 'B':
					entity = new Enemy3Entity(this, "sprites/man1d.gif", x * 40, y * 40, map);
					break;
				case 'S':
					entity = new Enemy2Entity(this, "sprites/sniper.png", x * 40, y * 40);
					break;
				case 'T':
					entity = new SpikeEntity(this, "sprites/spikedown.png", x * 40, y * 40);
					break;
				}
				if (entity instanceof Enemy1Entity || entity instanceof Enemy3Entity) {
					entity.setMovement(80);
					paths.put(entity, lines.get(nextPath++).toCharArray());
				}
				if (entity != null) {
					entities.add(entity);
				}
			}
		}
	}

	/**
	 * Queue an entity to leave the game at the end of this frame
	 * 
	 * @param entity
	 *            The entity to remove
	 */
	public void removeEntity(Entity entity) {
		removeList.add(entity);
	}

	/**
	 * Notification that the player has been hurt
	 */
	public void notifyDamage() {
	}

	/**
	 * Draw the map and then every entity
	 * 
	 * @param g
	 *            The graphics context on which to draw
	 */
	void draw(Graphics g) {
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 20; x++) {
				g.setColor(TILE_COLORS[map[y][x]]);
				g.fillRect(x * 40, y * 40, 40, 40);
			}
		}
		for (Entity entity : entities) {
			entity.draw(g);
		}
	}

	/**
	 * The game loop: each frame works out the time since the last one, draws
	 * the game through a buffer strategy and sleeps about 10 ms.
	 */
	public void gameLoop() {
		createBufferStrategy(2);
		BufferStrategy strategy = getBufferStrategy();
		long lastLoopTime = System.currentTimeMillis();
		while (true) {
			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime += delta;
			entities.removeAll(removeList);
			removeList.clear();
			Graphics g = strategy.getDrawGraphics();
			draw(g);
			g.dispose();
			strategy.show();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Open the window and start the game
	 */
	public static void main(String[] args) {
		Game game = new Game();
		JFrame frame = new JFrame("Top-down soldier");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.add(game);
		frame.pack();
		frame.setVisible(true);
		game.requestFocus();
		game.gameLoop();
	}
}
