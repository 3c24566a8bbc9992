/*
 * Adds no state to TimedNotification, only a distinct type to parse into.
 */
package ru.brivinor.auto.service.notifications;

public class VideoNotification extends TimedNotification {
}
