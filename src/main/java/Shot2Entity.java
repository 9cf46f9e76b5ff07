/**
 * An entity representing a shot which hurts the player
 *
 */
public class Shot2Entity extends Entity {
	/** The speed at which the shot moves */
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
	 * Create a new shot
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
	public Shot2Entity(Game g, String r, int newX, int newY, int xDir, int yDir) {
		super(r, newX, newY);
		game = g;
		// Velocity is in pixels per second: xDir = -1 gives xSpeed = -300. It is stored as an int,
		// so any fraction is dropped.
		xSpeed = (int) (moveSpeed * xDir);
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
		// remove the shot if it heads off the screen
		if (x < -100 || x > 900 || y < -100 || y > 700) {
			// Shots more than 100 pixels past any edge of the 800 by 600 screen are removed here.
			// The position is still updated later in this same call.
			game.removeEntity(this);
		}
		// long arithmetic with integer division. Example: delta = 16 and xSpeed = 300 give 4800 /
		// 1000 = 4 pixels, not 4.8.
		x += (delta * xSpeed) / 1000;
		y += (delta * ySpeed) / 1000;
	}

	/**
	 * Notification that the shot has collided with something
	 * 
	 * @param other
	 *            The entity with which the shot has collided
	 */
	@Override
	public void collidedWith(Entity other) {
		// prevents double hits, if we've already hit something, don't collide
		if (used) {
			// used stays true after the first hit, so later overlaps before removal cause no
			// further damage.
			return;
		}
		// if we've hit the player, hurt him
		if (other instanceof ShipEntity) {
			// remove the shot
			game.removeEntity(this);
			game.notifyDamage();
			used = true;
		}
	}
}
