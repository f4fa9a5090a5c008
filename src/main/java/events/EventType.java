/*
 * The kinds that EventTracker.createEvent takes; there is one.
 */
package events;

/**
 * The kinds of event the SDK records.
 */
public enum EventType {
    REFERRER_DEP_NOT_PRESENT
}
