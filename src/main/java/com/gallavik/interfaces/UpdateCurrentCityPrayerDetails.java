package com.gallavik.interfaces;

/**
 * Callback used to refresh the prayer screen UI.
 */
public interface UpdateCurrentCityPrayerDetails {
    public void UpdatePrayerScreenUi();
}
