import java.awt.Image;

//
// class foodBoy
//
// data class to describe the hero (ie. food boy)
//
class foodBoy
{
    /**
     * These two constants size the pic array: 4 modes by 6 animation frames.
     */
    static final int NUM_FB_MODES = 4;
    static final int MAX_FB_MODE_ANIMS = 6;
    static final float MOUTH_X1 = 16, MOUTH_X2 = 42;
    static final int INJURY_LENGTH = 75; // how long injuries last!
    // position fields
    vertex2d pos = new vertex2d();
    vertex2d old_pos = new vertex2d();
    vertex2d vel = new vertex2d();
    float radius = 36;
    int active = 0; // non-zero active, 0 not drawn, 2 injured, 3 dead
    int credits = 3; // number of lifes
    int animCounter = 0; // animation counter
    // scoring fields
    long score = 0;
    int curLevel = 0;    
    int numMissed = 0;
    int curStreak = 0;
    int bestStreak = 0;
    // graphics fields
    Image pic[][] = new Image[NUM_FB_MODES][MAX_FB_MODE_ANIMS]; // 0=normal, 1=eating, 2=disgust, 3=dead
    // animation setting
    public boolean animActive = false;
    public boolean animReverse = false;

    // contructors
    public foodBoy() {}
    public foodBoy(vertex2d nPos, int nCredits, int nCurLevel) { pos = nPos; credits = nCredits; curLevel=nCurLevel; }

    // public functions
    public void preActivate()
    {
        score = 0;
        animCounter = 0; animActive = false; animReverse = false;
        curLevel = 0; active = 1; credits = 3;
        // With radius 36 this gives x = 124 and y = 168.
        pos.x = 160 - 2*radius + radius; pos.y = 240 - 2*radius;
        old_pos = pos;
    }
    public void die()
    {
        active = 0;
        animCounter = 0;
        // Unlike injure(), this has no floor at zero.
        credits--;
    }
    public void live()
    {
        active = 1;
        animCounter = 0;
    }
    public void injure()
    {
        active = 2;
        animCounter = 0;
        credits--;
        // Credits never stay below zero here; running out marks the hero dead, state 3.
        if( credits < 0 ) { credits = 0; active = 3; }
        curStreak = 0;
    }


}// foodBoy
