/*
 * Loads a level text file into a 15 by 20 tile map and a list of entities, then runs a fixed-order
 * frame. The AWT key thread only sets boolean flags through KeyInputHandler, and update reads
 * them. Each frame steps the soldier one tile at a time, moves each enemy, trap and shot, tells
 * each touching pair of entities, and at the end drops the entities queued through removeEntity.
 * Removal waits until then because entities call removeEntity and notifyDamage while the frame is
 * still going through the list. While message is non-null nothing moves, and the next key press
 * resets health and reloads level 1. draw paints the tiles, then the entities, then the text.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
	/** The soldier's health */
	int health = 3;
	/** The time in ms left of the soldier's hurt, during which damage counts for nothing */
	private long hurtTime;
	/** The message shown while the game waits for a key, null while it is played */
	String message;
	/** True when a key was pressed since the message was shown */
	private boolean anyKeyPressed;
	/** The time in ms since the level started */
	private long levelTime;
	/** The arrow keys held down, set by the key listener and read by the game loop */
	private boolean leftPressed, rightPressed, upPressed, downPressed;
	/** True while space is held down */
	private boolean fireHeld;
	/** True when space was pressed and the shot is not yet fired */
	private boolean firePressed;
	/** The direction in which the soldier walks to dest, 0 while he stands */
	private char direction;
	/** The x or y of the tile the soldier walks to */
	private double dest;
	/** The direction in the x and the y of the soldier's last walk */
	private int xFace = 0, yFace = 1;

	/**
	 * Create the game on level 1. No display is needed until the game loop
	 * starts.
	 */
	public Game() {
		// 800 by 600 is exactly 20 by 15 tiles of 40 pixels, so tile (x, y) starts at pixel (x*40,
		// y*40).
		setPreferredSize(new Dimension(800, 600));
		// Only gameLoop paints, through the buffer strategy, so AWT repaint requests are ignored.
		setIgnoreRepaint(true);
		addKeyListener(new KeyInputHandler());
		// Loading here means ship and entities are already set before the first update, which uses
		// ship directly.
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
		levelTime = 0;
		// Both collections are cleared, so no entity or path carries over from the previous level.
		entities.clear();
		paths.clear();
		ArrayList<String> lines = new ArrayList<String>();
		// An IOException while reading becomes an unchecked exception, so loadLevel declares none.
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
				// A digit is the tile type that indexes TILE_COLORS, and every other character
				// counts as floor (0). So the letters that place entities always stand on floor.
				map[y][x] = Character.isDigit(c) ? c - '0' : 0;
			}
		}
		// Path lines follow the 15 map lines. They are taken in the order that A and B letters are
		// met, row by row and left to right, so the second such letter gets line index 16.
		int nextPath = 15;
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 20; x++) {
				Entity entity = null;
				switch (lines.get(y).charAt(x)) {
				case 'P':
					// A letter in column 1 of row 1 puts its entity at pixel (40, 40).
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
				// Only patrollers and guards get movement 80 and a path line. The soldier keeps
				// the 160 set above, and snipers and spikes get neither.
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
		// This only queues the entity, so an entity may call it while update is iterating the
		// list.
		removeList.add(entity);
	}

	/**
	 * Notification that the player has been hurt
	 */
	public void notifyDamage() {
		// For 1000 ms after a hit, further damage is ignored, so touching one enemy over many
		// frames costs one point per second.
		if (hurtTime > 0) {
			return;
		}
		health--;
		hurtTime = 1000;
		// Health at or below zero freezes the world through the message until a key is pressed.
		if (health <= 0) {
			showMessage("Game over! Press any key to start again");
		}
	}

	/**
	 * Stop the game and show a message until a key is pressed
	 * 
	 * @param text
	 *            The message to show
	 */
	private void showMessage(String text) {
		message = text;
		anyKeyPressed = false;
	}

	/**
	 * One frame of the game: the soldier walks and shoots, the enemies, traps
	 * and shots move, and then the entities that touch are told of it.
	 * 
	 * @param delta
	 *            The time in ms since the last frame
	 */
	void update(long delta) {
		// The first key after showMessage restarts from level 1 with full health, after a loss and
		// after a win alike.
		if (message != null) {
			if (anyKeyPressed) {
				message = null;
				health = 3;
				hurtTime = 0;
				loadLevel(1);
			}
			return;
		}
		levelTime += delta;
		// The hurt counts down by frame time and stops at zero.
		hurtTime = Math.max(0, hurtTime - delta);
		// a new step is taken only while the soldier stands on a tile
		if (ship.x % 40 == 0 && ship.y % 40 == 0) {
			// The exit is checked only when the soldier is aligned on a tile. Level 5 ends with a
			// win, and any other level loads the next one. The return skips the rest of the frame,
			// because the entity list has just been replaced.
			if (map[ship.getY() / 40][ship.getX() / 40] == 2) {
				if (level == 5) {
					showMessage("You won! Press any key to start again");
				} else {
					loadLevel(level + 1);
				}
				return;
			}
			// Left wins over right, and any horizontal key wins over the vertical ones, so a step
			// moves on one axis only. With no key held, direction becomes 0 and the soldier stops
			// on this tile.
			int dx = leftPressed ? -1 : rightPressed ? 1 : 0;
			int dy = dx != 0 ? 0 : upPressed ? -1 : downPressed ? 1 : 0;
			direction = dx < 0 ? 'l' : dx > 0 ? 'r' : dy < 0 ? 'u' : dy > 0 ? 'd' : 0;
			if (direction != 0) {
				// The facing keeps the last step even after the soldier stops, and shots use it.
				// The starting values 0, 1 face down.
				xFace = dx;
				yFace = dy;
				// dest is one coordinate on the moving axis. For example, at x = 40 walking right,
				// dest = 80.
				dest = dx != 0 ? ship.x + 40 * dx : ship.y + 40 * dy;
			}
		}
		if (direction != 0) {
			ship.move(delta, direction, dest);
		}
		// The flag is cleared here, so a press fires exactly one shot on the next frame. The shot
		// starts 15 pixels into the soldier's tile and moves along his facing.
		if (firePressed) {
			firePressed = false;
			entities.add(new ShotEntity(this, "sprites/shot.png", ship.getX() + 15,
					ship.getY() + 15, xFace, yFace));
		}
		// by index, as snipers add their shots to the list
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			if (entity instanceof Enemy1Entity) {
				((Enemy1Entity) entity).move(delta, paths.get(entity));
			} else if (entity instanceof Enemy3Entity) {
				((Enemy3Entity) entity).move(delta, paths.get(entity));
			} else if (entity instanceof Enemy2Entity) {
				// fires each time the level's clock passes a multiple of the firing time,
				// along the axis on which the soldier is farther off
				int fireTime = ((Enemy2Entity) entity).getFireTime();
				// Integer division counts the whole periods that have passed, and this count grows
				// only on the frame that crosses a multiple. With fireTime 2000, going from 1990
				// to 2010 turns 0 into 1, so it fires. loadLevel resets levelTime, so firing is
				// timed from the start of the level.
				if (levelTime / fireTime > (levelTime - delta) / fireTime) {
					double dx = ship.x - entity.x;
					double dy = ship.y - entity.y;
					// When |dx| equals |dy|, the shot goes along the y axis.
					boolean alongX = Math.abs(dx) > Math.abs(dy);
					entities.add(new Shot2Entity(this, "sprites/shot2.png", entity.getX() + 15,
							entity.getY() + 15, alongX ? (int) Math.signum(dx) : 0,
							alongX ? 0 : (int) Math.signum(dy)));
				}
			} else if (entity instanceof SpikeEntity) {
				SpikeEntity spike = (SpikeEntity) entity;
				spike.move();
				spike.setSprite(spike.getSpike() ? "sprites/spikeup.png" : "sprites/spikedown.png");
			} else if (entity instanceof ShotEntity) {
				((ShotEntity) entity).move(delta);
			} else if (entity instanceof Shot2Entity) {
				((Shot2Entity) entity).move(delta);
			}
			entity.doLogic();
		}
		// Starting j after i tests each unordered pair once, and both entities are told. Entities
		// queued for removal are still in the list here, so they can still collide in this frame.
		for (int i = 0; i < entities.size(); i++) {
			for (int j = i + 1; j < entities.size(); j++) {
				Entity me = entities.get(i);
				Entity him = entities.get(j);
				if (me.collidesWith(him)) {
					me.collidedWith(him);
					him.collidedWith(me);
				}
			}
		}
		// Removal happens only after both loops, so no loop ever sees the list shrink.
		entities.removeAll(removeList);
		removeList.clear();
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
				// The tile value picks the colour: 0 floor, 1 wall, 2 exit.
				g.setColor(TILE_COLORS[map[y][x]]);
				g.fillRect(x * 40, y * 40, 40, 40);
			}
		}
		for (Entity entity : entities) {
			// the soldier blinks while he is hurt
			if (entity != ship || hurtTime / 100 % 2 == 0) {
				entity.draw(g);
			}
		}
		g.setColor(Color.WHITE);
		g.drawString("Health: " + health, 10, 25);
		if (message != null) {
			g.drawString(message, 290, 300);
		}
	}

	/**
	 * The game loop: each frame works out the time since the last one, draws
	 * the game through a buffer strategy and sleeps about 10 ms.
	 */
	public void gameLoop() {
		// The component must be displayable by now, so main calls this only after the frame is
		// shown.
		createBufferStrategy(2);
		BufferStrategy strategy = getBufferStrategy();
		long lastLoopTime = System.currentTimeMillis();
		while (true) {
			long delta = System.currentTimeMillis() - lastLoopTime;
			// Adding delta makes lastLoopTime equal to the time just read, so no time is lost
			// between frames.
			lastLoopTime += delta;
			update(delta);
			Graphics g = strategy.getDrawGraphics();
			draw(g);
			// Each frame's graphics are disposed before show puts the drawn buffer on screen.
			g.dispose();
			strategy.show();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Keeps the state of the keys for the game loop. The key thread changes
	 * no list.
	 */
	private class KeyInputHandler extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// Every key counts, arrows included, for leaving a message.
			anyKeyPressed = true;
			setKey(e.getKeyCode(), true);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			setKey(e.getKeyCode(), false);
		}

		private void setKey(int code, boolean pressed) {
			switch (code) {
			case KeyEvent.VK_LEFT:
				leftPressed = pressed;
				break;
			case KeyEvent.VK_RIGHT:
				rightPressed = pressed;
				break;
			case KeyEvent.VK_UP:
				upPressed = pressed;
				break;
			case KeyEvent.VK_DOWN:
				downPressed = pressed;
				break;
			case KeyEvent.VK_SPACE:
				// one shot per press, however long space is held
				firePressed |= pressed && !fireHeld;
				fireHeld = pressed;
				break;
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
		// Focus sends key events to the canvas and its listener.
		game.requestFocus();
		// gameLoop never returns, so the main thread runs the game from here on.
		game.gameLoop();
	}
}
