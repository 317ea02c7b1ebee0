//
// class hiScore
//

class hiScore
{
    // fields
    String name = "";
    long score;
    int level;
    int bestStreak;

    // constructors
    public hiScore() {}
    public hiScore(String nName, long nScore, int nLevel, int nBestStreak) 
    { 
       // Copies the name into a new String; a null name throws NullPointerException here, so
       // callers must pass one.
       name = new String(nName); 
       score = nScore; 
       level = nLevel;
       bestStreak = nBestStreak;
    }

}// hiScore
