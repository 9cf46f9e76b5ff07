/**
 * An entity representing a shot fired by the player's ship
 *
 */
public class ShotEntity extends Entity {
	/** The speed at which the player's shot moves */
	private double moveSpeed = 300;
	/** Has this shot been used */
	private boolean used = false;
	/** The game in which the shot exists */
	private Game game;
	/** The speed in the x (pixels/sec) */
	private int xSpeed = 0;
	/** The speed in the y (pixels/sec) */
	private int ySpeed = 0;

	/**
	 * Create a new shot from the player
	 *
	 * @param g
	 *            The game in which the shot has been created
	 * @param r
	 *            The reference to the image which represents the shot
	 * @param newX
	 *            The initial x location of the shot
	 * @param newY
	 *            The initial y location of the shot
	 * @param xDir
	 *            The direction of the shot in the x
	 * @param yDir
	 *            The direction of the shot in the y
	 */
	public ShotEntity(Game g, String r, int newX, int newY, int xDir, int yDir) {
		super(r, newX, newY);
		game = g;
		xSpeed = (int) (moveSpeed * xDir);
		// xDir = 1 gives xSpeed = 300 pixels per second. The int field drops any fraction.
		ySpeed = (int) (moveSpeed * yDir);
	}

	/**
	 * When the shot is used so no collision is done the next loop This method
	 * exists due to the behavior when colliding with an object
	 * 
	 * @param b
	 *            Boolean value to use the shot
	 */
	public void setUsed(boolean b) {
		// Enemies set this when they absorb the shot.
		used = b;
	}

	/**
	 * Request that the shot moves itself based on time elapsed. The shot
	 * moves in its x and y direction
	 *
	 * @param delta
	 *            The time that has elapsed since last move
	 */
	public void move(long delta) {
		// remove the shot if it heads off the screen, also move the shot
		if (x < -100 || x > 900 || y < -100 || y > 700) {
			// Shots more than 100 pixels past any edge of the 800 by 600 screen are removed here.
			game.removeEntity(this);
		}
		// Move the shot for x and y direction
		x += (delta * xSpeed) / 1000;
		// Integer division truncates each step. Example: delta = 16 with ySpeed = -300 gives
		// -4800 / 1000 = -4 pixels.
		y += (delta * ySpeed) / 1000;
	}

	/**
	 * Notification that the shot has collided with something; the entity
	 * that was hit handles the collision
	 * 
	 * @param other
	 *            The entity with which the shot has collided
	 */
	@Override
	public void collidedWith(Entity other) {
	}
}
