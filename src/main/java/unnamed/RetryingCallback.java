/*
 * Wraps one attempt in a chain of producers. A failure, or a final result that is too small, moves
 * on to the producer at retryCount + 1. The downstream consumer only gets the error, or a final
 * null, once BranchProducer.produceFrom returns false.
 */
package unnamed;

public final class RetryingCallback extends ForwardingCallback {
   public final BranchProducer task;
   public final RequestContext request;
   public final int retryCount;
   public final TargetSize session;

   public RetryingCallback(BranchProducer task, ResultConsumer consumer, RequestContext request, int retryCount) {
      super(consumer);
      this.task = task;
      this.request = request;
      this.retryCount = retryCount;
      // Read once here; the request must be a BaseRequestContext or the constructor's cast fails.
      this.session = ((BaseRequestContext)request).imageRequest.targetSize;
   }

   @Override
   public final void handleFailure(Throwable error) {
      int nextIndex = this.retryCount + 1;
      RequestContext request = this.request;
      BranchProducer task = this.task;
      ResultConsumer consumer = this.downstream;
      // Failures are never sent downstream while produceFrom still finds a producer for the next
      // index.
      if (!task.produceFrom(nextIndex, consumer, request)) {
         ((BaseResultConsumer)consumer).fail(error);
      }
   }

   @Override
   public final void handleResult(int status, Object value) {
      EncodedResult result = (EncodedResult)value;
      ResultConsumer consumer = this.downstream;
      // bit 1 of the status marks the final result
      if (result != null && ((status & 1) != 1 || CodeValidator.isBigEnough(result, this.session))) {
         ((BaseResultConsumer)consumer).deliver(status, result);
         return;
      }

      if ((status & 1) == 1) {
         // The rejected final result is closed before retrying; for example, retryCount 0 closes
         // it and calls produceFrom(1, ...).
         EncodedResult.closeQuietly(result);
         int nextIndex = this.retryCount + 1;
         RequestContext request = this.request;
         if (!this.task.produceFrom(nextIndex, consumer, request)) {
            ((BaseResultConsumer)consumer).deliver(1, (Object)null);
         }
      }
   }
}
