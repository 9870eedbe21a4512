/*
 * Adapts a title and two icon resource ints to FlycoTabLayout's CustomTabEntity; each getter
 * returns its constructor value unchanged.
 */
package com.welrenor.duomiread.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity (var title: String, var selectedIcon: Int, var unSelectedIcon: Int) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon

}
