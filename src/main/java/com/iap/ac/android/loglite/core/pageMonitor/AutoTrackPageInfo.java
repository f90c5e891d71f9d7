package com.iap.ac.android.loglite.core.pageMonitor;

/**
 * Information kept per page for automatic page tracking.
 */
public class AutoTrackPageInfo {
}
