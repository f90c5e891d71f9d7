/*
 * Fetches one model's data: the class of data it gives, where it comes from, and clean-up and
 * cancel of a running fetch.
 */
package unnamed;

public interface ResourceFetcher {
    Class getDataClass();

    DataSource getDataSource();

    void cleanup();

    void cancel();
}
