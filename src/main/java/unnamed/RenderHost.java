package unnamed;

/**
 * The owner a GifFrameRenderer draws for; the renderer only needs it to be present.
 */
public class RenderHost {
}
