/*
 * Only GCJ02 is defined, and it is sent as the lowercase string "gcj02".
 */
package constants

/**
 * The coordinate system the app server returns positions in; type is the value sent as
 * "coordinateType".
 */
enum class CoordinateType(val type: String) {
    GCJ02("gcj02")
}
