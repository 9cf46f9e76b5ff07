/**
 * An enemy which moves in a certain path
 */

public class Enemy1Entity extends Entity {
    /** The game in which this entity exists */
    private Game game;
    /** The index of current step of the path */
    private int steps = 0;
    /** The next destination */
    double dest = 0;
    /** Which level this entity is on */
    private int level = 0;
    
    public Enemy1Entity(Game g, String r, int newX, int newY, int lvl) {
        super(r, newX, newY);
        game = g;
        level = lvl;
    }
    
    /**
     * Follows path one 40-pixel tile per entry ('l', 'r', 'u' or 'd'). After the last entry, steps
     * wraps to 0, so the route loops. An empty path throws on path[0].
     */
    public void move(long delta, char[] path) {
        //bounds check
    	if(steps > path.length - 1) {
    		steps = 0;
    	}
    	
    	//grid based movement, remember to calc dest before calling move
        switch(path[steps]) {
        case 'l':
            // A new target is set only while the entity is exactly on a tile edge; between tiles,
            // dest keeps the old target. Example: x = 120 moving left gives dest = 80.
            if(x % 40 == 0) {
                dest = x - 40;
            }
            break;
        case 'r':
            if(x % 40 == 0) {
                dest = x + 40;
            }
            break;
        case 'u':
            if(y % 40 == 0) {
                dest = y - 40;
            }
            break;
        case 'd':
            if(y % 40 == 0) {
                dest = y + 40;
            }
            break;
        }
        super.move(delta, path[steps], dest);
        
        // Exact equality works here because Entity.move snaps x or y onto dest on arrival.
        if((path[steps] == 'l' || path[steps] == 'r') && x == dest) {
            steps++;
        }
        else if((path[steps] == 'u' || path[steps] == 'd') && y == dest) {
            steps++;
        }
    }
    
    /**
     * On collision
     */
    @Override
    public void collidedWith(Entity other) {
    	//if it's player, starts animation to hurt him
        if (other instanceof ShipEntity) {
            game.notifyDamage();
        }
        //on levels 4 and 5, this enemy doesn't get destroyed
        if (other instanceof ShotEntity && (level == 4 || level == 5)) {
            game.removeEntity(other);
            ((ShotEntity) other).setUsed(true);
        }
        //on all other levels, the shot destroys this enemy
        else if(other instanceof ShotEntity){
            game.removeEntity(this);
            game.removeEntity(other);
            ((ShotEntity) other).setUsed(true);
        }
    }
}
