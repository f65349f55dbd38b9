/*
 * Store the number, not the ordinal: FRONT has ordinal 0 but number 1.
 */
package constants

/**
 * A dash-cam's cameras as the app server numbers them ("channelNo"); a missing number means 1.
 */
enum class Channel(val number: Int) {
    FRONT(1),
    REAR(2),
    FREE(3)
}
