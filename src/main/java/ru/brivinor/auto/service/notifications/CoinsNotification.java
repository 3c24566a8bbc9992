package ru.brivinor.auto.service.notifications;

public class CoinsNotification {

    private long mLastDisplayedTime;

    public void setLastDisplayedTime(long lastDisplayedTime) {
        mLastDisplayedTime = lastDisplayedTime;
    }

    public long getLastDisplayedTime() {
        return mLastDisplayedTime;
    }
}
