//
// class AverageTimer
//
// keeps the last few frame times and hands back their average, in milliseconds
//

class AverageTimer
{
    static final int NUM_SAMPLES = 10;
    long lastTime;
    long samples[] = new long[NUM_SAMPLES];
    int numSamples = 0;
    int nextSample = 0;

    // constructors
    public AverageTimer(long startTime) { lastTime = startTime; }

    // public functions
    public float deltaT(long curTime)
    {
        samples[nextSample] = curTime - lastTime;
        nextSample = (nextSample + 1) % NUM_SAMPLES;
        if( numSamples < NUM_SAMPLES ) numSamples++;
        lastTime = curTime;

        long total = 0;
        for( int c = 0; c < numSamples; c++ ) total += samples[c];
        return (float)total / numSamples;
    }

}// AverageTimer
