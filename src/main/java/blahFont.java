import java.awt.Image;

//
// class blahFont
//
// typical font of 10x12s for blah blah messages
//

class blahFont
{
    static final int DEFAULT_WIDTH = 10;
    static final int DEFAULT_HEIGHT = 12;
    int width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
    /**
     * One image slot for each 8-bit character code, 0 to 255.
     */
    Image[] pic = new Image[256];

    // public functions
    int getWidth() { return width; }
    int getHeight() { return height; }
    
    // contructor
    public blahFont()
    {
    }
    
}// blahFont
