package com.androidnetworking.common;

/**
 * Stand-in for the Fast Android Networking library's request priority: accepted by the
 * request builder; the stand-in gives every request its own thread.
 */
public enum Priority {
    LOW,
    MEDIUM
}
