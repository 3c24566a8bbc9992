package ru.brivinor.auto.service.notifications;

public class VKNotification {

    private long mLastDisplayedTime;

    public void setLastDisplayedTime(long lastDisplayedTime) {
        mLastDisplayedTime = lastDisplayedTime;
    }

    public long getLastDisplayedTime() {
        return mLastDisplayedTime;
    }
}
