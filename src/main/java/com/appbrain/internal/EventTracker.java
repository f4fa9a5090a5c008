/*
 * Collects recorded events in one process-wide list reached through get: createEvent builds an
 * event and record appends it while holding the list's lock, so events recorded from several
 * threads land one at a time in the order they take the lock.
 */
package com.appbrain.internal;

import events.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's events, in the order they are recorded. The ad service that would receive them
 * is not part of this project, so they are not sent anywhere.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    /**
     * Written and read only while holding the list's own monitor.
     */
    final List<Event> events = new ArrayList<>();

    private EventTracker() {
    }

    public static EventTracker get() {
        return instance;
    }

    public static Event createEvent(EventType type) {
        return new Event(type);
    }

    /**
     * Keeps the event. immediate asks for it to be sent at once, which needs the ad service.
     */
    public void record(Event event, boolean immediate) {
        // ArrayList is not thread-safe, so any code that reads the list must take this same
        // monitor to see a consistent list.
        synchronized (events) {
            events.add(event);
        }
    }

    public static final class Event {
        public final EventType type;

        Event(EventType type) {
            this.type = type;
        }
    }
}
