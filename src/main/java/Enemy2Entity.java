/**
 * A sniper which doesn't move
 */

public class Enemy2Entity extends Entity {
	/** The game in which this entity exists */
	private Game game;
	/** Health of the sniper */
	private int hp = 2;
	double dest = 0;
	/** Firing time of the sniper */
	int firingTime = 1800;

	public Enemy2Entity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		game = g;
	}

	public int getFireTime() {
		return firingTime;
	}

	public void setFireTime(int ft) {
		firingTime = ft;
	}

	public int getHp() {
		return hp;
	}

	@Override
	public void collidedWith(Entity other) {
		// if it's player, starts animation to hurt him
		if (other instanceof ShipEntity) {
			game.notifyDamage();
		}
		// a shot hurts the sniper
		if (other instanceof ShotEntity) {
			game.removeEntity(other);
			((ShotEntity) other).setUsed(true);
			// hp starts at 2. The first shot switches to the hit sprite and the second removes the
			// sniper.
			hp--;
		}
		//update sprite of the sniper
		if (hp == 1) {
			setSprite("sprites/sniperhit1.png");
		}
		if (hp <= 0) {
			game.removeEntity(this);
		}
	}
}
