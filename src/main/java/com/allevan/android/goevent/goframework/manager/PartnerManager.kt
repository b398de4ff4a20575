package com.allevan.android.goevent.goframework.manager

import com.allevan.android.goevent.derivation.Config_Android

/**
 * The festival's partners, as the derivation's configuration says.
 */
class PartnerManager private constructor() {

    fun isLnePartner(): Boolean = Config_Android.Partner.LNE

    companion object {
        private val instance = PartnerManager()

        fun getInstance(): PartnerManager = instance
    }
}
