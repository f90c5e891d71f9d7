/*
 * Service looked up through ServiceRegistry that tells web-app (manifest) pages apart.
 */
package unnamed;

public interface WebAppService {
}
