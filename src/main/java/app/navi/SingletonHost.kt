/*
 * Holds one lazily created shared instance; its private constructor blocks creating others.
 */
package app.navi

class SingletonHost private constructor() {
    companion object {
        fun getInstance(): SingletonHost {
            return Holder.instance
        }
    }

    private object Holder {
        val instance = SingletonHost()
    }
}
