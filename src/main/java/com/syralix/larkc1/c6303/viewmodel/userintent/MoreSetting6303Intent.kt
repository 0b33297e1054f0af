/*
 * Defines the closed set of user actions the more-settings screen can send as IUiIntent values.
 * Objects stand for requests with no data, and classes carry a flag, a sampling value or an access
 * key. Because the interface is sealed, a handler's when can cover every case.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface MoreSetting6303Intent: IUiIntent{


    object StartHeartIntent : MoreSetting6303Intent
    object StopHeartIntent : MoreSetting6303Intent
    object GetMoreSettingsDeviceInfoIntent : MoreSetting6303Intent
    class SetDeviceSoundOut(val isOpen: Boolean) : MoreSetting6303Intent

    class SetDeviceSampling(val sampling: Int) : MoreSetting6303Intent

    object GetAutoPowerOffIntent : MoreSetting6303Intent

    class SetAutoPowerOff(val isOpen: Boolean) : MoreSetting6303Intent

    class SetKeyLock(val isLock:Boolean): MoreSetting6303Intent

    object GetKeyLockIntent : MoreSetting6303Intent

    object RestoreFactoryIntent : MoreSetting6303Intent

    object CheckUpgradeInfoIntent : MoreSetting6303Intent

    class GetProductManualInfo(val accessKey: String) : MoreSetting6303Intent

}
