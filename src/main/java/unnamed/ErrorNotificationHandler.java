/*
 * Runs on the current thread's looper, or on the main looper when the thread has none. Message
 * what 1 checks Google Play services availability against PlayServicesInfo.requiredVersion and,
 * for four status codes, posts an error notification. Any other message is only logged as unknown.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ErrorNotificationHandler extends BaseHandler {
   public final AvailabilityChecker availability;
   public final Context appContext;

   public ErrorNotificationHandler(AvailabilityChecker availability, Context context) {
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte)1);
      this.availability = availability;
      // Keeps the application context rather than the one passed in, so the handler holds no
      // reference to the caller's context.
      this.appContext = context.getApplicationContext();
   }

   public final void handleMessage(Message message) {
      int what = message.what;
      if (what != 1) {
         // The builder's 50 is only an initial capacity; longer text still fits.
         StringBuilder builder = new StringBuilder(50);
         builder.append("Don't know how to handle this message: ");
         builder.append(what);
         String text = builder.toString();
         String tag = "GoogleApiAvailability";
         Log.w(tag, text);
      } else {
         int requiredVersion = PlayServicesInfo.requiredVersion;
         AvailabilityChecker checker = this.availability;
         Context context = this.appContext;
         // Everything below depends on this status; any status outside the four listed values ends
         // the message with no notification.
         int status = checker.checkAvailability(context, requiredVersion);
         int apkVersion = PlayServicesUtil.apkVersion;
         if (status == 1 || status == 2 || status == 3 || status == 9) {
            // The resolution intent is looked up for the same context and status that were just
            // checked.
            Intent intent = checker.getResolutionIntent(context, "n", status);
            PendingIntent pendingIntent;
            // When no resolution intent exists, the notification is still shown, with a null
            // PendingIntent.
            if (intent == null) {
               pendingIntent = null;
            } else {
               pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
            }

            checker.showErrorNotification(context, status, pendingIntent);
         }
      }

   }
}
