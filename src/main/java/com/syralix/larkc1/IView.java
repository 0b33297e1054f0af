/*
 * Callbacks through which device readings, settings and connection state reach a screen, which
 * also supplies its Context and the HLUpgradeView used for upgrade prompts.
 */
package com.syralix.larkc1;

import android.content.Context;

public interface IView {

    Context getContext();

    HLUpgradeView getUpgradeView();

    void onGetVolume(int volume);

    void onGetDeviceGain(int uplinkGain, int downlinkGain);

    void onGetAudioMode(int audioMode);

    void onGetMuteMode(int muteMode, boolean isMuted);

    void onGetLowCut(int cutLevel);

    void onGetSpeakerPlayMode(boolean leftEnabled);

    void onGetNoiseReduction(int noiseReduction);

    void onGetBattery(int battery, int indicatorLight);

    void onFindNewVersion();

    void onStateChanged(int state, int reason);

    void onSetResponse(boolean advertise);

    void onPreReboot();

}
