/*
 * The owner a ViewState records for its view.
 */
package unnamed;

public interface ViewStateOwner {
}
