/*
 * Int constants that mark a favorite location as common, home or company.
 */
package com.valtelio.breakthrough.pojo

object FavoriteLocType {
    /**
     * common
     */
    const val COMMON = 0

    /**
     * home
     */
    const val HOME = 1

    /**
     * company
     */
    const val COMPANY = 2
}
