/*
 * Builds a ColorStateList from a selector XML resource, where each direct item child adds one
 * color and one state spec in document order. An item's color comes from its color attribute. A
 * referenced resource is resolved either as a plain color or by recursively inflating it as a
 * nested list and keeping its default color. Alpha and lStar modifiers then adjust the color
 * through applyColorMod and colorWithLStar, which searches chroma and tone at the source hue for a
 * color with the requested L*. A per-thread TypedValue is shared across calls so lookups do not
 * allocate one per item.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.welnevik.app.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
  /**
   * Holds one reusable TypedValue per thread. It is created lazily on the first reference lookup
   * and overwritten by every later res.getValue on that thread.
   */
  public static final ThreadLocal typedValueCache;

  static {
    typedValueCache = new ThreadLocal();
  }

  public static ColorStateList inflate(
      Resources res, XmlResourceParser parser, Resources.Theme theme)
          throws IOException, XmlPullParserException {
    // The AttributeSet view stays bound to the parser, so it reflects the attributes of whatever
    // tag the parser is currently on.
    AttributeSet attrs = Xml.asAttributeSet(parser);
    int type;
    // Skips prolog, whitespace and comments until the root tag; an empty document ends the loop
    // with END_DOCUMENT.
    while ((type = parser.next()) != XmlPullParser.START_TAG
        && type != XmlPullParser.END_DOCUMENT) {}

    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }
    String tag = parser.getName();

    if (tag.equals("selector")) {
      // Items must sit exactly one level below the selector; deeper tags belong to nested elements
      // and are ignored.
      int innerDepth = parser.getDepth() + 1;
      // Both arrays start with 20 slots and share colorsSize as their fill count; they are trimmed
      // to exact length before the list is built.
      int[] colors = new int[20];
      int colorsSize = 0;
      int[][] stateSpecs = new int[20][];

      int depth;
      // Stops at end of document or at the END_TAG that closes the selector, which is the first
      // end tag seen below innerDepth.
      while (((type = parser.next()) != XmlPullParser.END_DOCUMENT) &&
          ((depth = parser.getDepth()) >= innerDepth
                  || type != XmlPullParser.END_TAG)) {
        // Only direct "item" children of the selector are read.
        if (type != XmlPullParser.START_TAG) continue;
        if (depth > innerDepth ||
            !parser.getName().equals("item")) continue;

        // Magenta is the fallback when the item has no usable color attribute.
        int color = Color.MAGENTA;
        int resourceId = -1;
        boolean hasColor = false;
        float alphaMod = 1.0f;
        float lStarMod = -1.0f;

        // Read the color, alpha and lStar attributes of this item.
        {
          TypedArray a;
          if (theme == null) {
            a = res.obtainAttributes(attrs, ColorAttrs.ATTRS);
          } else {
            a = theme.obtainStyledAttributes(attrs, ColorAttrs.ATTRS, 0, 0);
          }

          // Index 0 of ColorAttrs.ATTRS is the color attribute; -1 means it held a literal rather
          // than a resource reference.
          resourceId = a.getResourceId(0, -1);
          if (resourceId != -1) {
            TypedValue value = (TypedValue) typedValueCache.get();
            if (value == null) {
              value = new TypedValue();
              typedValueCache.set(value);
            }
            // Resolving with resolveRefs set to true follows reference chains, so the final value
            // type can be checked.
            res.getValue(resourceId, value, true);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
              // The reference resolves to a plain color value.
              color = a.getColor(0, Color.MAGENTA);
              hasColor = true;
            } else {
              // The reference may point to a nested color state list.
              try {
                // Recursion: the referenced XML is parsed as its own selector and only its default
                // color is kept. Anything thrown, such as a non-selector root, lands in the catch.
                XmlResourceParser nested = res.getXml(resourceId);
                try {
                  color = inflate(res,
                      nested,
                      theme).getDefaultColor();
                } finally {
                  nested.close();
                }
                hasColor = true;
              } catch (Exception e) {
                // Fall back to reading the color attribute directly below.
                hasColor = false;
              }
            }
          }

          // No color resolved from a resource: read the attribute itself.
          if (!hasColor) {
            color = a.getColor(0, Color.MAGENTA);
            hasColor = true;
          }

          // Index 1 wins over index 3 for alpha; with neither present, alphaMod stays 1.0, meaning
          // no change.
          if (a.hasValue(1)) {
            alphaMod = a.getFloat(1, 1.0f);
          } else if (a.hasValue(3)) {
            alphaMod = a.getFloat(3, 1.0f);
          }

          // Index 2 is read only on API 31 and up and only when present; otherwise index 4 is
          // read, defaulting to -1, which marks lStar as unset.
          if (Build.VERSION.SDK_INT >= 31
              && a.hasValue(2)) {
            lStarMod = a.getFloat(2, -1.0f);
          } else {
            lStarMod = a.getFloat(4, -1.0f);
          }

          // The TypedArray can be recycled here because the state loop below reads attrs directly.
          a.recycle();
        }

        // Parse all the non-color-related attributes
        {
          final int numAttrs = attrs.getAttributeCount();
          int[] stateSpec = new int[numAttrs];
          int i = 0;
          for (int j = 0; j < numAttrs; j++) {
            // Every attribute other than the color and its modifiers is taken as a state. True stores
            // +id and false stores -id; for example, state_pressed=false stores the negated
            // resource id.
            final int stateResId = attrs.getAttributeNameResource(j);
            if (stateResId == android.R.attr.color ||
                stateResId == android.R.attr.alpha ||
                stateResId == R.attr.alpha ||
                stateResId == R.attr.lStar ||
                stateResId == android.R.attr.lStar) {
              continue;
            }
            stateSpec[i++] = attrs.getAttributeBooleanValue(j, false)
                ? stateResId :
                -stateResId;
          }
          // Cuts the spec down to the i states actually written, dropping the unused tail slots.
          stateSpec = StateSet.trimStateSet(stateSpec, i);
          // lStar is applied only within 0..100; the default of -1 fails this check.
          final boolean validLStar = lStarMod >= 0 && lStarMod <= 100.0f;

          // Apply alpha modulation if necessary.
          if (alphaMod != 1.0f || validLStar) {
            color = applyColorMod(color, alphaMod, lStarMod, validLStar);
          }

          // Now extract out the items, growing both arrays when full.
          if (colorsSize + 1 > colors.length) {
            int[] grown = new int[colorsSize <= 4 ? 8 : colorsSize * 2];
            System.arraycopy(colors, 0, grown, 0, colorsSize);
            colors = grown;
          }
          colors[colorsSize] = color;
          if (colorsSize + 1 > stateSpecs.length) {
            int[][] grown = (int[][]) Array.newInstance(
                stateSpecs.getClass().getComponentType(), colorsSize <= 4 ? 8 : colorsSize * 2);
            System.arraycopy(stateSpecs, 0, grown, 0, colorsSize);
            stateSpecs = grown;
          }
          stateSpecs[colorsSize] = stateSpec;
          colorsSize++;
        }
      }

      // Trims to the items actually read; a selector with no items yields empty arrays.
      int[] colorsCopy = new int[colorsSize];
      int[][] stateSpecsCopy = new int[colorsSize][];
      System.arraycopy(colors, 0, colorsCopy, 0, colorsSize);
      System.arraycopy(stateSpecs, 0, stateSpecsCopy, 0, colorsSize);
      return new ColorStateList(stateSpecsCopy, colorsCopy);
    } else {
      // Any root tag other than selector is rejected, with the parser position in the message.
      throw new XmlPullParserException(parser.getPositionDescription() +
          ": invalid color state list tag " + tag);
    }
  }

  /**
   * Scales the original alpha and rounds it: alpha 200 with alphaMod 0.5 gives 200*0.5+0.5=100.5,
   * truncated to 100, then clamped to 0..255. The RGB part comes from the lStar-adjusted color
   * when validLStar is set, and that color's own alpha is discarded.
   */
  private static int applyColorMod(int color, float alphaMod, float lStar, boolean validLStar) {
    int alpha = Math.min((int) (Color.alpha(color) * alphaMod + 0.5f), 255);
    alpha = Math.max(alpha, 0);

    if (validLStar) {
      color = colorWithLStar(color, lStar);
    }

    int adjustedRgb = color & 0x00FFFFFF;
    return (alpha << 24) | adjustedRgb;
  }

  // Looks for a color of the source hue whose L* matches lStar, keeping as much
  // chroma as possible; otherwise returns the gray with that L*.
  private static int colorWithLStar(int color, float lStar) {
    ColorHct source = ColorHct.fromInt(color);
    float hue = source.hue;
    float highChroma = source.chroma;
    ViewingEnvironment conditions = ViewingEnvironment.DEFAULT;
    // Near-gray sources, and targets that round to 0 or 100, skip the search.
    if (highChroma < 1.0 || Math.round(lStar) <= 0.0 || Math.round(lStar) >= 100.0) {
      return ConfigFlags.intFromLstar(lStar);
    }
    float clampedHue;
    // Hue is clamped to 0..360 before candidates are built.
    if (hue < 0.0f) {
      clampedHue = 0.0f;
    } else {
      clampedHue = Math.min(360.0f, hue);
    }
    float chroma = highChroma;
    float lowChroma = 0.0f;
    boolean firstPass = true;
    ColorHct best = null;
    // The outer loop bisects chroma until the bracket is under 0.4 wide; the first pass tries the
    // source's full chroma.
    while (Math.abs(lowChroma - highChroma) >= 0.4f) {
      float lowestDelta = 1000.0f;
      float high = 100.0f;
      float low = 0.0f;
      float lowestDeltaE = 1000.0f;
      ColorHct bestForChroma = null;
      // Binary search over lightness for the current chroma.
      while (Math.abs(low - high) > 0.01f) {
        // Each step renders a candidate at the current chroma and hue, linearizes its sRGB
        // channels, takes luminance Y from the Y row of SRGB_TO_XYZ, and converts Y to L* with the
        // standard CIE piecewise formula.
        float mid = (high - low) / 2.0f + low;
        int candidate = ColorHct.fromJch(mid, chroma, clampedHue).toColor(ViewingEnvironment.DEFAULT);
        float red = ConfigFlags.linearized(Color.red(candidate));
        float green = ConfigFlags.linearized(Color.green(candidate));
        float blue = ConfigFlags.linearized(Color.blue(candidate));
        float[] yRow = ConfigFlags.SRGB_TO_XYZ[1];
        float y = (blue * yRow[2] + (green * yRow[1] + red * yRow[0])) / 100.0f;
        float candidateLStar;
        if (y <= 0.008856452f) {
          candidateLStar = y * 903.2963f;
        } else {
          candidateLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
        }
        float delta = Math.abs(lStar - candidateLStar);
        // A candidate within 0.2 of the target L* is kept only if its color difference from the
        // same lightness and chroma at the exact hue is at most 1, meaning the rendering kept the
        // hue.
        if (delta < 0.2f) {
          ColorHct candidateHct = ColorHct.fromInt(candidate);
          ColorHct reference = ColorHct.fromJch(candidateHct.lightness, candidateHct.chroma, clampedHue);
          float deltaJ = candidateHct.jStar - reference.jStar;
          float deltaA = candidateHct.aStar - reference.aStar;
          float deltaB = candidateHct.bStar - reference.bStar;
          float deltaE = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)),
              0.63) * 1.41);
          if (deltaE <= 1.0f) {
            lowestDeltaE = deltaE;
            lowestDelta = delta;
            bestForChroma = candidateHct;
          }
        }
        // An exact match on both measures ends the lightness search early.
        if (lowestDelta == 0.0f && lowestDeltaE == 0.0f) {
          break;
        }
        // A candidate that is too dark moves the lower bound up, otherwise the upper bound moves
        // down, narrowing the range to 0.01.
        if (candidateLStar < lStar) {
          low = mid;
        } else {
          high = mid;
        }
      }
      // A hit at full chroma returns at once; otherwise bisection starts at half the source
      // chroma.
      if (firstPass) {
        if (bestForChroma != null) {
          return bestForChroma.toColor(conditions);
        }
        chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
        firstPass = false;
      } else {
        // A miss lowers the chroma ceiling; a hit records the candidate and raises the floor, so
        // best ends as the highest chroma that matched.
        if (bestForChroma == null) {
          highChroma = chroma;
        } else {
          best = bestForChroma;
          lowChroma = chroma;
        }
        chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
      }
    }
    // No chroma matched, so fall back to the color of that L* alone.
    if (best == null) {
      return ConfigFlags.intFromLstar(lStar);
    }
    return best.toColor(conditions);
  }
}
