// Stand-in for the Adjust SDK, which no registry serves: only the members this app calls; it logs to logcat.
package com.adjust.sdk;

public enum LogLevel {
    WARN
}
