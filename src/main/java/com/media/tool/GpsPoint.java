/*
 * Plain data holder for one GPS sample (time, position, altitude, satellite count, angle and
 * speed), with toString for logging.
 */
package com.media.tool;

public class GpsPoint {
    public int timestamp;
    public double latitude;
    public double longitude;
    public int altitude;
    public int satelliteCount;
    public int angle; 
    public int speed;
        
    public static int sampleCount;

    @Override
    public String toString()
    {
        return "[time = " + timestamp + ", latitude = " + latitude + ", longitude = " + longitude 
            + ", altitude = " + altitude + ", angle = " + angle + ", speed = " + speed + "]";
    }
    
}
