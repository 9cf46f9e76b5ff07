import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An entity represents any element that appears in the game. The
 * entity is responsible for resolving collisions and movement
 * based on a set of properties defined either by subclass or externally.
 */
public abstract class Entity {
	/** The current x location of this entity */
	protected double x;
	/** The current y location of this entity */
	protected double y;
	/** The sprite that represents this entity */
	protected Sprite sprite;
	/** The speed at which this entity travels */
	protected double v;
	/** The rectangle defining this entity */
	private Rectangle me = new Rectangle();
	/** The rectangle defining the other entity */
	private Rectangle him = new Rectangle();
	/**
	 * Controls the alterating sprites of characters
	 */
	private boolean whichStepL;
	private boolean whichStepR;
	private boolean whichStepU;
	private boolean whichStepD;

	private boolean stepL;
	private boolean stepR;
	private boolean stepU;
	private boolean stepD;

	/**
	 * Create a new entity to be displayed
	 * 
	 * @param r
	 *            The resource reference to the image to be displayed by this
	 *            entity
	 * @param newX
	 *            The initial x location of this entity
	 * @param newY
	 *            The initial y location of this entity
	 */
	public Entity(String r, int newX, int newY) {
		// keep track of variables
		x = newX;
		y = newY;
		sprite = SpriteStore.get().getSprite(r);
	}

	/**
   * Requests that this entity move itself towards its destination.
   * Movement is rectilinear and does not allow for diagonal movement.
   * @param delta The amount of time that has passed in milliseconds
   * @param direct The char signifying direction
   * 	'l' = left, 'r' = right, 'u' = up, 'd' = down
   * @param dest The destination of movement
   */
	public void move(long delta, char direct, double dest) {
		// Sprite animation depends on the subclass. ShipEntity uses the whichStep flags, while
		// Enemy1Entity and Enemy3Entity use the step flags and the same man sprites. Any other
		// subclass moves with no sprite change. Each instance keeps its own flags.
		if (this instanceof ShipEntity) {
			// Travel this frame is delta * v / 1000 pixels, because v is in pixels per second and
			// delta is in milliseconds. If that would reach or pass dest, the position snaps onto
			// dest instead. This keeps entities on the 40-pixel grid and lets callers test x ==
			// dest or x % 40 == 0 exactly. Example: v = 100 and delta = 50 give 5 pixels, so at x
			// = 162 moving left to 160 the entity lands on 160. An entity already at dest also
			// takes this branch.
			if (direct == 'l' && (delta * v) / 1000 > x - dest) {
				setSprite("sprites/soldierl.png");
				// Flipping once per tile reached makes the walking frame chosen below alternate
				// from one tile to the next.
				whichStepL = !whichStepL;
				x = dest;
			} else if (direct == 'r' && (delta * v) / 1000 > dest - x) {
				setSprite("sprites/soldierr.png");
				whichStepR = !whichStepR;
				x = dest;
			} else if (direct == 'u' && (delta * v) / 1000 > y - dest) {
				setSprite("sprites/soldieru.png");
				whichStepU = !whichStepU;
				y = dest;
			} else if (direct == 'd' && (delta * v) / 1000 > dest - y) {
				setSprite("sprites/soldierd.png");
				whichStepD = !whichStepD;
				y = dest;
			} else if (direct == 'l') {
				if (whichStepL) {
					setSprite("sprites/soldierl1.png");
				}
				if (!whichStepL) {
					setSprite("sprites/soldierl2.png");
				}
				x -= (delta * v) / 1000;
			} else if (direct == 'r') {
				if (whichStepR) {
					setSprite("sprites/soldierr1.png");
				}
				if (!whichStepR) {
					setSprite("sprites/soldierr2.png");
				}
				x += (delta * v) / 1000;
			} else if (direct == 'u') {
				if (whichStepU) {
					setSprite("sprites/soldieru1.png");
				}
				if (!whichStepU) {
					setSprite("sprites/soldieru2.png");
				}
				y -= (delta * v) / 1000;
			} else if (direct == 'd') {
				if (whichStepD) {
					setSprite("sprites/soldierd1.png");
				}
				if (!whichStepD) {
					setSprite("sprites/soldierd2.png");
				}
				y += (delta * v) / 1000;
			} else {
				// Any other direction leaves the position unchanged.
				System.out.println("Error in Entity.move()");
			}
		} else if (this instanceof Enemy1Entity) {
			if (direct == 'l' && (delta * v) / 1000 > x - dest) {
				setSprite("sprites/man1l.gif");
				stepL = !stepL;
				x = dest;
			} else if (direct == 'r' && (delta * v) / 1000 > dest - x) {
				setSprite("sprites/man1r.gif");
				stepR = !stepR;
				x = dest;
			} else if (direct == 'u' && (delta * v) / 1000 > y - dest) {
				setSprite("sprites/man1u.gif");
				stepU = !stepU;
				y = dest;
			} else if (direct == 'd' && (delta * v) / 1000 > dest - y) {
				setSprite("sprites/man1d.gif");
				stepD = !stepD;
				y = dest;
			} else if (direct == 'l') {
				if (stepL) {
					setSprite("sprites/man2l.gif");
				}
				if (!stepL) {
					setSprite("sprites/man3l.gif");
				}
				x -= (delta * v) / 1000;
			} else if (direct == 'r') {
				if (stepR) {
					setSprite("sprites/man2r.gif");
				}
				if (!stepR) {
					setSprite("sprites/man3r.gif");
				}
				x += (delta * v) / 1000;
			} else if (direct == 'u') {
				if (stepU) {
					setSprite("sprites/man2u.gif");
				}
				if (!stepU) {
					setSprite("sprites/man3u.gif");
				}
				y -= (delta * v) / 1000;
			} else if (direct == 'd') {
				if (stepD) {
					setSprite("sprites/man2d.gif");
				}
				if (!stepD) {
					setSprite("sprites/man3d.gif");
				}
				y += (delta * v) / 1000;
			} else {
				System.out.println("Error in Entity.move()");
			}
		} else if (this instanceof Enemy3Entity) {
			if (direct == 'l' && (delta * v) / 1000 > x - dest) {
				setSprite("sprites/man1l.gif");
				stepL = !stepL;
				x = dest;
			} else if (direct == 'r' && (delta * v) / 1000 > dest - x) {
				setSprite("sprites/man1r.gif");
				stepR = !stepR;
				x = dest;
			} else if (direct == 'u' && (delta * v) / 1000 > y - dest) {
				setSprite("sprites/man1u.gif");
				stepU = !stepU;
				y = dest;
			} else if (direct == 'd' && (delta * v) / 1000 > dest - y) {
				setSprite("sprites/man1d.gif");
				stepD = !stepD;
				y = dest;
			} else if (direct == 'l') {
				if (stepL) {
					setSprite("sprites/man2l.gif");
				}
				if (!stepL) {
					setSprite("sprites/man3l.gif");
				}
				x -= (delta * v) / 1000;
			} else if (direct == 'r') {
				if (stepR) {
					setSprite("sprites/man2r.gif");
				}
				if (!stepR) {
					setSprite("sprites/man3r.gif");
				}
				x += (delta * v) / 1000;
			} else if (direct == 'u') {
				if (stepU) {
					setSprite("sprites/man2u.gif");
				}
				if (!stepU) {
					setSprite("sprites/man3u.gif");
				}
				y -= (delta * v) / 1000;
			} else if (direct == 'd') {
				if (stepD) {
					setSprite("sprites/man2d.gif");
				}
				if (!stepD) {
					setSprite("sprites/man3d.gif");
				}
				y += (delta * v) / 1000;
			} else {
				System.out.println("Error in Entity.move()");
			}
		} else {
			// Same arrival and stepping rules as above, without any sprite change.
			if (direct == 'l' && (delta * v) / 1000 > x - dest) {
				x = dest;
			} else if (direct == 'r' && (delta * v) / 1000 > dest - x) {
				x = dest;
			} else if (direct == 'u' && (delta * v) / 1000 > y - dest) {
				y = dest;
			} else if (direct == 'd' && (delta * v) / 1000 > dest - y) {
				y = dest;
			} else if (direct == 'l') {
				x -= (delta * v) / 1000;
			} else if (direct == 'r') {
				x += (delta * v) / 1000;
			} else if (direct == 'u') {
				y -= (delta * v) / 1000;
			} else if (direct == 'd') {
				y += (delta * v) / 1000;
			} else {
				System.out.println("Error in Entity.move()");
			}
		}
	}

	/**
	 * Set the speed of this entity
	 * 
	 * @param newV
	 *            The speed of this entity (pixels/sec)
	 */
	public void setMovement(double newV) {
		v = newV;
	}

	/**
	 * Get the speed of this entity
	 * 
	 * @return The speed of this entity (pixels/sec)
	 */
	public double getMovement() {
		return v;
	}

	/**
	 * Set the new sprite for this entity
	 * @param r The resource reference of the new sprite image
	 */
	public void setSprite(String r) {
		sprite = SpriteStore.get().getSprite(r);
	}

	/**
	 * Get the x address of this entity
	 * 
	 * @return The x address of this entity
	 */
	public int getX() {
		// The cast truncates toward zero, so drawing and collision use whole pixels while x keeps
		// the fraction.
		return (int) x;
	}

	/**
	 * Get the y address of this entity
	 * 
	 * @return The y address of this entity
	 */
	public int getY() {
		return (int) y;
	}

	/**
	 * Draw this entity to the graphics context provided
	 * 
	 * @param g
	 *            The graphics context on which to draw this entity
	 */
	public void draw(Graphics g) {
		sprite.draw(g, (int) x, (int) y);
	}

	/**
	 * Per-frame logic hook, does nothing by default
	 */
	public void doLogic() {
	}

	/**
	 * Check if this entity collided with another
	 * 
	 * @param other
	 *            THe entity to check collision against
	 * @return True if the entities collide with each other
	 */
	public boolean collidesWith(Entity other) {
		// The two Rectangle fields are reused on every call. Bounds come from each sprite's size
		// at the truncated position.
		me.setBounds((int) x, (int) y, sprite.getWidth(), sprite.getHeight());
		him.setBounds(other.getX(), other.getY(), other.sprite.getWidth(),
				other.sprite.getHeight());

		return me.intersects(him);
	}

	/**
	 * Notification that this entity collided with another.
	 * 
	 * @param other
	 *            The entity with which this entity collided.
	 */
	public abstract void collidedWith(Entity other);
}
