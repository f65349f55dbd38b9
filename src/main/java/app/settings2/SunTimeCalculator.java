/*
 * Computes sunrise and sunset times for a date and position: getSunriseSunset turns the date into
 * whole days since 2000-01-01, computeSunTimes finds solar noon and half the day length from the
 * sun's position, and formatTime renders both hours as H:mm strings in a map. Intermediate results
 * travel through public static fields rather than return values: computeSunPosition writes
 * longitude and distance, computeEquatorial reads them and writes rightAscension and declination,
 * and computeSunTimes reads those and writes sunrise and sunset. Each step must therefore run
 * right after the one before it, and every caller shares these fields.
 */
package app.settings2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public abstract class SunTimeCalculator {
    /**
     * Shared outputs: sunrise and sunset in hours before formatTime's shift, rightAscension and
     * declination in degrees, and the sun's own longitude and distance from computeSunPosition.
     */
    public static Double sunrise = 0.0;
    public static Double sunset = 0.0;
    public static Double rightAscension = 0.0;
    public static Double declination = 0.0;
    public static Double distance = 0.0;
    public static Double longitude = 0.0;
    public static Double inverseFullCircle = Double.valueOf(1.0 / 360);
    public static Double radToDeg = Double.valueOf(180 / Math.PI);
    public static Double degToRad = Double.valueOf(Math.PI / 180);

    /**
     * Whole days from local midnight 2000-01-01, parsed in the default time zone, to the date,
     * truncated toward zero: 2000-01-03 12:00 local gives 216000000 ms, or 2.5 days, and thus 2.
     * Dates before 2000 give negative counts.
     */
    public static long daysSinceEpoch(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long elapsed = 0L;
        try {
            elapsed = date.getTime() - simpleDateFormat.parse("2000-01-01").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return elapsed / 1000 / 60 / 60 / 24;
    }

    /**
     * A linear angle in the day count, reduced to [0, 360) by normalizeDegrees.
     */
    public static Double toSidereal(Double days) {
        return normalizeDegrees(days * 0.985647352 + 818.9874);
    }

    /**
     * Runs computeSunTimes with a fixed zenith value and the correction flag on, then reads the
     * static sunrise and sunset it left behind and formats them under the keys sunRise and sunSet.
     */
    public static HashMap computeSunriseSunset(long days, Double longitude, Double latitude) {
        computeSunTimes(days, longitude, latitude, -0.5833333333333334, 1, sunrise, sunset);
        String sr = formatTime(sunrise);
        String ss = formatTime(sunset);
        HashMap<String, String> sunTimes = new HashMap<>(2);
        sunTimes.put("sunRise", sr);
        sunTimes.put("sunSet", ss);
        return sunTimes;
    }

    /**
     * Reduces to [-180, 180): 190 gives 190 - 360*floor(0.528 + 0.5) = -170, and -190 gives -190 -
     * 360*floor(-0.028) = 170.
     */
    public static Double normalizeDegreesRound(Double d) {
        return d - 360.0 * Math.floor(inverseFullCircle * d + 0.5);
    }

    /**
     * Reduces to [0, 360): 370 gives 10, and -30 gives -30 - 360*floor(-0.083) = 330.
     */
    public static Double normalizeDegrees(Double d) {
        return d - 360.0 * Math.floor(inverseFullCircle * d);
    }

    /**
     * Degree-based trig wrappers; atan2Deg returns degrees in (-180, 180] and acosDeg in [0, 180].
     */
    public static Double sinDeg(Double x) {
        return Math.sin(x * degToRad);
    }

    public static Double atan2Deg(Double y, Double x) {
        return radToDeg * Math.atan2(y, x);
    }

    public static Double cosDeg(Double x) {
        return Math.cos(x * degToRad);
    }

    public static Double acosDeg(Double x) {
        return radToDeg * Math.acos(x);
    }

    /**
     * Sets sunrise and sunset for day count days at the observer's longitude and latitude, and
     * returns -1 when the sun stays below the target altitude, 1 when it stays above, 0 otherwise.
     * The longitude parameter shadows the static field here, while computeEquatorial reads the
     * static one; the results arrive through the static fields sunrise and sunset.
     */
    public static int computeSunTimes(long days, Double longitude, Double latitude, Double zenith, int adjustForElevation, Double outSunRise, Double outSunSet) {
        int rise;
        // Day count at local noon: for days 0 and longitude 120 this is 0 + 0.5 - 0.333 = 0.167.
        Double lngHour = days + 0.5 - longitude / 360.0;
        Double sidTime = normalizeDegrees(toSidereal(lngHour) + 180.0 + longitude);
        // Writes rightAscension, declination and distance, which the following lines read.
        computeEquatorial(lngHour, rightAscension, declination, distance);
        // Solar noon in hours: the angle difference, reduced to [-180, 180), converts at 15
        // degrees per hour, so a difference of 30 gives 12 - 2 = 10.
        Double solarNoon = 12.0 - normalizeDegreesRound(sidTime - rightAscension) / 15.0;
        Double sinDec = sinDeg(declination);
        Double cosDec = Math.cos(degToRad * declination);
        Double sinLat = sinDeg(latitude);
        Double cosLat = Math.cos(latitude * degToRad);
        Double parallaxCorrection = 0.2666 / distance;
        // Cosine of the hour angle at which the sun reaches the target altitude; with
        // adjustForElevation nonzero, the target is lowered by the distance-dependent term.
        Double cosHourAngle = (
                sinDeg(adjustForElevation != 0 ? zenith -parallaxCorrection : zenith
                ) - sinLat * sinDec) / (cosLat * cosDec);
        Double dayLen;
        // Outside (-1, 1) acos has no angle to give: 1 or more means the altitude is never reached
        // (zero length, result -1), -1 or less means the sun never drops to it (12 hours either
        // side of noon, result 1).
        if (cosHourAngle >= 1) {
            dayLen = 0.0;
            rise = -1;
        } else if (cosHourAngle <= -1) {
            dayLen = 12.0;
            rise = 1;
        } else {
            Double hourAngle = acosDeg(cosHourAngle);
            // Half the day length in hours at 15 degrees per hour: an hour angle of 90 gives 6, so
            // sunrise and sunset fall 6 hours either side of solar noon.
            dayLen = hourAngle / 15.0;
            rise = 0;
        }
        setSunrise((solarNoon - dayLen));
        setSunset((solarNoon + dayLen));

        return rise;
    }

    public static void setSunrise(Double value) {
        sunrise = value;
    }

    public static void setSunset(Double value) {
        sunset = value;
    }

    /**
     * Converts the sun's ecliptic position into right ascension and declination in degrees. It
     * first runs computeSunPosition, then reads the static longitude and distance that call
     * stored, rotates the point by the tilt obl (23.4393 degrees at day 0, shrinking linearly with
     * days) and writes the results to the static fields.
     */
    public static void computeEquatorial(Double days, Double outRightAscension, Double outDeclination, Double outDistance) {
        computeSunPosition(days, longitude, outDistance);
        Double x = cosDeg(longitude) * distance;
        Double y = sinDeg(longitude) * distance;
        Double obl = 23.4393 - days * 3.563E-7;
        Double sinObl = sinDeg(obl);
        Double cosObl = cosDeg(obl);
        Double z = y * sinObl;
        y *= cosObl;
        setRightAscension(atan2Deg(y, x));
        setDeclination(atan2Deg(z, Math.sqrt(x * x + y * y)));
    }

    public static void setRightAscension(Double value) {
        rightAscension = value;
    }

    public static void setDeclination(Double value) {
        declination = value;
    }

    /**
     * Computes the sun's ecliptic longitude and distance for a day count and stores them in the
     * static fields. Every angle here is in degrees, as sinDeg and cosDeg take them. The eccentric
     * anomaly uses a single correction term, and the final longitude is reduced once by 360 when
     * it reaches 360 or more.
     */
    public static void computeSunPosition(Double day, Double outLongitude, Double outDistance) {
        Double anomalyRadius = normalizeDegrees(day * 0.9856002585 + 356.047);
        Double longitudeOfPerihelionRadians = day * 4.70935E-5 + 282.9404;
        Double eccentricity = 0.016709 - day * 1.151E-9;
        Double eccentricAnomalyDegrees = anomalyRadius + eccentricity * radToDeg * sinDeg(anomalyRadius) * (eccentricity * cosDeg(anomalyRadius) + 1);
        Double x = cosDeg(eccentricAnomalyDegrees) - eccentricity;
        Double y = Math.sqrt(1 - eccentricity * eccentricity) * sinDeg(eccentricAnomalyDegrees);
        setDistance(Math.sqrt(x * x + y * y));
        Double trueAnomalyDegrees = atan2Deg(y, x);
        setLongitude((trueAnomalyDegrees + longitudeOfPerihelionRadians));
        if (longitude >= 360.0) {
            setLongitude((longitude - 360));
        }
    }

    public static void setLongitude(Double value) {
        longitude = value;
    }

    public static void setDistance(Double value) {
        distance = value;
    }

    // The hour is shifted by 8 to give UTC+8 local time
    public static String formatTime(Double d) {
        // Splits fractional hours into whole hours and truncated minutes: 6.5 gives 6 and 30,
        // shown as 14:30. Minutes below 10 get a leading zero and hours none; the hour is not
        // reduced modulo 24, so 17.0 prints as 25:00.
        int hrs = (int) Math.floor(d);
        Double minutes = d - hrs;
        int min = (int) Math.floor(minutes * 60);
        String sb2 = hrs + 8 +
                ":" +
                ((min < 10) ? ("0" + min) : (min + ""));
        return sb2;
    }

    /**
     * Converts the date to a day count and returns the formatted sunRise and sunSet map from
     * computeSunriseSunset.
     */
    public static HashMap getSunriseSunset(Date date, Double longitude, Double latitude) {
        long days = daysSinceEpoch(date);
        HashMap<String, String> map = new HashMap<>(2);
        map = computeSunriseSunset(days, longitude, latitude);
        return map;
    }
}
