/*
 * The @Volatile flag lets a write made on one thread be seen by status() on another, and exit()
 * has the same effect as setGaldeRaNavi(false).
 */
package navi

/**
 * Whether navigation is shown on the car's head unit, as NaviStatusProvider reports it
 * (status 1 while it is, 0 otherwise); the car's exit command ends it.
 */
object NaviState {
    @Volatile
    private var galdeRaNavi = false

    fun setGaldeRaNavi(navi: Boolean) {
        galdeRaNavi = navi
    }

    fun status(): Int = if (galdeRaNavi) 1 else 0

    fun exit() {
        galdeRaNavi = false
    }
}
