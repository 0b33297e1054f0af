/*
 * Chooses the retry screen's texts and button action according to whether location services are
 * enabled.
 */
package com.syralix.application.device.add

import com.syralix.larkc1.shared_resource.R

internal object BleSearchRetryUiModelFactory {
    fun create(isLocationServiceEnabled: Boolean): BleSearchRetryUiModel {
        // With location on, the screen reports that no devices were found and the button starts a
        // new scan.
        if (isLocationServiceEnabled) {
            return BleSearchRetryUiModel(
                titleRes = R.string.searching_no_devices,
                descriptionRes = R.string.check_list_as,
                tip1Res = R.string.search_check_tip1,
                tip2Res = R.string.search_check_tip2,
                actionTextRes = R.string.search_check_retry,
                action = BleSearchRetryAction.RETRY_SCAN,
            )
        }

        // With location off, the screen uses the location-service-disabled texts and the button
        // leads to location settings.
        return BleSearchRetryUiModel(
            titleRes = R.string.location_service_disabled_title,
            descriptionRes = R.string.location_service_disabled_description,
            tip1Res = R.string.location_service_disabled_tip1,
            tip2Res = R.string.location_service_disabled_tip2,
            actionTextRes = R.string.device_go_setting,
            action = BleSearchRetryAction.OPEN_LOCATION_SETTINGS,
        )
    }
}
