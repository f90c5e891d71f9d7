// Stand-in for an obfuscated androidx.recyclerview class (androidx.recyclerview.widget.p, in no served package): only its type is named (RecyclerViewState.layoutManager).
package androidx.recyclerview.widget;

public class p {
}
