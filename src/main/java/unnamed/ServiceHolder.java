/*
 * Gives a service the remote configuration it reads: the process-wide RemoteConfigManager.
 */
package unnamed;

public class ServiceHolder {
    public RemoteConfigManager configManager = RemoteConfigManager.getInstance();
}
