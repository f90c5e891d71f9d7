/*
 * Names the fragment a wrapper belongs to, for its toString.
 */
package unnamed;

public final class FragmentReference {
    public final Object fragment;

    public FragmentReference(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return String.valueOf(fragment);
    }
}
