/*
 * Adapts a title and two icon values to the tab layout library's CustomTabEntity, so each tab bar
 * entry reads its label and icons through these getters.
 */
package com.valtelio.breakthrough.pojo

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * The title is a var, so a tab's label can be changed after construction; both icon values stay
 * fixed.
 */
class TabEntity(
    var title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
