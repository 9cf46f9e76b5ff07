/**
 * The entity that represents the PC in the game
 * Contains a 2D array mirroring the Game's level map
 * and only allows movement on spaces which are floors.
 */
public class ShipEntity extends Entity {
	/** The game in which the PC exists */
	private Game game;
	/** A 2D array representing the currently loaded map */
	private int[][] currentMap = new int[15][20];

	/**
	 * Create a new entity to represent the player
	 * 
	 * @param g
	 *            The game in which the player entity is being created
	 * @param r
	 *            The sprite to show for the player
	 * @param newX
	 *            The initial x location of the player's ship
	 * @param newY
	 *            The initial y location of the player's ship
	 */
	public ShipEntity(Game g, String r, int newX, int newY, int[][] map) {
		super(r, newX, newY);

		game = g;

		// Copies the map as 15 rows by 20 columns, indexed [y][x]. Later changes to the source map
		// are not seen here.
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 15; j++) {
				currentMap[j][i] = map[j][i];
			}
		}
	}

	/**
	 * Request that the player move
	 * 
	 * @param delta
	 *            The amount of time that has passed in milliseconds
	 */
	@Override
	public void move(long delta, char direct, double dest) {
		// The checked tile is the current tile on the other axis and the dest tile on the moving
		// axis. Example: x = 200 moving right to dest 240 checks column 6. A dest outside the 20
		// by 15 grid throws.
		int xGrid = (int) (x / 40);
		int yGrid = (int) (y / 40);
		if (direct == 'l' || direct == 'r') {
			xGrid = (int) (dest / 40);
		}
		if (direct == 'u' || direct == 'd') {
			yGrid = (int) (dest / 40);
		}
		// only tiles 0 and 2 can be walked on
		if (direct == 'r' && currentMap[yGrid][xGrid] != 0
				&& currentMap[yGrid][xGrid] != 2) {
			// A blocked move returns before Entity.move, so neither position nor sprite changes.
			return;
		} else if (direct == 'l' && currentMap[yGrid][xGrid] != 0
				&& currentMap[yGrid][xGrid] != 2) {
			return;
		} else if (direct == 'u' && currentMap[yGrid][xGrid] != 0
				&& currentMap[yGrid][xGrid] != 2) {
			return;
		} else if (direct == 'd' && currentMap[yGrid][xGrid] != 0
				&& currentMap[yGrid][xGrid] != 2) {
			return;
		}
		super.move(delta, direct, dest);
	}

	/**
	 * The player does nothing on collision; the other entities handle it.
	 * 
	 * @param other
	 *            The entity with which the player collided
	 */
	@Override
	public void collidedWith(Entity other) {
	}
}
