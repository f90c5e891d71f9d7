/*
 * Feeds input bytes to several state machines at once and reports which recognises the data first.
 * An entry that fails is swapped out of the live range; the first to succeed sets status 2 and its
 * model's name; losing them all sets status 3. consume does nothing until reset has set status 1.
 */
package unnamed;

public final class StateMachineDecoder extends DecoderBase {
    public static final StateTableA stateFirst = new StateTableA(
            new StateRef(StateTableA.SYMBOLS),
            6,
            new StateRef(StateTableA.NEXT),
            StateTableA.DEFAULT,
            StateFlags.TABLE_A_FLAGS
    );

    public static final StateTableB stateSecond = new StateTableB(
            new StateRef(StateTableB.SYMBOLS),
            9,
            new StateRef(StateTableB.NEXT),
            StateTableB.DEFAULT,
            StateFlags.TABLE_B_FLAGS
    );

    public static final StateTableC stateThird = new StateTableC(
            new StateRef(StateTableC.SYMBOLS),
            10,
            new StateRef(StateTableC.NEXT),
            StateTableC.DEFAULT,
            StateFlags.TABLE_C_FLAGS
    );

    public static final StateTableD stateFourth = new StateTableD(
            new StateRef(StateTableD.SYMBOLS),
            6,
            new StateRef(StateTableD.NEXT),
            StateTableD.DEFAULT,
            StateFlags.TABLE_D_FLAGS
    );

    /**
     * The first activeCount entries are live; failed ones sit after them.
     */
    public StateEntry[] entries;
    public int activeCount;
    public int status;
    public String name;

    @Override
    public final int consume(int length, byte[] input) {
        StateEntry[] states = this.entries;

        /* Process every byte. */
        for (int i = 0; i < length && this.status == 1; i++) {
            /* Check against all active states. */
            for (int j = this.activeCount - 1; j >= 0; j--) {
                // Walking down means entries above j already took this byte, so the one swapped
                // into j is not stepped twice. Example: with 3 live, entry 0 failing swaps with
                // entry 2, leaving 2 live.
                int result = states[j].step(input[i]);
                if (result == 1) {
                    // This state failed: move it out of the active range.
                    int last = this.activeCount - 1;
                    this.activeCount = last;
                    // When the last live entry fails, the remaining bytes are left unread.
                    if (last <= 0) {
                        this.status = 3;
                        return 3;
                    }
                    if (j != last) {
                        StateEntry tmp = states[last];
                        states[last] = states[j];
                        states[j] = tmp;
                    }
                } else if (result == 2) {
                    this.status = 2;
                    this.name = ((StateModel) states[j].model).name;
                    return 2;
                }
            }
        }

        // Once 2 or 3 is set, later calls skip the loop and return it.
        return this.status;

    }


    @Override
    public final String getName() {
        return name;
    }


    @Override
    public final void reset() {
        int i;
        this.status = 1;
        for (i = 0; i < this.entries.length; i++) {
            this.entries[i].value = 0;
        }
        this.activeCount = this.entries.length;
        this.name = null;
    }

}
