/*
 * A Producer whose kind byte chooses what invoke() does with the receiver. Kinds 0 and 1 call c()
 * or b() on an androidx.activity.c receiver and return ContainerConfig2.INSTANCE. Any other kind
 * passes the receiver, as a Callback2, to CodeValidator.validate and returns its result.
 */
package unnamed;

import java.io.Serializable;

public final class FunctionWrapper implements Producer, Serializable {
    public final byte kind;
    public final Object receiver;

    public FunctionWrapper(Object receiver, byte kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((androidx.activity.c) this.receiver).c();
                return ContainerConfig2.INSTANCE;
            case 1:
                ((androidx.activity.c) this.receiver).b();
                return ContainerConfig2.INSTANCE;
            default:
                return CodeValidator.validate((Callback2) this.receiver);
        }
    }

    // renders like a Kotlin lambda, without the function interface package prefix
    @Override
    public final String toString() {
        String interfaceName = this.getClass().getGenericInterfaces()[0].toString();
        if (interfaceName.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so only the interface's simple name and
            // type arguments remain.
            interfaceName = interfaceName.substring(21);
        }
        return interfaceName;
    }
}
