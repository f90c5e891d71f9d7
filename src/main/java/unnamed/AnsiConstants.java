/*
 * Shared values: the log service of the last updated event center.
 */
package unnamed;

public final class AnsiConstants {
    public static AnalyticsLogService logService;
}
