/*
 * Draws one glyph in place of a run of text. getSize measures it first: it scales a width from the
 * glyph's metadata to the host paint's line height and stores the result in glyphWidth and scale.
 * draw then paints an optional background rectangle of that width and draws two chars from the
 * shared char array with the metadata typeface. draw relies on getSize having run earlier, because
 * glyphWidth starts at -1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

public final class GlyphReplacementSpan extends ReplacementSpan {

    /**
     * Created on first need and reused across draw calls, so runs with mixed styles don't allocate
     * a new TextPaint on each draw.
     */
    public TextPaint workPaint;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Pixel width written by getSize and read by draw for the background; it stays -1 until the
     * first measure.
     */
    public short glyphWidth = -1;
    public float scale = 1f;
    public final GlyphSpanHolder rasterizer;

    public GlyphReplacementSpan(GlyphSpanHolder rasterizer) {
        ConfigLookup.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom, Paint outerPaint) {
        TextPaint bgPaint = null;

        if (text instanceof Spanned) {
            CharacterStyle[] spans = ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            // If the only style on the range is this span, or there is none, the caller's paint is
            // used as is. Otherwise the other styles are applied to a copy, so the caller's paint
            // is left unchanged.
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                if (outerPaint instanceof TextPaint) {
                    bgPaint = (TextPaint) outerPaint;
                }
            } else {
                bgPaint = workPaint;
                if (bgPaint == null) {
                    bgPaint = new TextPaint();
                    workPaint = bgPaint;
                }
                bgPaint.set(outerPaint);
                for (CharacterStyle span : spans) {
                    span.updateDrawState(bgPaint);
                }
            }
        } else if (outerPaint instanceof TextPaint) {
            bgPaint = (TextPaint) outerPaint;
        }

        // A bgColor of 0 means no background. Color and style are restored after the fill so the
        // glyph draws with the text color.
        if (bgPaint != null && bgPaint.bgColor != 0) {
            float bgRight = x + glyphWidth;
            int prevColor = bgPaint.getColor();
            Paint.Style prevStyle = bgPaint.getStyle();
            bgPaint.setColor(bgPaint.bgColor);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, bgRight, bottom, bgPaint);
            bgPaint.setStyle(prevStyle);
            bgPaint.setColor(prevColor);
        }

        GlyphRegistry.get().getClass();
        float drawY = baseline;

        Paint drawPaint = bgPaint != null ? bgPaint : outerPaint;
        GlyphSpanHolder holder = rasterizer;
        Typeface glyphTypeface = (Typeface) holder.metadataRepo.typeface;
        Typeface prevTypeface = drawPaint.getTypeface();
        drawPaint.setTypeface(glyphTypeface);
        // Each glyph takes two chars in the shared array, so index 3 reads chars 6 and 7.
        int charOffset = holder.index * 2;
        canvas.drawText((char[]) holder.metadataRepo.chars, charOffset, 2, x, drawY, drawPaint);
        // drawPaint may be the caller's own paint, so its typeface is put back.
        drawPaint.setTypeface(prevTypeface);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt metrics = fontMetrics;
        paint.getFontMetricsInt(metrics);

        // Line height is descent minus ascent, e.g. ascent -40 and descent 10 give 50.
        float ascent = (float) Math.abs(metrics.descent - metrics.ascent) * 1f;
        GlyphSpanHolder holder = rasterizer;

        ByteBufferReader reader = holder.getMetadataItem();
        int offset = reader.offsetOf(14);
        short unitsPerEm = offset != 0 ? reader.buffer.getShort(offset + reader.position) : 0;
        // For example, a height of 50 and a metadata value of 100 give a scale of 0.5.
        this.scale = ascent / unitsPerEm;

        reader = holder.getMetadataItem();
        offset = reader.offsetOf(14);
        if (offset != 0) {
            reader.buffer.getShort(offset + reader.position);
        }

        reader = holder.getMetadataItem();
        offset = reader.offsetOf(12);
        short advW = offset != 0 ? reader.buffer.getShort(offset + reader.position) : 0;
        // The width is truncated to a short, e.g. an advance of 81 at scale 0.5 gives 40.
        glyphWidth = (short) (advW * this.scale);

        // The reported metrics are the paint's own, so the line keeps the text's height rather
        // than the glyph's.
        if (fm != null) {
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return glyphWidth;
    }
}
