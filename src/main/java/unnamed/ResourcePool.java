/*
 * Lets one object play several unrelated roles over the same three fields, with buffer read as
 * whatever type the called method expects. Those roles are a growable big-endian byte writer, a
 * fixed-size identity pool, a single cached BitmapRef tagged with an int key, a recursive JSON
 * reader over a String, a chain of six ErrorHandlers, an int slot table with a presence bitmask,
 * and an AlertDialog builder over AlertParams. position serves, by role, as write offset, pool
 * size, cache key, parse cursor, chain index, bitmask or dialog theme. Each constructor prepares
 * buffer for one role, and calling another role's method fails its cast.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class ResourcePool implements ErrorHandler, ObjectPool2, ResourceCache {
   /**
    * Set by each constructor; 7 makes the byte constructor allocate an int[10] slot table, 3 makes
    * toString print the status, and other values given to the byte constructor get a 64-byte write
    * buffer.
    */
   public byte type;
   /**
    * Backing object whose runtime type depends on the role: byte[], int[], Object[],
    * ErrorHandler[], String, BitmapRef, Sink or AlertParams.
    */
   public Object buffer;
   /**
    * Starts at 0 unless a constructor stores a status or theme here.
    */
   public int position;

   /**
    * Only type 7 gets the int slot table; every other type gets a 64-byte array that the write
    * methods grow on demand.
    */
   public ResourcePool(byte type) {
      this.type = type;
      switch(type) {
         case 7:
            buffer = new int[10];
            break;
         default:
            byte[] bufs = new byte[64];
            this.buffer = bufs;
      }

   }

   /**
    * Pool insert. Duplicates are found by identity (==), so an equal but distinct object is still
    * accepted, while the same object is logged through Logger.illegalState and refused. When the
    * array is full the item is dropped and false is returned; the pool never grows.
    */
   @Override
   public boolean add(Object item) {
      Object[] items = (Object[])this.buffer;
      // Rejecting null here keeps every slot below position non-null, which pop relies on.
      Objects.requireNonNull(item);
      int size = this.position;

      int index;
      for(index = 0; index < size; ++index) {
         if (items[index] == item) {
            Logger.illegalState("Already in the pool!");
            return false;
         }
      }

      // The new item goes in the first free slot, e.g. with capacity 4 and position 3 it lands in
      // slot 3 and position becomes 4, after which further adds return false.
      index = this.position;
      if (index < items.length) {
         items[index] = item;
         this.position = index + 1;
         return true;
      } else {
         return false;
      }
   }

   /**
    * True only when the key matches the stored one and the held reference passes
    * BitmapRef.isValid; after set(5, ref), isCurrent(5) holds until releaseAll resets the key to
    * -1.
    */
   @Override
   public synchronized boolean isCurrent(int key) {
      return key != this.position ? false : BitmapRef.isValid((BitmapRef)this.buffer);
   }

   /**
    * Returns BitmapRef.cloneOrNull of the cached reference rather than the field itself, so the
    * cache keeps its own reference and the caller gets a separate one.
    */
   @Override
   public synchronized BitmapRef getReference() {
      return BitmapRef.cloneOrNull((BitmapRef)this.buffer);
   }

   /**
    * Same effect as releaseAll, under this object's lock.
    */
   @Override
   public synchronized void clear() {
      this.releaseAll();
   }

   // Hands the error to the remaining handlers in turn until one of them deals with it.
   @Override
   public boolean handleError(UnsatisfiedLinkError unsatisfiedLinkError, LinkErrorTarget[] targets) {
      int index;
      ErrorHandler[] handlers;
      do {
         index = this.position;
         handlers = (ErrorHandler[])this.buffer;
         // The chain has six entries. position is advanced before each handler runs, so after a
         // success the next call resumes with the following handler; e.g. from position 0, if
         // handler 0 fails and handler 1 succeeds, true is returned with position 2. Once position
         // reaches 6, every later call returns false.
         if (index >= 6) {
            return false;
         }

         this.position = index + 1;
      } while(!handlers[index].handleError(unsatisfiedLinkError, targets));

      return true;
   }

   /**
    * Returns the most recently added item (last in, first out), or null when the pool is empty.
    */
   @Override
   public Object pop() {
      Object[] items = (Object[])this.buffer;
      int size = this.position;
      Object item;
      if (size > 0) {
         item = items[size - 1];
         item = Objects.requireNonNull(item);
         // Clearing the slot keeps the array from holding on to an object that has already been
         // handed out.
         items[this.position - 1] = null;
         --this.position;
      } else {
         item = null;
      }

      return item;
   }

   /**
    * Replaces the cache only when nothing is held or the new reference wraps a Bitmap that is not
    * equal to the current one. For an equal bitmap the old reference and key both stay, and
    * newSize is ignored. The old reference is closed before a clone of n is stored, so the caller
    * still owns n.
    */
   @Override
   public synchronized void set(int newSize, BitmapRef n) {
      Objects.requireNonNull(n);
      if ((BitmapRef)this.buffer == null || !n.get().equals((Bitmap)(((BitmapRef)this.buffer == null) ? null : ((BitmapRef)this.buffer).get()))) {
         BitmapRef.closeSafely((BitmapRef)this.buffer);
         this.buffer = n.cloneReference();
         this.position = newSize;
      }

   }

   @Override
   public void release(int key, BitmapRef value) {
      value = (BitmapRef)Objects.requireNonNull(value);
   }

   // Parses the next JSON value starting at the current position.
   public Serializable readValue() {
      // Dispatches on the first non-whitespace character. At end of input charAt throws
      // StringIndexOutOfBoundsException, because no bounds check is made here.
      this.skipWhitespace();
      char ch = ((String)this.buffer).charAt(this.position);
      // Objects become a HashMap. For a repeated key, put keeps the later value.
      if (ch == '{') {
         HashMap<String, Object> map = new HashMap<>();
         ++this.position;

         while(true) {
            this.skipWhitespace();
            if (((String)this.buffer).charAt(this.position) == '}') {
               ++this.position;
               return map;
            }

            // readString skips one character without checking it, so a key that does not start
            // with a quote loses its first character instead of causing an error.
            String key = this.readString();
            this.skipWhitespace();
            if (((String)this.buffer).charAt(this.position) != ':') {
               Logger.error("Expected ':'");
               return null;
            }

            ++this.position;
            this.skipWhitespace();
            int valueStart = this.position;
            Serializable value = this.readValue();
            if (value == null && !((String)this.buffer).startsWith("null", valueStart)) {
               return null;
            }
            map.put(key, value);
            this.skipWhitespace();
            ch = ((String)this.buffer).charAt(this.position);
            // After a comma the loop checks again for a closing brace, so a trailing comma as in
            // {"a":1,} is accepted.
            if (ch == ',') {
               ++this.position;
            } else {
               if (((String)this.buffer).charAt(this.position) == '}') {
                  ++this.position;
                  return map;
               }

               Logger.error("Expected ',' or '}'");
               return null;
            }
         }
      } else {
         // Arrays become an ArrayList, parsed with the same comma and trailing-comma rules as
         // objects; nested values come from the recursive call.
         if (ch == '[') {
            ArrayList<Object> list = new ArrayList<>();
            ++this.position;

            while(true) {
               this.skipWhitespace();
               if (((String)this.buffer).charAt(this.position) == ']') {
                  ++this.position;
                  return list;
               }

               int valueStart = this.position;
               Serializable value = this.readValue();
               if (value == null && !((String)this.buffer).startsWith("null", valueStart)) {
                  return null;
               }
               list.add(value);
               this.skipWhitespace();
               ch = ((String)this.buffer).charAt(this.position);
               if (ch == ',') {
                  ++this.position;
               } else {
                  if (((String)this.buffer).charAt(this.position) == ']') {
                     ++this.position;
                     return list;
                  }

                  Logger.error("Expected ',' or ']'");
                  return null;
               }
            }
         }

         if (ch == '"') {
            return this.readString();
         }

         // Only the prefix is compared, so the parser stops right after the literal and leaves any
         // following characters for the caller.
         if (ch == 't' || ch == 'f') {
            if (((String)this.buffer).startsWith("true", this.position)) {
               this.position += 4;
               return true;
            } else if (((String)this.buffer).startsWith("false", this.position)) {
               this.position += 5;
               return false;
            } else {
               Logger.error("Unexpected boolean value");
               return null;
            }
         }

         if (ch == 'n') {
            if (((String)this.buffer).startsWith("null", this.position)) {
               this.position += 4;
               return null;
            } else {
               Logger.error("Unexpected null value");
               return null;
            }
         }

         // Scans an optional minus, integer digits, an optional fraction and an optional signed
         // exponent, then parses the whole slice at once.
         if (Character.isDigit(ch) || ch == '-') {
            int start = this.position;
            if (((String)this.buffer).charAt(start) == '-') {
               ++this.position;
            }

            while(this.position < ((String)this.buffer).length() && Character.isDigit(((String)this.buffer).charAt(this.position))) {
               ++this.position;
            }

            if (this.position < ((String)this.buffer).length() && ((String)this.buffer).charAt(this.position) == '.') {
               ++this.position;

               while(this.position < ((String)this.buffer).length() && Character.isDigit(((String)this.buffer).charAt(this.position))) {
                  ++this.position;
               }
            }

            if (this.position < ((String)this.buffer).length() && (((String)this.buffer).charAt(this.position) == 'e' || ((String)this.buffer).charAt(this.position) == 'E')) {
               ++this.position;
               if (this.position < ((String)this.buffer).length() && (((String)this.buffer).charAt(this.position) == '+' || ((String)this.buffer).charAt(this.position) == '-')) {
                  ++this.position;
               }

               while(this.position < ((String)this.buffer).length() && Character.isDigit(((String)this.buffer).charAt(this.position))) {
                  ++this.position;
               }
            }

            String text = ((String)this.buffer).substring(start, this.position);

            try {
               // The result type depends on the text: "42" gives Integer 42, "3000000000" exceeds
               // the int range and gives Long, and "1.5" or "2e3" gives Double (2000.0). A lone
               // "-" fails parseLong, is logged, and yields null.
               if (!text.contains(".") && !text.contains("e") && !text.contains("E")) {
                  long value = Long.parseLong(text);
                  if (value <= 2147483647L && value >= -2147483648L) {
                     return (int)value;
                  } else {
                     return value;
                  }
               } else {
                  return Double.parseDouble(text);
               }
            } catch (NumberFormatException e) {
               FailureLog.error("Invalid number format: " + text, e);
               return null;
            }
         } else {
            // Unlike the other syntax errors, which are logged and return null, an unknown leading
            // character throws.
            throw new RuntimeException("Unexpected character: " + ch);
         }
      }
   }

   /**
    * The clone is made before the release, and the finally block empties the cache even if cloning
    * throws, so the caller ends up holding the only reference that remains.
    */
   @Override
   public synchronized BitmapRef take() {
      BitmapRef result;
      try {
         result = BitmapRef.cloneOrNull((BitmapRef)this.buffer);
      } finally {
         this.releaseAll();
      }

      return result;
   }

   /**
    * A position of -1 marks the cache as empty, so isCurrent and get no longer match the key of
    * the last set.
    */
   public synchronized void releaseAll() {
      BitmapRef.closeSafely((BitmapRef)this.buffer);
      this.buffer = null;
      this.position = -1;
   }

   /**
    * Builds an AlertDialog from the AlertParams in buffer, using the theme kept in position. A
    * custom title view takes priority over both title and icon. Title, icon and message are copied
    * to the controller fields, and their views are updated only if they already exist.
    */
   public AlertDialog create() {
      AlertParams params = (AlertParams)this.buffer;
      AlertDialog dialog = new AlertDialog(params.context, this.position);
      AlertController controller = dialog.alert;
      if (params.customTitleView != null) {
         controller.customTitleView = params.customTitleView;
      } else {
         if (params.title != null) {
            CharSequence title = params.title;
            controller.title = title;
            TextView titleView = controller.titleView;
            if (titleView != null) {
               titleView.setText(title);
            }
         }

         if (params.icon != null) {
            Drawable icon = params.icon;
            controller.icon = icon;
            ImageView iconView = controller.iconView;
            if (iconView != null) {
               iconView.setVisibility(View.VISIBLE);
               controller.iconView.setImageDrawable(icon);
            }
         }
      }

      if (params.message != null) {
         CharSequence message = params.message;
         controller.message = message;
         TextView messageView = controller.messageView;
         if (messageView != null) {
            messageView.setText(message);
         }
      }

      if (params.positiveButtonText != null) {
         // -1 and -2 are the platform's positive and negative button ids.
         controller.setButton(-1, params.positiveButtonText, params.positiveButtonListener);
      }

      if (params.negativeButtonText != null) {
         controller.setButton(-2, params.negativeButtonText, params.negativeButtonListener);
      }

      // The list view is inflated only when an adapter was supplied, and its item layout depends
      // on single-choice mode.
      if (params.adapter != null) {
         AlertController$RecycleListView listView = (AlertController$RecycleListView)params.inflater.inflate(controller.listLayout, null);
         int layout;
         if (params.isSingleChoice) {
            layout = controller.singleChoiceItemLayout;
         } else {
            layout = controller.listItemLayout;
         }

         ListAdapter adapter = params.adapter;
         if (adapter == null) {
            adapter = new CheckedListAdapter(params.context, layout, android.R.id.text1, null);
         }

         controller.adapter = adapter;
         controller.checkedItem = params.checkedItem;
         if (params.itemClickListener != null) {
            listView.setOnItemClickListener(new ListItemClickListener(params, controller));
         }

         if (params.isSingleChoice) {
            // 1 is ListView's single-choice mode, so one row stays checked.
            listView.setChoiceMode(1);
         }

         controller.listView = listView;
      }

      // Whatever the params hold, the dialog is always cancelable, including by touch outside, and
      // carries no cancel or dismiss listener.
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setOnCancelListener(null);
      dialog.setOnDismissListener(null);
      if (params.onKeyListener != null) {
         dialog.setOnKeyListener(params.onKeyListener);
      }

      return dialog;
   }

   /**
    * Hands out a clone only when slot equals the stored key; any other slot, including any slot
    * after releaseAll, gets null.
    */
   @Override
   public synchronized BitmapRef get(int slot) {
      BitmapRef result;
      if (this.position == slot) {
         result = BitmapRef.cloneOrNull((BitmapRef)this.buffer);
      } else {
         result = null;
      }

      return result;
   }

   // Enlarges the byte buffer to at least twice its size, or enough for the extra bytes.
   public void grow(int extra) {
      byte[] oldBuf = (byte[])this.buffer;
      int doubled = oldBuf.length * 2;
      int size = this.position;
      // Example: a 64-byte buffer at position 60 growing by 2 becomes max(128, 62) = 128 bytes,
      // and growing by 200 becomes 260. Only the first position bytes are copied.
      byte[] newBuf = new byte[Math.max(doubled, size + extra)];
      System.arraycopy(oldBuf, 0, newBuf, 0, size);
      this.buffer = newBuf;
   }

   public String readString() {
      ++this.position;
      StringBuilder builder = new StringBuilder();

      while(this.position < ((String)this.buffer).length()) {
         char ch = ((String)this.buffer).charAt(this.position++);
         if (ch == '"') {
            return builder.toString();
         }

         if (ch == '\\') {
            if (this.position >= ((String)this.buffer).length()) {
               Logger.error("Unterminated escape sequence");
               return null;
            }

            ch = ((String)this.buffer).charAt(this.position++);
            if (ch == 'n') {
               builder.append('\n');
            } else if (ch == 'r') {
               builder.append('\r');
            } else if (ch == 't') {
               builder.append('\t');
            } else if (ch == '"') {
               builder.append('"');
            } else if (ch == '\\') {
               builder.append('\\');
            } else if (ch == '/') {
               builder.append('/');
            } else if (ch == 'b') {
               builder.append('\b');
            } else if (ch == 'f') {
               builder.append('\f');
            } else {
               if (ch != 'u') {
                  throw new RuntimeException("Invalid escape character: " + ch);
               }

               if (this.position + 4 > ((String)this.buffer).length()) {
                  Logger.error("Incomplete Unicode escape sequence");
                  return null;
               }

               int start = this.position;
               String hex = ((String)this.buffer).substring(start, start + 4);
               this.position += 4;

               try {
                  builder.append((char)Integer.parseInt(hex, 16));
               } catch (NumberFormatException e) {
                  FailureLog.error("Invalid Unicode escape: " + hex, e);
                  return null;
               }
            }
         } else {
            builder.append(ch);
         }
      }

      Logger.error("Unterminated string");
      return null;
   }

   // Value of slot 7 when it has been set, otherwise 65535.
   public int getMaxValue() {
      // Bit 128 of position is the presence bit that setSlot sets for slot 7.
      return (this.position & 128) != 0 ? ((int[])this.buffer)[7] : '\uffff';
   }

   /**
    * Stops quietly at end of input, and uses Character.isWhitespace, which accepts more characters
    * than the four JSON whitespace ones.
    */
   public void skipWhitespace() {
      while(this.position < ((String)this.buffer).length() && Character.isWhitespace(((String)this.buffer).charAt(this.position))) {
         ++this.position;
      }

   }

   /**
    * Writes the low byte of each argument, growing the buffer first when the two bytes would not
    * fit.
    */
   public void writeShort(int first, int second) {
      int oldPos = this.position, endPos = oldPos + 2;
      if(endPos > ((byte[])this.buffer).length) {
         this.grow(2);
      }

      Object newBuf = (byte[])this.buffer;
      ((byte[])newBuf)[oldPos] = (byte)first;
      ((byte[])newBuf)[oldPos + 1] = (byte)second;
      this.position = endPos;
   }

   /**
    * Writes three bytes: the low byte of first, then value's high and low bytes, e.g.
    * writeMedium(0x12, 0x3456) gives 12 34 56.
    */
   public void writeMedium(int first, int value) {
      int oldPos = this.position, endPos = oldPos + 3;
      if(endPos > ((byte[])this.buffer).length) {
         this.grow(3);
      }

      Object newBuf = (byte[])this.buffer;
      ((byte[])newBuf)[oldPos++] = (byte)first;
      ((byte[])newBuf)[oldPos++] = (byte)(value >>> 8);
      ((byte[])newBuf)[oldPos] = (byte)value;
      this.position = endPos;
   }

   /**
    * Appends the low byte of bi, growing the buffer first when it is full.
    */
   public void writeByte(int bi) {
    if(this.position + 1 > ((byte[])this.buffer).length) {
         this.grow(1);
      }

    ((byte[])this.buffer)[this.position++] = (byte)bi;
   }

   /**
    * With a null buf the num bytes are only reserved: position still advances past them, but
    * nothing is written into that space.
    */
   public void writeBytes(int num,byte[] buf) {
      if(this.position + num > ((byte[])this.buffer).length) {
         this.grow(num);
      }

      if(buf != null) {
         System.arraycopy(buf, 0, (byte[])this.buffer, this.position, num);
      }

      this.position += num;
   }

   @Override
   public String toString() {
      // Type 3 prints the status kept in position, e.g. "Status: 404"; a null locale means
      // String.format applies no localization.
      String s;
      switch(this.type) {
      case 3:
         Object[] exParams = new Object[]{this.position};
         s = String.format((java.util.Locale)null, "Status: %d", Arrays.copyOf(exParams, 1));
         break;
      default:
         s = super.toString();
      }

      return s;
   }

   public void writeInt(int num) {
      // Example: 0x01020304 becomes the bytes 01 02 03 04, and position grows by four.
      int oldPos = this.position, endPos = oldPos + 4;
      if(endPos > ((byte[])this.buffer).length) {
         this.grow(4);
      }

      Object newBuf = (byte[])this.buffer;
      // write int (32 bits) in big-endian format - most significant byte first
      ((byte[])newBuf)[oldPos] = (byte)(num >>> 24);
      ((byte[])newBuf)[oldPos + 1] = (byte)(num >>> 16);
      ((byte[])newBuf)[oldPos + 2] = (byte)(num >>> 8);
      ((byte[])newBuf)[oldPos + 3] = (byte)num;
      this.position = endPos;
   }

   /**
    * Only the low 16 bits are kept, high byte first, e.g. 0x1ABCD writes AB CD.
    */
   public void writeUnsignedShort(int num) {
      int oldPos = this.position, endPos = oldPos + 2;
      if(endPos > ((byte[])this.buffer).length) {
         this.grow(2);
      }

      Object newBuf = (byte[])this.buffer;
      ((byte[])newBuf)[oldPos] = (byte)(num >>> 8);
      ((byte[])newBuf)[oldPos + 1] = (byte)num;
      this.position = endPos;
   }

   /**
    * Out-of-range slots are silently ignored. Otherwise bit slot of position records that the slot
    * holds a value, e.g. setSlot(7, 300) sets bit 128 and makes getMaxValue return 300.
    */
   public void setSlot(int slot,int value) {
      if(slot >= 0 && slot < ((int[])this.buffer).length) {
         this.position |= 1 << slot;
         ((int[])this.buffer)[slot] = value;
      }
   }

   /**
    * Adopts a ready-made buffer for any role and starts position at 0.
    */
   public ResourcePool(Object buffer, byte type) {
      this.type = type;
      this.buffer = buffer;
      this.position = 0;
   }

   /**
    * Leaves buffer null, so only toString works until buffer is assigned.
    */
   public ResourcePool(boolean flag) {
      this.type = (byte)1;
   }

   /**
    * The status is kept in position for toString, and the sink is kept in buffer.
    */
   public ResourcePool(int status, Sink sink) {
      this.type = (byte)3;
      Objects.requireNonNull(sink);
      this.position = status;
      this.buffer = sink;
   }

   public ResourcePool(byte type, boolean flag) {
      this.type = type;
   }

   /**
    * Object pool with a fixed capacity; a non-positive size is logged and then thrown.
    */
   public ResourcePool(int maxPoolSize) {
      this.type = (byte)5;
      if (maxPoolSize > 0) {
         Object[] items = new Object[maxPoolSize];
         this.buffer = items;
      } else {
         Logger.illegalArgument("The max pool size must be > 0");
         throw null;
      }

   }

   /**
    * Resolves the default dialog theme first and passes it as the explicit theme.
    */
   public ResourcePool(Context context) {
      this(context, AlertDialog.resolveDialogTheme(context, 0));
      this.type = (byte)0;
   }

   /**
    * The context is wrapped with the resolved theme, while position keeps the theme as given, and
    * create later passes that value to AlertDialog.
    */
   public ResourcePool(Context context, int theme) {
      this.type = (byte)0;
      this.buffer = new AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, theme)));
      this.position = theme;
   }
}
