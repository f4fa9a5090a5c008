/*
 * Has a single method, so a method reference such as list::add implements it.
 */
package common;

/**
 * Told the install referrer once it is known; null when there is none.
 */
public interface ReferrerCallback {
    void accept(String referrer);
}
