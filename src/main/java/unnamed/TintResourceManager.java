/*
 * One class serves three unrelated roles, chosen by the constructor and recorded in kind, and the
 * six Object fields are reused for each role. The byte constructor fills them with drawable id
 * arrays, which getTintList reads through arrayContains to pick tint lists; the static helpers
 * build button tints, rating bar layers and color filters. The Context constructor (kind 0) makes
 * a download manager that enqueue and remove share. The five-argument constructor (kind 2) only
 * stores what it is given.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.welnevik.app.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class TintResourceManager
        implements TintProvider {
    public final byte kind;
    /**
     * The Object fields change type by role. For the download role, checkedIds is the
     * ExecutorService, menuIds the map of active runners, textSelectIds the loaded list, popupIds
     * the Callback, tintIds the DownloadDatabase and checkableIds the ThreadConfig.
     */
    public Object checkedIds;
    public Object menuIds;
    public Object textSelectIds;
    public Object popupIds;
    public Object tintIds;
    public Object checkableIds;

    public static TintResourceManager instance;

    public TintResourceManager(byte kind) {
        this.kind = kind;
        // Kind 3 returns at once and leaves every field null; every other kind gets the id arrays
        // below.
        switch (kind) {
            case 3:
                return;
            default:
                this.checkedIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
                this.menuIds = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
                this.textSelectIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
                this.popupIds = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
                this.tintIds = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
                this.checkableIds = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
                return;
        }
    }

    /**
     * Linear scan that returns false for an empty array; a null array throws NullPointerException.
     */
    public static boolean arrayContains(int[] iArr, int i) {
        for (int i2 : iArr) {
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters because a ColorStateList uses the first state set that matches. The entries
     * are disabled, then pressed and focused (both take compositeColors of the highlight and i),
     * then the empty set as the catch-all, which returns i itself; i = 0 makes the normal color 0.
     */
    public static ColorStateList createButtonColorStateList(Context context, int i) {
        int[] iArr = new int[4];
        int highlightColor = ThemeColors.getThemeAttrColor(context, R.attr.colorControlHighlight);
        iArr[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        int[][] iArr2 = new int[4][];
        iArr2[0] = ThemeColors.DISABLED_STATE_SET;
        iArr2[1] = ThemeColors.PRESSED_STATE_SET;
        iArr[1] = ColorBlender.compositeColors(highlightColor, i);
        iArr2[2] = ThemeColors.FOCUSED_STATE_SET;
        iArr[2] = ColorBlender.compositeColors(highlightColor, i);
        iArr2[3] = ThemeColors.EMPTY_STATE_SET;
        iArr[3] = i;
        return new ColorStateList(iArr2, iArr);
    }

    /**
     * Builds RatingBar layers sized by the dimension resource i. The full star is the background,
     * the half star the secondary progress, and a horizontally repeating full star the progress,
     * so stars tile across the width.
     */
    public static LayerDrawable createRatingBarDrawable(DrawableResolver drawableResolver, Context context, int i) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        int size = context.getResources().getDimensionPixelSize(i);
        Drawable starDrawable = drawableResolver.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStarDrawable = drawableResolver.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        // A BitmapDrawable already sized exactly size×size is reused as the background, and only a
        // new drawable sharing its bitmap gets REPEAT. Any other star is first drawn into a fresh
        // ARGB_8888 bitmap.
        if ((starDrawable instanceof BitmapDrawable) && starDrawable.getIntrinsicWidth() == size && starDrawable.getIntrinsicHeight() == size) {
            bitmapDrawable = (BitmapDrawable) starDrawable;
            BitmapDrawable bitmapDrawable3 = new BitmapDrawable(bitmapDrawable.getBitmap());
            bitmapDrawable2 = bitmapDrawable3;
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            starDrawable.setBounds(0, 0, size, size);
            starDrawable.draw(canvas);
            bitmapDrawable = new BitmapDrawable(createBitmap);
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
        }
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        // The half star is normalized to the same size but is never tiled.
        if (!(halfStarDrawable instanceof BitmapDrawable) || halfStarDrawable.getIntrinsicWidth() != size || halfStarDrawable.getIntrinsicHeight() != size) {
            Bitmap createBitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            halfStarDrawable.setBounds(0, 0, size, size);
            halfStarDrawable.draw(canvas2);
            halfStarDrawable = new BitmapDrawable(createBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, halfStarDrawable, bitmapDrawable2});
        // These are the layer ids ProgressBar looks up for its background, secondary progress and
        // progress layers.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void setPorterDuffColorFilter(Drawable drawable, int i, PorterDuff.Mode mode) {
        // mutate() keeps the filter on this drawable alone rather than on every drawable that
        // shares its constant state. A null mode falls back to DEFAULT_MODE, and the filter lookup
        // is done under a lock on DefaultTintMode.class.
        Drawable mutate = drawable.mutate();
        if (mode == null) {
            mode = DefaultTintMode.DEFAULT_MODE;
        }
        PorterDuff.Mode mode2 = DefaultTintMode.DEFAULT_MODE;
        PorterDuffColorFilter filter;
        synchronized (DefaultTintMode.class) {
            filter = DrawableResolver.getPorterDuffColorFilter(i, mode);
        }
        mutate.setColorFilter(filter);
    }

    // An empty code counts as valid; anything that is not a number does not
    public boolean isValidCode() {
        String code = (String) this.popupIds;
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        try {
            // A numeric string beyond int range, such as "9999999999", also throws in parseInt and
            // therefore counts as invalid.
            return CodeValidator.isValid(Integer.parseInt(code));
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Single ids are checked first, then the menuIds, tintIds and checkableIds int arrays. Returns
     * null when the drawable takes no tint.
     */
    public ColorStateList getTintList(Context context, int i) {
        if (i == R.drawable.abc_edit_text_material) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (i == R.drawable.abc_switch_thumb_material) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            ColorStateList thumbColors = ThemeColors.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateful theme list supplies the disabled and default colors (0 if disabled does
            // not match). Otherwise the disabled color comes from getDisabledThemeAttrColor.
            // Checked always uses colorControlActivated.
            if (thumbColors == null || !thumbColors.isStateful()) {
                iArr[0] = ThemeColors.DISABLED_STATE_SET;
                iArr2[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                iArr[1] = ThemeColors.CHECKED_STATE_SET;
                iArr2[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
                iArr[2] = ThemeColors.EMPTY_STATE_SET;
                iArr2[2] = ThemeColors.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            } else {
                iArr[0] = ThemeColors.DISABLED_STATE_SET;
                iArr2[0] = thumbColors.getColorForState(iArr[0], 0);
                iArr[1] = ThemeColors.CHECKED_STATE_SET;
                iArr2[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
                iArr[2] = ThemeColors.EMPTY_STATE_SET;
                iArr2[2] = thumbColors.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        }
        if (i == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorButtonNormal));
        }
        if (i == R.drawable.abc_btn_borderless_material) {
            return createButtonColorStateList(context, 0);
        }
        if (i == R.drawable.abc_btn_colored_material) {
            return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorAccent));
        }
        if (i == R.drawable.abc_spinner_mtrl_am_alpha || i == R.drawable.abc_spinner_textfield_background_material) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_spinner);
        }
        if (arrayContains((int[]) this.menuIds, i)) {
            return ThemeColors.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        }
        if (arrayContains((int[]) this.tintIds, i)) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_default);
        }
        if (arrayContains((int[]) this.checkableIds, i)) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        }
        if (i == R.drawable.abc_seekbar_thumb_material) {
            return ColorResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return null;
    }

    /**
     * Download role: the database shares the ThreadConfig and its rows are loaded into
     * textSelectIds. The status statement then runs with 4 and 5 before any work starts. The
     * two-thread pool matches the two-download limit in enqueue.
     */
    public TintResourceManager(Context context) {
        this.kind = 0;
        ThreadConfig threadConfig = new ThreadConfig((byte) 5);
        this.checkableIds = threadConfig;
        DownloadDatabase downloadDatabase = new DownloadDatabase(context, threadConfig);
        this.tintIds = downloadDatabase;
        downloadDatabase.queryAll();
        this.textSelectIds = downloadDatabase.queryAll();
        this.menuIds = new ConcurrentHashMap();
        downloadDatabase.database.execSQL(DownloadDatabase.STATUS_UPDATE_SQL, new Object[]{4, 5});
        this.checkedIds = Executors.newFixedThreadPool(2);
        this.popupIds = new Callback(downloadDatabase);
    }

    /**
     * Every status change is reported through the Callback. When two runners are registered, the
     * info only gets status 3 and is not submitted, and nothing in this method retries it.
     */
    public void enqueue(DownloadInfo downloadInfo) {
        Callback callback = (Callback) this.popupIds;
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.menuIds;
        // At most two downloads run at once; the rest wait
        if (concurrentHashMap.size() >= 2) {
            downloadInfo.status = 3;
            callback.onStatusChanged(downloadInfo);
            return;
        }
        DownloadRunner downloadRunner = new DownloadRunner((ExecutorService) this.checkedIds, callback, downloadInfo, (ThreadConfig) this.checkableIds, this);
        // The runner is registered by id before any job is submitted, so the two-slot count
        // already includes it.
        concurrentHashMap.put(Integer.valueOf(downloadInfo.id), downloadRunner);
        downloadInfo.status = 1;
        callback.onStatusChanged(downloadInfo);
        DownloadInfo downloadInfo2 = downloadRunner.info;
        long contentLength = downloadInfo2.contentLength;
        Callback callback2 = downloadRunner.callback;
        ExecutorService executorService = downloadRunner.executor;
        // A length of 0 or less gets a single CallResultDispatcher job instead of chunk jobs, and
        // its status stays 1 here.
        if (contentLength <= 0) {
            executorService.submit(new CallResultDispatcher(callback2, downloadInfo2, downloadRunner));
            return;
        }
        ArrayList chunks = downloadInfo2.chunks;
        int size = chunks.size();
        // Each chunk gets one job, kept in runner.jobs. For example, three chunks give three jobs,
        // and the shared two-thread pool runs them at most two at a time alongside other
        // downloads.
        for (int index = 0; index < size; index++) {
            DownloadChunkJob downloadChunkJob = new DownloadChunkJob((ChunkInfo) chunks.get(index), callback2, downloadRunner.config, downloadInfo2, downloadRunner);
            executorService.submit(downloadChunkJob);
            downloadRunner.jobs.add(downloadChunkJob);
        }
        downloadInfo2.status = 2;
        callback2.onStatusChanged(downloadInfo2);
    }

    /**
     * Sets status 7, then drops the download from the active map (freeing an enqueue slot), from
     * the loaded list, from its download_info row and from its download_thread_info rows, and only
     * then notifies. An id that is not present makes each removal do nothing.
     */
    public void remove(DownloadInfo downloadInfo) {
        downloadInfo.status = 7;
        ((ConcurrentHashMap) this.menuIds).remove(Integer.valueOf(downloadInfo.id));
        ((ArrayList) this.textSelectIds).remove(downloadInfo);
        SQLiteDatabase sQLiteDatabase = ((DownloadDatabase) this.tintIds).database;
        sQLiteDatabase.delete("download_info", "_id=?", new String[]{String.valueOf(downloadInfo.id)});
        sQLiteDatabase.delete("download_thread_info", "downloadInfoId=?", new String[]{String.valueOf(downloadInfo.id)});
        ((Callback) this.popupIds).onStatusChanged(downloadInfo);
    }

    @Override // java.lang.Object
    public String toString() {
        // Kind 3 prints tintIds as JSON text; other kinds use Object's default.
        if (this.kind != 3) {
            return super.toString();
        }
        return ((JSONObject) this.tintIds).toString();
    }

    /**
     * Kind 2 stores the holders and options as given. checkableIds gets a pool from
     * Assertions.createPool with 150 and a TypedWrapper bound to this instance.
     */
    public TintResourceManager(ComponentHolder componentHolder, ComponentHolder componentHolder2, ComponentHolder componentHolder3, ComponentHolder componentHolder4, RequestOptions requestOptions) {
        this.kind = 2;
        this.checkableIds = Assertions.createPool(150, new TypedWrapper(this, (byte) 14));
        this.checkedIds = componentHolder;
        this.menuIds = componentHolder2;
        this.textSelectIds = componentHolder3;
        this.popupIds = componentHolder4;
        this.tintIds = requestOptions;
    }
}
