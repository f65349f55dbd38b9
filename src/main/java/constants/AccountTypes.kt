/*
 * Only one role is defined, so ordinal 0, USER_MASTER, is the only stored level that maps to a
 * role.
 */
package constants

/**
 * Account roles; a user's role is stored as its ordinal (UserInfo.level).
 */
object AccountTypes {
    enum class UserRole {
        USER_MASTER
    }
}
