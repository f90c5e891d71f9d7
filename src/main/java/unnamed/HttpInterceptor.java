/*
 * One step of InterceptorChain: type 0 reports the RPC's start, result and failure, any other type
 * adds the default headers. The chain holds the code of each step.
 */
package unnamed;

public final class HttpInterceptor {
    public final byte type;

    public HttpInterceptor(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type == 0 ? "RpcLogInterceptor" : "HeaderInterceptor";
    }
}
