package com.allevan.android.goevent.goframework.metrics;

/**
 * A screen that is reported to the metrics under its own name.
 */
public interface GOMetricsNameProvider {
    String getMetricsViewName();
}
