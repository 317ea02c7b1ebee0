//
// class foodObject
//
// a piece of food in the game
//

class foodObject
{
    static final int MAX_FOOD_TYPES = 4;
    static final int BASE_FOOD_SCORE = 100;
    static final int FOOD_TYPE_BURGER = 0;
    static final int FOOD_TYPE_HOTDOG = 1;
    static final int FOOD_TYPE_BOMB = 2;
    static final float SWALLOW_SPEED = 4.0f;
    public float radius = 10;
    public vertex2d pos = new vertex2d();
    public vertex2d vel = new vertex2d();
    public int x_old=0, y_old=0;
    public int type = FOOD_TYPE_BURGER;
    public int active = 0; // 2 if getting eaten, 1 if falling, 0 if dead
    public int points = BASE_FOOD_SCORE*5;

    // functions
    public void activate()
    {
	// Truncating a random value in [0,1) times three gives type 0, 1 or 2: burger, hotdog or bomb.
	type = (int)( (float)Math.random() * 3.0 );
	// Non-bomb food scores 100 times one more than its type, so a burger scores 100 and a hotdog
	// 200; a bomb costs 500.
	points = type != FOOD_TYPE_BOMB ? BASE_FOOD_SCORE*(type+1) : -5*BASE_FOOD_SCORE;
	pos.x = (float)Math.random() * 290 + 10;
	pos.y = -20;
	vel.x = 0;
	vel.y = (float)Math.random() * 2 + 1;
	active = 1;
    }
    public void activate(int level)
    {
	type = (int)( (float)Math.random() * 3.0 );
	points = type != FOOD_TYPE_BOMB ? BASE_FOOD_SCORE*(type+1) : -5*BASE_FOOD_SCORE;
	// Unlike the other overload, x spans -20 up to 300.
	pos.x = (float)Math.random() * 320 - 20;
	pos.y = -20;
	vel.x = 0;
	// Fall speed is 1 to 2.5 plus 0.035 per level; at level 20 that adds 0.7, giving 1.7 to 3.2.
	vel.y = (float)Math.random()*1.5f + 1 + level*0.035f;
	active = 1;
    }
    public void die()
    {
	active = 0;
    }
    public void swallow()
    {
	vel.y = SWALLOW_SPEED;
	active = 2;
    }
    public void digested()
    {
	active = 0;
    }

    // constructors
    public foodObject() {}

}// foodObject
