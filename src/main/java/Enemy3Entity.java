/**
 * An enemy which moves in a certain path and stops at walls.
 */

public class Enemy3Entity extends Entity {
    /** The game in which this entity exists */
    private Game game;
    /** The index of current step of the path */
    private int steps = 0;
    /** The next destination */
    double dest = 0;
    /** A grid representing the currently loaded map */
    private int[][] currentMap = new int[15][20];
    
    /**
     * Copies the map as 15 rows by 20 columns, indexed [y][x] in tiles. The map must be at least
     * that size, and later changes to it are not seen here.
     */
    public Enemy3Entity(Game g, String r, int newX, int newY, int[][] map) {
        super(r, newX, newY);
        game = g;
        for(int i = 0; i < 20; i++) {
        	for(int j = 0; j < 15; j++) {
        		currentMap[j][i] = map[j][i];
        	}
        }
    }
    
    /**
     * The path does not loop. Once every entry has been walked or skipped, the enemy stays put.
     */
    public void move(long delta, char[] path) {
    	int xGrid = (int)(x/40);
    	int yGrid = (int)(y/40);
        //bounds check
    	if(steps > path.length - 1) {
    		return;
    	}
    	//grid based movement, remember to calc dest before calling move
        switch(path[steps]) {
        case 'l':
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
        // Only the axis being travelled uses the target tile. Example: x = 120 moving right gives
        // dest = 160 and xGrid = 4.
        if(path[steps] == 'l' || path[steps] == 'r') {
        	xGrid = (int)(dest/40);
        }
        if(path[steps] == 'u' || path[steps] == 'd') {
        	yGrid = (int)(dest/40);
        }
        //collision detection for walls
        if(path[steps] == 'u' && currentMap[yGrid][xGrid] == 1) {
        	steps++;
        	return;
        }
        else if(path[steps] == 'd' && currentMap[yGrid][xGrid] == 1) {
        	steps++;
        	return;
        }
        else if(path[steps] == 'l' && currentMap[yGrid][xGrid] == 1) {
        	steps++;
        	return;
        }
        else if(path[steps] == 'r' && currentMap[yGrid][xGrid] == 1) {
        	steps++;
        	return;
        }
        super.move(delta, path[steps], dest);
        
        if((path[steps] == 'l' || path[steps] == 'r') && x == dest) {
            steps++;
        }
        else if((path[steps] == 'u' || path[steps] == 'd') && y == dest) {
        	steps++;
        }
    }
    /**
     * On collision with another entity
     */
    @Override
    public void collidedWith(Entity other) {
    	//if it's player, starts animation to hurt him
        if (other instanceof ShipEntity) {
            game.notifyDamage();
        }
        //shots are absorbed, this enemy is never destroyed
        if(other instanceof ShotEntity){
            game.removeEntity(other);
            ((ShotEntity) other).setUsed(true);
        }
    }
}
