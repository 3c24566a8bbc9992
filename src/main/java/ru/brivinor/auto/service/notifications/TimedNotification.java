package ru.brivinor.auto.service.notifications;

/**
 * When a reminder was last shown; kept as JSON by ObjectPreference.
 */
public abstract class TimedNotification {

    private long mLastDisplayedTime;

    public void setLastDisplayedTime(long lastDisplayedTime) {
        mLastDisplayedTime = lastDisplayedTime;
    }

    public long getLastDisplayedTime() {
        return mLastDisplayedTime;
    }
}
