//
// class vertex2d
//
// used to easily hold common elements in pairs for use in 2d problems
// vertex, velocity, acceleration, etc.
//

class vertex2d
{
    public float x = 0, y = 0;

    // constructors
    public vertex2d() {}
    /**
     * Fields are public and mutable, so every holder of an instance sees changes.
     */
    public vertex2d(float vx, float vy) { x=vx; y=vy; }

}// vertex2d
