package unnamed;

public final class NoOpListener implements Listener {
    public NoOpListener() {
    }
}
