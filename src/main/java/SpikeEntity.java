/**
 * An entity representing a trap which makes spikes go up out of the ground
 * periodically and it hurts if it touches the spikes.
 */
public class SpikeEntity extends Entity {
	/** The game in which the spike exists */
	private Game game;
	/** Boolean of whether the spikes are sticking up or not */
	boolean isSpike;
	/** The last time the spikes went up or down */
	private long lastSpike;
	/** Time between the spikes going up and down */
	private long spikeInterval = 1000;

	/**
	 * Creates a trap which makes spikes come out of the ground
	 *
	 * @param g
	 *            The game where this trap exists
	 * @param r
	 *            The reference of the different sprites of the trap
	 * @param newX
	 *            The initial x location of the trap
	 * @param newY
	 *            The initial y location of the trap
	 */
	public SpikeEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		game = g;
	}

	/**
	 * Toggles the spikes up or down once the interval has passed
	 */
	public void move() {
		// spike cooldown
		if (System.currentTimeMillis() - lastSpike < spikeInterval) {
			return;
		}
		// lower the spikes
		if (System.currentTimeMillis() - lastSpike >= spikeInterval
				&& isSpike) {
			lastSpike = System.currentTimeMillis();
			isSpike = false;
			return;
		}
		// raise the spikes
		else if (System.currentTimeMillis() - lastSpike >= spikeInterval
				&& !isSpike) {
			lastSpike = System.currentTimeMillis();
			isSpike = true;
			return;
		}
		lastSpike = System.currentTimeMillis();
		isSpike = true;
	}

	/**
	 * @return boolean of whether the spikes are there or not
	 */
	public boolean getSpike() {
		return isSpike;
	}

	/**
	 * Notification that the trap has collided with something
	 * 
	 * @param other
	 *            The entity with which the trap has collided
	 */
	@Override
	public void collidedWith(Entity other) {
		// starts animation to hurt the player if the spikes are there and hits trap
		if (other instanceof ShipEntity && isSpike) {
			// Damage is notified only while the spikes are up. A player on lowered spikes is
			// unaffected.
			game.notifyDamage();
		}
	}
}
