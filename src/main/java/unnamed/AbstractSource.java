/*
 * Wraps the source held by an exchange so reads pass straight through while a running total of
 * delivered bytes is kept, all behind a forwarding timeout built over that source's own timeout. A
 * read that fails with an IOException calls finish, which moves the exchange from state 5 to state
 * 6, detaches the timeout and notifies the exchange's callback.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractSource
  implements Source
{
  public boolean closed;
  public final ForwardingTimeout timeout;
  public final Exchange exchange;
  public long bytesRead;
  
  public AbstractSource(Exchange paramExchange)
  {
    this.exchange = paramExchange;
    this.timeout = new ForwardingTimeout(paramExchange.source.timeout());
    this.bytesRead = 0L;
  }
  
  /**
   * Once the state is 6 this does nothing, so repeat calls are harmless; any state other than 5 or
   * 6 is reported as illegal.
   */
  public final void finish(boolean paramBoolean, IOException paramIOException) {
    Exchange localExchange = this.exchange;
    int i = localExchange.state;
    if (i != 6) {
      if (i != 5) {
        ErrorReporter.illegalState(localExchange.state, "state: ");
        return;
      }
      ForwardingTimeout localTimeout = this.timeout;
      Timeout localDelegate = localTimeout.delegate;
      // Swapping in Timeout.NONE before clearing the old delegate means that delegate no longer
      // governs this wrapper.
      localTimeout.delegate = Timeout.NONE;
      localDelegate.clearDeadline();
      localDelegate.clearTimeout();
      localExchange.state = 6;
      ExchangeCallback localCallback = localExchange.callback;
      if (localCallback != null) {
        localCallback.streamFinished(!paramBoolean, localExchange, paramIOException);
      }
    }
  }
  
  @Override
  public final Timeout timeout()
  {
    return this.timeout;
  }
  
  @Override
  public long read(Buffer2 paramBuffer2, long paramLong)
  {
    try
    {
      long l = this.exchange.source.read(paramBuffer2, paramLong);
      if (l > 0L) {
        // Only positive counts are added, so zero or end-of-stream results leave the total
        // unchanged.
        this.bytesRead += l;
      }
      return l;
    } catch (Throwable localThrowable) {
      // the source may throw an IOException without declaring it
      if (localThrowable instanceof IOException) {
        finish(false, (IOException) localThrowable);
      }
      throw AbstractSource.<RuntimeException>sneakyThrow(localThrowable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
