package unnamed;

/**
 * A base class for observers tied to an androidx.lifecycle.b instance, holding an active flag and
 * a lastVersion that starts at -1.
 */
public abstract class LiveDataObserver {
    public final TaskCompletionHolder observer;
    public boolean active;
    public int lastVersion;
    public final androidx.lifecycle.b liveData;

    public LiveDataObserver(androidx.lifecycle.b liveData, TaskCompletionHolder observer) {
        super();
        this.liveData = liveData;
        this.lastVersion = -1;
        this.observer = observer;
    }

    public void onActive() {
    }

    public boolean shouldBeActive() {
        return true;
    }

    public final void setActive(boolean active) {
        // Only real transitions count, so repeated calls with the same value never adjust
        // liveData.c twice.
        if(active != this.active) {
            this.active = active;
            int change = active ? 1 : -1;
            androidx.lifecycle.b liveData = this.liveData;
            int previousCount = liveData.c;
            liveData.c = previousCount + change;
            // If liveData.d is already set, this block is skipped. Otherwise it rereads liveData.c
            // until two reads match, then clears d. For example, c goes from 3 to 4: the first
            // read gives 4 against 3, the second 4 against 4, and d is cleared.
            if(!liveData.d) {
                liveData.d = true;
                // Spin until the active count stops changing, then release the guard flag
                while(true) {
                    int currentCount;
                    try {
                        currentCount = liveData.c;
                    }
                    catch(Throwable e) {
                        liveData.d = false;
                        throw e;
                    }

                    if(previousCount == currentCount) {
                        liveData.d = false;
                        break;
                    }

                    previousCount = currentCount;
                }
            }

            if(this.active) {
                liveData.c(this);
            }
        }
    }
}
