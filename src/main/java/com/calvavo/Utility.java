/*
 * Gathers static helpers for the app: formatting of times, counts and message or puzzle previews,
 * media handling (video thumbnails and durations, audio length, image downsampling with EXIF
 * rotation, barcode bitmaps), and server URLs built from string resources. It also turns local
 * table cursors into lists, wraps Universal Image Loader's memory and disk caches, writes to the
 * system contacts, and stores small per-user state in several private SharedPreferences files.
 * Most methods take the application context from CalvaVoApplication.getContext() instead of a
 * parameter. The avatar and puzzle URL builders must return the same strings the cache helpers use
 * as keys. The only mutable static field is the flag loadLibrary guards.
 */
package com.calvavo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.google.common.geometry.S1Angle;
import com.google.common.geometry.S2LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.calvavo.model.Friend;
import com.calvavo.model.Language;
import com.calvavo.model.Message;
import com.calvavo.model.PhoneNumber;
import com.calvavo.model.Puzzle;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.bytedeco.javacv.FFmpegFrameRecorder;

/**
 * Carry some Utility
 */
public final class Utility {

    private static final String Tag = Utility.class.getName();

    /**
     * Private constructor so the class is only used as a holder of static methods; nothing creates
     * an instance.
     */
    private Utility() {

    }

    /**
     * Return the language that we support
     */
    public static Language getLanguage() {
        // Every branch, including the fallback, returns Language.zh_CN, so the locale string read
        // here does not change the result; Locale.toString() gives forms such as "zh_CN" or "en".
        String current = Locale.getDefault().toString();

        if (current.equals("zh_CN") || current.equals("zh_TW")) {
            return Language.zh_CN;
        } else if (current.equals("en_US") || current.equals("en_GB") || current.equals("en")) {
            // TODO: support en
            return Language.zh_CN;
        }

        // 默认支持中文
        return Language.zh_CN;
    }

    /**
     * Reads the image behind imageUri through the content resolver and shows it in the view; a
     * null uri leaves the view unchanged. Any exception from opening or decoding is swallowed
     * after the stream is closed quietly, so callers get no signal of failure.
     */
    public static void setImageViewUri(Context activity, ImageView image, Uri imageUri) {
        InputStream ins = null;
        try {
            if (imageUri != null) {
                ins = activity.getContentResolver().openInputStream(imageUri);
                Drawable drawable = Drawable.createFromStream(ins, null);
                image.setImageDrawable(drawable);
            }

            if (ins != null) {
                ins.close();
            }

        } catch (Exception e) {
            IOUtils.closeQuietly(ins);
        }
    }

    /**
     * Shortens a count for display: zero gives an empty string, below 1000 the plain number, below
     * 10000 one decimal with K, and otherwise one decimal with W in units of ten thousand.
     * Examples: 999 gives "999", 1500 gives "1.5K", 25000 gives "2.5W". String.format uses the
     * default locale, so the decimal separator follows it.
     */
    public static String formatCount(long count) {
        String s;
        if (count == 0) {
            s = "";
        } else if (count < 1000) {
            s = new Long(count).toString();
        } else if (count < 10000) {
            s = String.format("%.1fK", (float) count / 1000);
        } else {
            s = String.format("%.1fW", (float) count / 10000);
        }
        return s;
    }

    /**
     * Returns the duration in whole seconds, truncating the millisecond value, so 5999 ms gives 5.
     * If the duration metadata is missing, Long.parseLong throws and the exception reaches the
     * caller; the retriever is released in every case.
     */
    public static int getVideoLength(File videoFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return (int) (duration / 1000);
        } finally {
            try {
                retriever.release();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Produces a PNG thumbnail for the message's video file and keeps it at the thumb path
     * FileHelper gives for the same message id, so later calls can reuse it.
     */
    public static File generateVideoThumbnail(String globalMessageId) {
        File videoFile = FileHelper.getMessageVideoFile(globalMessageId);
        OutputStream outputStream = null;
        File videoThumbFile = null;

        try {
            videoThumbFile = FileHelper.getMessageVideoThumbFile(globalMessageId);
            // A non-empty existing file is treated as a finished thumbnail and returned without
            // decoding the video again; a zero-length file is regenerated.
            if (videoThumbFile.exists() && videoThumbFile.length() > 0) {
                return videoThumbFile;
            }

            // Opening the stream creates or truncates the file before the frame is extracted, so
            // when no frame is available the method returns null and leaves an empty file, which
            // the length check above makes the next call try again.
            outputStream = new FileOutputStream(videoThumbFile);
            // MediaStore.Images.Thumbnails.MICRO_KIND，大小为96 x 96的缩略图
            // MediaStore.Images.Thumbnails.MINI_KIND 大小为512 x 384 的缩略图，它的大小与分辨率也有关。所以如果不同分辨率，得到的数值不同
            // MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if (thumb == null) {
                return null;
            }
            // The quality value is ignored for PNG, which is lossless; the bitmap is recycled
            // right after writing because only the file is returned.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            thumb.recycle();

        } catch (IOException exp) {
            exp.printStackTrace();
            return null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        return videoThumbFile;
    }

    /**
     * Returns the audio duration in seconds clamped for display: 59 or more becomes 60, and 0
     * becomes 1. Examples: 59500 ms gives 59 and then 60, and 800 ms gives 0 and then 1. Any
     * failure while opening or preparing returns 0.
     */
    public static int getWaveLength(File waveFile) {
        int waveTime;
        FileInputStream fs = null;
        MediaPlayer mp = null;

        try {
            new StringBuilder("getWaveSeconds for file: ").append(waveFile.getAbsolutePath());
            mp = new MediaPlayer();
            fs = new FileInputStream(waveFile);

            // The player is given the stream's file descriptor rather than a path; the stream
            // stays open until the finally block, after prepare and getDuration have used it.
            FileDescriptor fd = fs.getFD();
            mp.setDataSource(fd);
            mp.prepare();

            waveTime = mp.getDuration();
            // Releasing here on success, and in the catch block on failure, frees the native
            // player on both paths; setting mp to null keeps the catch block from releasing it a
            // second time.
            mp.release();
            mp = null;
            waveTime = waveTime / 1000;

            if (waveTime >= 59) {
                waveTime = 60;

            } else if (waveTime == 0) {
                waveTime = 1;

            }

            return waveTime;
        } catch (Exception exp) {
            exp.printStackTrace();
            if (mp != null) {
                mp.release();
            }
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception exp) {
                    //
                }
            }
        }

        return 0;
    }

    /**
     * Decides by trying to decode the file as a Drawable: any decodable image gives true, while a
     * missing file or a non-image gives false. The whole file is decoded, so the cost grows with
     * the image size.
     */
    public static boolean isImageFile(String fileName) {
        Drawable drawable = Drawable.createFromPath(fileName);
        if (drawable != null) {
            return true;
        }

        return false;
    }

    /**
     * Convert UTC time String to local date time
     *
     * @param includeTime indicate whether include time string
     */
    public static String formatUpdateDate(String utcTime, String utcNowTime, boolean includeTime) {

        // Picks a label from how the update time relates to the given now time, both read in the
        // default calendar and time zone: same day shows only the time, the previous day shows the
        // yesterday string, the same week shows the weekday, and anything else the date.
        // includeTime appends the time in every case except the same day, which always shows the
        // time.
        Context context = CalvaVoApplication.getContext();

        Date updateDate = DateHelper.parseDate(utcTime);
        Date nowDate = DateHelper.parseDate(utcNowTime);
        long update_time = updateDate.getTime();
        Calendar now = Calendar.getInstance();
        Calendar updateCalDate = Calendar.getInstance();
        now.setTimeInMillis(nowDate.getTime());
        updateCalDate.setTimeInMillis(update_time);

        long now_year = now.get(Calendar.YEAR);
        long update_year = updateCalDate.get(Calendar.YEAR);

        // The day and week comparisons only run inside the same year, so an update on 31 December
        // seen on 1 January falls to the date branch rather than yesterday.
        if (now_year == update_year) {
            long now_date = now.get(Calendar.DAY_OF_YEAR);
            long update_date = updateCalDate.get(Calendar.DAY_OF_YEAR);

            if (now_date == update_date) {
                // 显示小时：分钟
                return DateUtils.formatDateTime(context, update_time, DateUtils.FORMAT_SHOW_TIME);

            } else if (now_date == update_date + 1) {
                // 显示 昨天 ＋ 小时：分钟
                if (includeTime) {
                    // update_date + 1 equals now_date only when the update fell on the previous
                    // day of the same year, for example update on day 40 and now on day 41.
                    return context.getString(R.string.chat_header_yesterday) + " "
                            + DateUtils.formatDateTime(context, update_time,
                                    DateUtils.FORMAT_SHOW_TIME);
                } else {
                    return context.getString(R.string.chat_header_yesterday);
                }

            } else {
                // WEEK_OF_YEAR follows the default locale's first day of the week, so whether two
                // days count as the same week depends on that locale.
                long now_week = now.get(Calendar.WEEK_OF_YEAR);
                long update_week = updateCalDate.get(Calendar.WEEK_OF_YEAR);

                if (now_week == update_week) {
                    // 显示星期－天－小时：分钟
                    if (includeTime) {
                        return DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_WEEKDAY) + " "
                                + DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_TIME);
                    } else {
                        return DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_WEEKDAY);
                    }

                } else {
                    // 显示 日期－小时：分钟
                    if (includeTime) {
                        return DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_DATE)
                                + " " + DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_TIME);
                    } else {
                        return DateUtils.formatDateTime(context, update_time,
                                DateUtils.FORMAT_SHOW_DATE);
                    }
                }
            }
        } else {
            // 显示 日期－小时：分钟
            if (includeTime) {
                return DateUtils.formatDateTime(context, update_time,
                        DateUtils.FORMAT_SHOW_DATE) + " "
                        + DateUtils.formatDateTime(context, update_time,
                        DateUtils.FORMAT_SHOW_TIME);
            } else {
                return DateUtils.formatDateTime(context, update_time,
                        DateUtils.FORMAT_SHOW_DATE);
            }
        }
    }

    /**
     * Returns the today string when the update falls on the same calendar day as now; otherwise
     * month and day joined by the me_month resource, so 5 March gives "3", me_month, "5". The year
     * is not shown, so dates from other years use the same form.
     */
    public static String formatMeUpdateDate(String utcTime, String utcNowTime) {

        Context context = CalvaVoApplication.getContext();

        Date updateDate = DateHelper.parseDate(utcTime);
        Date nowDate = DateHelper.parseDate(utcNowTime);
        long update_time = updateDate.getTime();
        Calendar now = Calendar.getInstance();
        Calendar updateCalDate = Calendar.getInstance();
        now.setTimeInMillis(nowDate.getTime());
        updateCalDate.setTimeInMillis(update_time);

        long now_year = now.get(Calendar.YEAR);
        long update_year = updateCalDate.get(Calendar.YEAR);

        if (now_year == update_year) {
            long now_date = now.get(Calendar.DAY_OF_YEAR);
            long update_date = updateCalDate.get(Calendar.DAY_OF_YEAR);

            if (now_date == update_date) {
                // 显示"Today"
                return context.getString(R.string.me_today);
            }
        }

        // this is update month, need to add 1
        long update_month = updateCalDate.get(Calendar.MONTH) + 1;
        long update_day = updateCalDate.get(Calendar.DAY_OF_MONTH);
        return update_month + context.getString(R.string.me_month) + update_day;
    }

    /**
     * True only when both timestamps fall on the same day of year in the same year, read in the
     * default time zone; the time of day is ignored.
     */
    public static boolean isSameDate(String strUtcTime1, String strUtcTime2) {

        Context context = CalvaVoApplication.getContext();

        Date date1 = DateHelper.parseDate(strUtcTime1);
        Date date2 = DateHelper.parseDate(strUtcTime2);

        Calendar caldate1 = Calendar.getInstance();
        Calendar caldate2 = Calendar.getInstance();
        caldate1.setTimeInMillis(date1.getTime());
        caldate2.setTimeInMillis(date2.getTime());

        long day1 = caldate1.get(Calendar.DAY_OF_YEAR);
        long day2 = caldate2.get(Calendar.DAY_OF_YEAR);

        if (day1 == day2 && caldate1.get(Calendar.YEAR) == caldate2.get(Calendar.YEAR)) {
            return true;
        }

        return false;

    }

    /**
     * Chooses a one-line preview of a message. The live show, shared place and shared puzzle media
     * types are checked first, so their fixed strings win even when the message also carries text;
     * then text, voice, video and image in that order. Null comes back when none applies.
     */
    public static String getMessageSnippet(Message message) {
        String snippet = null;
        Context context = CalvaVoApplication.getContext();

        if (message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING) {
            snippet = context.getString(R.string.message_snippet_bookingliveshow);
        } else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_START) {
            snippet = context.getString(R.string.message_snippet_startliveshow);
        } else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH) {
            snippet = context.getString(R.string.message_snippet_finishliveshow);
        } else if (message.getMediaType() == Message.MediaType.SHARE_POI) {
            snippet = context.getString(R.string.sharepoi_chat_info);
        } else if (message.getMediaType() == Message.MediaType.SHARE_PUZZLE) {
            snippet = context.getString(R.string.sharepuzzle_chat_info);
        } else if (message.hasText()) {
            snippet = message.getText();
        } else if (message.hasVoice()) {
            snippet = context.getString(R.string.voice_title);
        } else if (message.hasVideo()) {
            snippet = context.getString(R.string.video_title);
        } else if (message.hasImage()) {
            snippet = context.getString(R.string.image_title);
        }
        return snippet;
    }

    /**
     * Like getMessageSnippet but never exposes the text itself: a text message gets the generic
     * privatetext_title string. Media types are not checked, and null is returned when the message
     * has no text, voice, video or image.
     */
    public static String getPrivateMessageSnippet(Message message) {
        String snippet = null;
        Context context = CalvaVoApplication.getContext();

        if (message.hasText()) {
            snippet = context.getString(R.string.privatetext_title);
        } else if (message.hasVoice()) {
            snippet = context.getString(R.string.voice_title);
        } else if (message.hasVideo()) {
            snippet = context.getString(R.string.video_title);
        } else if (message.hasImage()) {
            snippet = context.getString(R.string.image_title);
        }
        return snippet;
    }

    /**
     * Builds "nickname:media word". The media part is the image title, count and quantifier when
     * there are images, then the video title when present; the voice title is used only when
     * neither added anything. A puzzle with 2 images and a video gives the nickname, ":", image
     * title, "2", quantifier, video title, a space, then the puzzle word. A null puzzle gives "".
     */
    public static String getPuzzleSnippet(Puzzle puzzle) {
        if (puzzle == null) {
            return "";
        }

        String puzzleid = puzzle.getPuzzleId();
        String nickname = puzzle.getAuthorNickname();
        String entitysnippet = "";
        if (puzzle.getImageCount() > 0) {
            entitysnippet += CalvaVoApplication.getContext().getString(R.string.puzzle_image_title) +
                    puzzle.getImageCount() +
                    CalvaVoApplication.getContext().getString(R.string.puzzle_image_title_quantifier);
        }

        if (puzzle.hasVideo()) {
            entitysnippet += CalvaVoApplication.getContext().getString(R.string.video_title);
        }

        if (entitysnippet.equals("") && puzzle.hasWave()) {
            entitysnippet += CalvaVoApplication.getContext().getString(R.string.voice_title);
        }

        return nickname + ":" + entitysnippet + " " + puzzle.getPuzzleWord();
    }

    /**
     * Maps a voice length in seconds to a width fraction. Under 30 seconds it is
     * length/30*0.4+0.2, so 0 gives 0.2 and 15 gives 0.4. From 30 on, the expression reduces to
     * length/60*0.2+0.6, so 30 gives 0.7 and 60 gives 0.8. Results are clamped to 0.2 through 0.8.
     */
    public static float getVoiceLengthPercent(float length) {
        // 语音长度所占比例，限制在20%到80%之间
        float percent;
        if (length < 30) {
            percent = length / 30 * 0.4f + 0.2f;
        } else {
            percent = (float) 1000 * length / 60000 * (float) 400 / 2000 + (float) 1200 / 2000;
        }

        if (percent < 0.2f) {
            percent = 0.2f;
        } else if (percent > 0.8f) {
            percent = 0.8f;
        }
        return percent;
    }

    /**
     * Returns the power-of-two sample size for BitmapFactory from bounds already read into
     * options. The loop doubles while both halved dimensions divided by the current size stay
     * above the request. Example: 4000x3000 with a 1000x1000 request gives halves 2000x1500; size
     * 1 passes so it becomes 2, then 2000/2=1000 is not above 1000, so it stops at 2 and the
     * decode yields 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        int real_height = options.outHeight;
        int real_width = options.outWidth;
        int inSampleSize = 1;

        if (real_height > reqHeight || real_width > reqWidth) {

            int halfHeight = real_height / 2;
            int halfWidth = real_width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 获得照片是否被旋转了某个角度
     */
    private static int getExifRotation(File photoFile) {

        // Maps the EXIF orientation tag to clockwise degrees; only the 90, 180 and 270 rotation
        // tags count. Flipped or transposed orientations, a missing tag, a null file and an
        // unreadable file all give 0.
        int rotation = 0;

        if (photoFile != null) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(photoFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {

            }
        }

        return rotation;
    }

    /**
     * Decodes the file at a reduced power-of-two size, applies the EXIF rotation, and writes a
     * JPEG at quality 80 to a new temp file. Because the reduction comes only from sampling, the
     * result can still exceed maxWidth or maxHeight, as in the 2000x1500 example at
     * calculateInSampleSize. Returns null if writing fails.
     */
    public static File scaleFileToFitWidth(File originFile, int maxWidth, int maxHeight) {
        FileOutputStream fo = null;
        Bitmap wholeImage = null;
        Bitmap newimage = null;
        File processedfile = null;

        // Decode given Bitmap image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads dimensions into options without allocating pixels;
        // calculateInSampleSize needs outWidth and outHeight from it, so it must run before the
        // real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFile.getAbsolutePath(), options);

        // Calculate inSampleSize based on given(reqWidth, reqHeight)
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // Actual decode image file
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        wholeImage = BitmapFactory.decodeFile(originFile.getAbsolutePath(), options);

        int exifRotation = getExifRotation(originFile);
        if (exifRotation != 0) {
            // The photo is rotated and we need to recover it.
            android.graphics.Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            // The matrix produces a new bitmap whose width and height are swapped for 90 and 270
            // degrees, with filtering on; the decoded original is kept so the finally block can
            // recycle both.
            newimage = Bitmap.createBitmap(wholeImage, 0, 0,
                    wholeImage.getWidth(), wholeImage.getHeight(), matrix, true);
        }

        processedfile = FileHelper.getTempFile(".jpg");

        try {
            fo = new FileOutputStream(processedfile);
            // The rotated copy is written when one exists; otherwise the decoded image is written
            // as it is.
            if (newimage != null) {
                newimage.compress(Bitmap.CompressFormat.JPEG, 80, fo);
            } else {
                wholeImage.compress(Bitmap.CompressFormat.JPEG, 80, fo);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        } finally {
            // Both bitmaps are recycled after writing on every path, since only the file is handed
            // back.
            if (wholeImage != null) {
                wholeImage.recycle();
            }
            if (newimage != null) {
                newimage.recycle();
            }
            if (fo != null) {
                IOUtils.closeQuietly(fo);  // 关闭
            }
        }

        return processedfile;
    }

    public static String getPathFromContent(Uri contentUri) {
        String result = null;
        Context context = CalvaVoApplication.getContext();

        if (contentUri != null && "content".equals(contentUri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * Encode the contents as a 100x100 barcode bitmap with ZXing.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format)
            throws WriterException {
        // The requested size is fixed at 100 by 100 pixels; the bitmap takes its real size from
        // the returned BitMatrix rather than from these values.
        int widthInPixels = 100;
        int heightInPixels = 100;

        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = null;
        // A character above 0xFF cannot be held in a single-byte charset, so its presence switches
        // the writer to UTF-8 through the CHARACTER_SET hint; text without such characters passes
        // null hints and gets the writer's default encoding.
        for (int i = 0; i < contentsToEncode.length(); i++) {
            if (contentsToEncode.charAt(i) > 0xFF) {
                encoding = "UTF-8";
                break;
            }
        }
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, widthInPixels, heightInPixels,
                    hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Rows are stored one after another, so module (x, y) lands at index y*width+x; set
        // modules become opaque black and unset ones opaque white.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Builds the replay playlist URL as the replay base resource, a slash, the id and ".all.m3u8".
     * The two literals compared differ, so the non-exp resource is the one read.
     */
    public static String getLiveshowReplayUrl(String liveshowId) {
        String result;

        if ("qihu".equals("exp")) {
            result = CalvaVoApplication.getContext().getString(R.string.liveshow_replay_url_exp);
        } else {
            result = CalvaVoApplication.getContext().getString(R.string.liveshow_replay_url);
        }

        return result + "/" + liveshowId + ".all.m3u8";
    }

    /**
     * The bucket resource is used as a format string; its %s receives the live show id.
     */
    public static String getLiveshowDownloadUrl(String liveshowId) {
        String replaybucketurl;

        if ("qihu".equals("exp")) {
            replaybucketurl = CalvaVoApplication.getContext().getString(R.string.liveshow_replay_bucket_exp);
        } else {
            replaybucketurl = CalvaVoApplication.getContext().getString(R.string.liveshow_replay_bucket);
        }

        return String.format(replaybucketurl, liveshowId);
    }

    /**
     * 如果头像下载有问题的话，首先看Group和User的头像path是否一样
     */
    public static String getUserAvatarUrl(String userId) {
        // The avatar URL is the download base followed by the sharding directory FileHelper
        // derives from the local avatar file path, so the server path mirrors the local file
        // layout. The cache helpers below rebuild this exact string as their key, so any change
        // here changes which cache entries they reach.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getUserAvatarFile(userId);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    /**
     * 如果头像下载有问题的话，首先看Group和User的头像path是否一样
     */
    public static String getGroupAvatarUrl(String groupId) {
        // Built like the user avatar URL but from the group avatar file; if both files map to the
        // same sharding path, user and group avatars share one URL and one cache entry.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getGroupAvatarFile(groupId);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    public static String getLiveshowAvatarUrl(String liveshowId) {
        // Same scheme as the user avatar URL, starting from the live show avatar file.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getLiveShowAvatarFile(liveshowId);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    /**
     * Builds a static map image request; center and marker both take longitude first, then
     * latitude. Width, height, zoom, scale and marker style are fixed in the query.
     */
    public static String getPoiImageUrl(double latitude, double longitude) {
        String baseurl = CalvaVoApplication.getContext().getString(R.string.amap_static_poi_baseurl);
        String resurl = baseurl + "?center=" + longitude + "," + latitude;
        resurl += "&width=300&height=200&zoom=16&scale=2";
        resurl += "&markers=" + longitude + "," + latitude + "";
        resurl += "&markerStyles=L,,0X22bbff";

        return resurl;
    }

    public static String getPuzzleImageUrl(String puzzleId, int position) {
        // Same URL scheme as the avatars, from the puzzle image file for the given position, so
        // each position gets its own URL.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getPuzzleImageFile(puzzleId, position);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    public static String getPuzzleWaveUrl(String puzzleId) {
        // Same URL scheme, from the puzzle's audio file.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getPuzzleWaveFile(puzzleId);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    public static String getPuzzleVideoUrl(String puzzleId) {
        // Same URL scheme, from the puzzle's video file.
        String result = getDownloadPuzzleUrl();
        File file = FileHelper.getPuzzleVideoFile(puzzleId);
        result += FileHelper.getServerSideShardingDirectory(file.getAbsolutePath());

        return result;
    }

    public static File getUserImageFileFromImageLoader(String UserId) {
        // Looks up the disk cache file ImageLoader stored under this user's avatar URL; it may be
        // null or absent when the avatar was never downloaded.
        String avatarurl = Utility.getUserAvatarUrl(UserId);
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        return diskCache.get(avatarurl);
    }

    public static void clearUserImageFileInCache(String UserId) {
        // Removes the avatar from both caches so the next load fetches it again; memory entries
        // are keyed by URL plus size, which is why clearImageCacheByPath clears by prefix.
        String avatarurl = Utility.getUserAvatarUrl(UserId);
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        diskCache.remove(avatarurl);  // disk cache
        clearImageCacheByPath(avatarurl);  // memory cache
    }

    public static void clearGroupImageFileInCache(String GroupId) {
        // Group counterpart of clearUserImageFileInCache, keyed by the group avatar URL.
        String avatarurl = Utility.getGroupAvatarUrl(GroupId);
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        diskCache.remove(avatarurl);
        clearImageCacheByPath(avatarurl);  // memory cache
    }

    public static File getGroupImageFileFromImageLoader(String GroupId) {
        // Group counterpart of getUserImageFileFromImageLoader.
        String avatarurl = Utility.getGroupAvatarUrl(GroupId);
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        return diskCache.get(avatarurl);
    }

    /**
     * For the logged-in user returns the session nickname; for anyone else returns the friend's
     * display or nick name, or null when the user is not in the friend table.
     */
    public static String getUserNameByUserId(String userId) {
        String friendNickName = "";
        if (userId.equals(LoginSession.getInstance().getUserId())) {
            friendNickName = LoginSession.getInstance().getNickname();
        } else {

            FriendEntry friendEntry = getFriendEntry(userId);
            friendNickName = Utility.getUserName(friendEntry);

        }
        return friendNickName;
    }

    /**
     * Prefers the display name set for the friend over the friend's own nickname; a null entry
     * gives null.
     */
    public static String getUserName(FriendEntry friendEntry) {
        String name;

        if (friendEntry == null) {
            return null;
        }

        if (friendEntry.friend.hasDisplayName()) {
            name = friendEntry.friend.getDisplayName();
        } else {
            name = friendEntry.friend.getNickName();
        }
        return name;
    }

    /**
     * @param receiverGroupId 群Id，为空时不查群昵称
     */
    public static String getGroupNickname(String groupUserId, String receiverGroupId) {
        // Returns "" for the logged-in user. For others it tries, in turn, the group nickname
        // stored in the conversation table, the friend name, then the non-friend nickname,
        // stopping at the first non-empty one and ending with "". receiverGroupId must be
        // non-null; an empty string skips only the conversation lookup.
        String name = "";

        // 优先看ConversationTable里面是否有群昵称
        if (!LoginSession.getInstance().getUserId().equals(groupUserId)) {
            if (!receiverGroupId.equals("")) {
                name = ConversationTable.getGroupNickname(receiverGroupId, groupUserId);
            }
            if (name.equals("")) {
                name = Utility.getUserName(Utility.getFriendEntry(groupUserId));
                if (name == null || name.equals("")) {
                    NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(groupUserId);
                    if (nonFriendEntry != null) {
                        name = nonFriendEntry.nickName;
                    } else {
                        name = "";
                    }
                }
            }
        }

        return name;
    }

    /**
     * Returns the friend record for userId wrapped in an entry, or null when getFriendByUserId
     * finds none. The table is closed before returning, so the entry must not rely on it
     * afterwards.
     */
    public static FriendEntry getFriendEntry(String userId) {
        FriendTable friendTable = new FriendTable();
        FriendEntry friendEntry = new FriendEntry();
        friendEntry.friend = friendTable.getFriendByUserId(userId);

        Cursor cursor = null;
        try {
            // This query reads the same row by kUserId inside a try, so its failure is only
            // printed and the record from getFriendByUserId still decides the result.
            cursor = friendTable.readDB.query("kFriendTable", FriendTable.kColumn,
                    "kUserId=?", new String[]{userId}, null, null, "");
            if (cursor.moveToNext()) {
                Friend friend = FriendTable.getFriendFromCursor(cursor);
                StringBuilder sb = new StringBuilder("displayFriendByUserId, ");
                FriendEntry displayEntry = new FriendEntry();
                displayEntry.friend = friend;
                sb.append(displayEntry.toString());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        friendTable.close();

        if (friendEntry.friend == null) {
            return null;
        }
        return friendEntry;
    }

    public static NonFriendEntry getNonFriendEntry(String userId) {
        // Opens the non-friend table only for this lookup and closes it before returning; null
        // means no row for the user.
        NonFriendTable nonfriendTable = new NonFriendTable();
        NonFriendEntry nonFriendEntry = nonfriendTable.getNonFriendByUserId(userId);
        nonfriendTable.close();

        return nonFriendEntry;
    }

    public static boolean addNonFriend(String userId, int addFrom, String addGroupNickName,
                                       String addKey) {
        // The table's result is returned unchanged, after the table is closed.
        NonFriendTable nonfriendTable = new NonFriendTable();
        boolean result = nonfriendTable.addNonFriend(userId, addFrom, addGroupNickName, addKey);
        nonfriendTable.close();
        return result;
    }

    /**
     * Reads friends through getDownloadFromServerFriend into entries with type 1. A null or empty
     * cursor gives null rather than an empty list, so callers must check for null. The table is
     * closed in finally even when an exception escapes, while the cursor is closed on the normal
     * paths.
     */
    public static List<FriendEntry> loadFriendEntry() {
        FriendTable friendTable = new FriendTable();
        try {

            Cursor cur = friendTable.getDownloadFromServerFriend();
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            }

            List<FriendEntry> friends = new ArrayList<FriendEntry>(cur.getCount());
            while (cur.moveToNext()) {
                FriendEntry friendEntry = new FriendEntry();
                friendEntry.friend = FriendTable.getFriendFromCursor(cur);
                friendEntry.type = 1;

                // 跳过自己
                String phoneNumber = friendEntry.friend.getPhoneNumber().getPhoneNumber();
                if (phoneNumber.equals(LoginSession.getInstance().getPhoneNumber())) {
                    continue;
                }

                if (friendEntry.friend.getUserId()
                        .equals(LoginSession.getInstance().getUserId())) {
                    continue;
                }

                friends.add(friendEntry);
            }

            cur.close();

            return friends;
        } finally {
            friendTable.close();

        }
    }

    /**
     * Same contract as loadFriendEntry: null for a missing or empty result, otherwise one entry
     * per alert row in cursor order.
     */
    public static List<AlertEntry> loadAlertEntry() {
        AlertTable alertTable = new AlertTable();
        try {

            Cursor cur = alertTable.getAllAlert();
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            }

            List<AlertEntry> alerts = new ArrayList<AlertEntry>(cur.getCount());
            while (cur.moveToNext()) {
                AlertEntry alertEntry = AlertTable.getAlertFromCursor(cur);
                alerts.add(alertEntry);
            }

            cur.close();

            return alerts;
        } finally {
            AlertTable.close();

        }
    }

    /**
     * Loads messages of the given type through getMessageByMessageType with the flag false; null
     * again stands for no rows.
     */
    public static List<Message> loadMessageByMessageType(Message.Type contentType) {
        MessageTable messageTable = new MessageTable();
        try {

            Cursor cur = messageTable.getMessageByMessageType(contentType, false);
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            }

            List<Message> messages = new ArrayList<Message>(cur.getCount());
            while (cur.moveToNext()) {
                Message message = MessageTable.getMessageFromCursor(cur);
                messages.add(message);
            }

            cur.close();

            return messages;
        } finally {
            MessageTable.close();

        }
    }

    /**
     * Converts the rows from getPyzzleByPuzzleType into entries, in cursor order;
     * loadUploadFailedPuzzleEntry is its only caller here. Null for no rows.
     */
    private static List<PuzzleEntry> loadPuzzleEntryByPuzzleType() {
        PuzzleListTable puzzleTable = new PuzzleListTable();
        try {

            Cursor cur = puzzleTable.getPyzzleByPuzzleType();
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            }

            List<PuzzleEntry> puzzleentries = new ArrayList<PuzzleEntry>(cur.getCount());
            while (cur.moveToNext()) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryFromCursor(cur);
                puzzleentries.add(puzzleEntry);
            }

            cur.close();
            return puzzleentries;
        } finally {
            PuzzleListTable.close();
        }
    }

    /**
     * Reads all POI rows through static POITable calls, so no table instance is opened or closed
     * here; null for no rows.
     */
    public static List<POIEntry> loadPOIEntry() {
        List<POIEntry> poientries = null;

        // PoiTable
        Cursor cur = POITable.getAllPOIEntry();
        if (cur == null) {
            return null;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return null;
        }

        poientries = new ArrayList<POIEntry>(cur.getCount());
        while (cur.moveToNext()) {
            POIEntry poientry = POITable.getPOIEntryFromCursor(cur);
            poientries.add(poientry);
        }

        cur.close();
        return poientries;
    }

    /**
     * Queries the follow table with findByDirection(0L, true) and converts each row; null for no
     * rows, and the table is closed in finally.
     */
    public static List<FollowUserEntry> loadFollowUserEntry() {
        List<FollowUserEntry> userentries = null;

        FollowUserTable followUserTable = new FollowUserTable();
        try {

            // FollowUserTable
            Cursor cur = followUserTable.findByDirection(0L, true);
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            }

            userentries = new ArrayList<FollowUserEntry>(cur.getCount());
            while (cur.moveToNext()) {
                FollowUserEntry followUserEntry = FollowUserTable.getFollowUserEntryFromCursor(cur);
                userentries.add(followUserEntry);
            }

            cur.close();

            return userentries;
        } finally {
            followUserTable.close();
        }
    }

    /**
     * Counts distinct senders of phone-number exchange requests, other than the logged-in user,
     * whose state is still kStateNoaction. Example: requests from A, A and B, all unanswered, give
     * 2 because the set drops the repeat from A.
     */
    public static int getNewFriendRequestNum() {
        int unProcessCnt = 0;
        HashSet<String> userIdSet = new HashSet<String>();
        List<Message> messages =
                Utility.loadMessageByMessageType(Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST);
        if (messages != null && messages.size() != 0) {
            for (Message message : messages) {
                if (!message.getUserId().equals(LoginSession.getInstance().getUserId())) {
                    if (NewFriendRequestAdapter.getNewFriendState(message.getUserId()) ==
                            NewFriendRequestAdapter.kStateNoaction &&
                            !userIdSet.contains(message.getUserId())) {
                        userIdSet.add(message.getUserId());
                        unProcessCnt++;
                    }
                }
            }
        }

        return unProcessCnt;
    }

    /**
     * This getter and the two after it choose between an exp and a normal string resource with the
     * same comparison of two differing literals, so each returns the normal resource.
     */
    public static String getBucketName() {
        String replaybucketname;
        Context context = CalvaVoApplication.getContext();
        if ("qihu".equals("exp")) {
            replaybucketname = context.getString(R.string.liveshow_replay_bucket_name_exp);
        } else {
            replaybucketname = context.getString(R.string.liveshow_replay_bucket_name);
        }

        return replaybucketname;
    }

    public static String getRegionName() {
        String regionname;
        Context context = CalvaVoApplication.getContext();
        if ("qihu".equals("exp")) {
            regionname = context.getString(R.string.liveshow_replay_region_exp);
        } else {
            regionname = context.getString(R.string.liveshow_replay_region);
        }

        return regionname;
    }

    public static String getHostStyleBucket() {
        String hoststylebucket;
        Context context = CalvaVoApplication.getContext();
        if ("qihu".equals("exp")) {
            hoststylebucket = context.getString(R.string.hoststyle_bucket_exp);
        } else {
            hoststylebucket = context.getString(R.string.hoststyle_bucket);
        }

        return hoststylebucket;
    }

    /**
     * Shows filepath in the view, reusing a memory-cached bitmap of the given size when there is
     * one. The pending display task is cancelled and the view cleared first so an earlier load
     * cannot land on it after this call. On a hit the listener is told before the bitmap is set
     * and ImageLoader is not asked; otherwise displayImage runs with the given wrapper, options
     * and listener.
     */
    public static void loadImageByPath(DisplayImageOptions displayImageOptions, String filepath,
                                       ImageView image, int width, int height,
                                       ImageLoadingListener listener,
                                       ImageViewAware imageViewAware) {
        ImageLoader.getInstance().cancelDisplayTask(image);
        image.clearAnimation();
        image.setImageDrawable(null);

        ImageSize targetSize = new ImageSize(width, height);
        // The key joins path and target size the way ImageLoader keys its memory cache, so only a
        // bitmap decoded at this size matches; the listener must be non-null for the hit path.
        String memoryCacheKey = MemoryCacheUtils.generateKey(filepath, targetSize);
        List<Bitmap> cachedbitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(memoryCacheKey,
                ImageLoader.getInstance()
                        .getMemoryCache()
        );
        if (cachedbitmaps.size() > 0) {
            Bitmap bitmap = cachedbitmaps.get(0);
            if (bitmap != null) {
                listener.onLoadingComplete(filepath, image, bitmap);
                image.setImageBitmap(bitmap);
                return;
            }
        }

        ImageLoader.getInstance()
                .displayImage(filepath, imageViewAware, displayImageOptions, listener);
    }

    /**
     * 除非是知道文件有更新，才去清理缓存
     */
    public static void clearImageCacheByPath(String filepath) {
        // memory cache
        List<Bitmap> cachedbitmaps4del =
                MemoryCacheUtils.findCachedBitmapsForImageUri(filepath, ImageLoader.getInstance()
                        .getMemoryCache());
        // Bitmaps found for the path are recycled first, and the entries pointing at them are
        // removed in the loop below.
        if (cachedbitmaps4del.size() > 0) {
            for (Bitmap bitmap4del : cachedbitmaps4del) {
                if (bitmap4del != null) {
                    bitmap4del.recycle();
                }
            }
        }

        // memory cache, only remove memory cache memory
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        List<String> cacheKeysForDeletion = new ArrayList<String>();
        // Keys are matched by prefix because each cached size has its own key starting with the
        // path; a path that is a prefix of another path also clears that other path's entries.
        // Keys are collected first and removed afterwards, so the cache is not changed while
        // keys() is being iterated.
        for (String key : memoryCache.keys()) {
            if (key.startsWith(filepath)) {
                cacheKeysForDeletion.add(key);
            }
        }
        for (String key : cacheKeysForDeletion) {
            memoryCache.remove(key);
        }
    }

    /**
     * 可以刷新图像，可以重新load一下。而不是显示缓存中的图像
     */
    public static void loadImageByPathAndClearCache(DisplayImageOptions displayImageOptions,
                                                    String filepath,
                                                    ImageView image, int width, int height,
                                                    ImageLoadingListener listener,
                                                    ImageViewAware imageViewAware) {
        // Same flow as loadImageByPath, except the memory cache for the path is cleared first, so
        // the lookup below cannot find anything just removed and the image goes through
        // displayImage again.
        ImageLoader.getInstance().cancelDisplayTask(image);
        image.clearAnimation();
        image.setImageDrawable(null);

        // 清理memory cache
        clearImageCacheByPath(filepath);

        ImageSize targetSize = new ImageSize(width, height);
        String memoryCacheKey = MemoryCacheUtils.generateKey(filepath, targetSize);
        List<Bitmap> cachedbitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(memoryCacheKey,
                ImageLoader.getInstance()
                        .getMemoryCache()
        );
        if (cachedbitmaps.size() > 0) {
            Bitmap bitmap = cachedbitmaps.get(0);
            if (bitmap != null) {
                listener.onLoadingComplete(filepath, image, bitmap);
                image.setImageBitmap(bitmap);
                return;
            }
        }

        ImageLoader.getInstance()
                .displayImage(filepath, imageViewAware, displayImageOptions, listener);
    }

    /**
     * 把用户的昵称和电话号码写入到系统联系人
     */
    public static void insertUser2SysContact(String nickName, String phoneNumber) {
        // Creates a raw contact with empty values to get its id, then inserts a name row and a
        // mobile phone row that point at that id. The raw contact must exist first because both
        // data rows need RAW_CONTACT_ID.
        Context context = CalvaVoApplication.getContext();

        ContentValues values = new ContentValues();
        Uri rawContactUri =
                context.getContentResolver()
                        .insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);

        // The same ContentValues is reused, so it is cleared before each row to keep fields of one
        // row out of the next.
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nickName);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        // Observers of the data URI are notified once, after both rows are written.
        context.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
    }

    /**
     * 把新用户加入到FriendTable
     */
    public static void insertNewUser2FriendTable(String userId, String nickName, String phone,
                                                 String countryCode,
                                                 String displayName) {
        // A null or empty user id is ignored. The friend is built with needToSync 1 and
        // downloadFromServer 0; the other fields are passed through as given.
        if (userId == null ||
                userId.equals("")
                ) {
            return;
        }

        FriendTable friendTable = new FriendTable();

        PhoneNumber.Builder phoneNumberBuilder = PhoneNumber.newBuilder();
        phoneNumberBuilder.setPhoneNumber(phone);
        phoneNumberBuilder.setRegionCode(countryCode);

        Friend.Builder friendBuilder = Friend.newBuilder();
        friendBuilder.setUserId(userId);
        friendBuilder.setPhoneNumber(phoneNumberBuilder.build());
        friendBuilder.setNickName(nickName);
        friendBuilder.setDisplayName(displayName);
        friendBuilder.setNeedToSync(1);
        friendBuilder.setDownloadFromServer(0);

        friendTable.addFriend(friendBuilder.build());
        friendTable.close();
    }

    /**
     * 修改系统通讯录中联系人的昵称
     * return false: 找不到该号码对应的联系人
     */
    public static boolean updateSysContact(String curPhoneNumber, String newName) {
        // Renames the contact PhoneLookup finds for curPhoneNumber by updating its structured-name
        // row. Returns false only when no contact matches; a null or empty newName changes nothing
        // and still returns true.
        Context context = CalvaVoApplication.getContext();

        // Get curPhoneNumber's contact id
        String contactId = Utility.getContactIdByPhoneNumber(context, curPhoneNumber);

        if (contactId == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        boolean modified = false;

        if (newName != null &&
                !newName.equals("")) {
            //Update the contacts name
            values.clear();
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    newName);

            // Matching both the contact id and the structured-name MIME type limits the update to
            // the name row, leaving the contact's phone and other data rows as they are.
            String where = ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
                    + " = ? AND "
                    + ContactsContract.Data.MIMETYPE
                    + "=?";
            String[] nameParams =
                    new String[]{
                            contactId,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where,
                    nameParams);

            modified = true;
        }

        if (modified) {
            context.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
        }

        return true;
    }

    /**
     * Returns the _ID of the first contact PhoneLookup matches for the number, or null when
     * nothing matches or no cursor comes back. The number is URI-encoded because it is appended as
     * a path segment.
     */
    private static String getContactIdByPhoneNumber(Context context, String phoneNumber) {
        Uri phoneLookupUri =
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber));
        Cursor cursor =
                context.getContentResolver()
                        .query(phoneLookupUri, new String[]{
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.DISPLAY_NAME
                        }, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactId = null;
        try {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                StringBuilder sb = new StringBuilder();
                sb.append("Found entry by")
                        .append(phoneNumber)
                        .append(", id=")
                        .append(cursor.getString(0))
                        .append(", displayname=")
                        .append(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }

        return contactId;
    }

    /**
     * Like getContactIdByPhoneNumber but returns an entry with the id and display name of the
     * first match; phone is the number passed in, not the one stored in the contact.
     */
    public static ContactEntry getContactEntryByPhoneNumber(Context context, String phoneNumber) {
        Uri phoneLookupUri =
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber));
        Cursor contacts =
                context.getContentResolver()
                        .query(phoneLookupUri, new String[]{
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.DISPLAY_NAME
                        }, null, null, null);

        if (contacts == null) {
            return null;
        }

        ContactEntry entry = null;
        try {
            if (contacts.moveToFirst()) {
                entry = new ContactEntry();

                entry.contactId = contacts.getString(0);
                entry.displayName = contacts.getString(1);
                entry.phone = phoneNumber;
                StringBuilder sb = new StringBuilder();
                sb.append("Found entry by")
                        .append(phoneNumber)
                        .append(", id=")
                        .append(contacts.getString(0))
                        .append(", displayname=")
                        .append(contacts.getString(1));
            }
        } finally {
            if (contacts != null) {
                contacts.close();
            }
        }

        return entry;
    }

    /**
     * All nav drawer counters share one private preference file under separate keys, and each
     * getter defaults to 0 when nothing was stored. commit() writes synchronously on the calling
     * thread.
     */
    public static void setNavDrawerAlertCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_alert", cnt);
        e.commit();
    }

    public static int getNavDrawerAlertCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_alert", 0);
    }

    public static void setNavDrawerFriendCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_friend", cnt);
        e.commit();
    }

    public static int getNavDrawerFriendCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_friend", 0);
    }

    public static void setNavDrawerConversationCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_friend", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_friend", 0);
    }

    public static void setNavDrawerConversationFollowCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_follow", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationFollowCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_follow", 0);
    }

    public static void setNavDrawerConversationFansCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_fans", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationFansCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_fans", 0);
    }

    public static void setNavDrawerConversationPrivateCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_private", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationPrivateCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_private", 0);
    }

    public static void setNavDrawerConversationSystemChatCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_systemchat", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationSystemChatCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_systemchat", 0);
    }

    public static void setNavDrawerConversationSystemInfoCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_conversation_systeminfo", cnt);
        e.commit();
    }

    public static int getNavDrawerConversationSystemInfoCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_conversation_systeminfo", 0);
    }

    public static void setNavDrawerSendboxCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_sendbox", cnt);
        e.commit();
    }

    public static void setNavDrawerSettingCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_setting", cnt);
        e.commit();
    }

    public static int getNavDrawerSettingCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_setting", 0);
    }

    public static void setNavDrawerFollowCounter(int cnt) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putInt("nav_drawer_counter_follow", cnt);
        e.commit();
    }

    public static int getNavDrawerFollowCounter() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("nav_drawer_counter_preferences",
                        Context.MODE_PRIVATE);

        return prefs.getInt("nav_drawer_counter_follow", 0);
    }

    /**
     * 计算两个坐标之间的距离-球面距离，单位:米
     * 用法示例：
     * final double distance = Utility.getDistance(45.4, 45.5, 34.5, 35.6);
     */
    public static double getDistance(double origin_latitude, double origin_longitude,
                                     double dest_latitude, double dest_longitude) {
        // Haversine distance on a sphere of radius 6367000 metres; wrapping values in
        // S1Angle.radians(...).radians() returns them unchanged. Two equator points one degree
        // apart give x = sin²(0.5·0.017453) ≈ 7.6e-5, a central angle of about 0.017453 rad, and
        // about 111125 metres.
        final S2LatLng item1S2LatLng =
                S2LatLng.fromDegrees(origin_latitude, origin_longitude);
        final S2LatLng item2S2LatLng = S2LatLng.fromDegrees(dest_latitude, dest_longitude);
        final double lat1 = S1Angle.radians(item1S2LatLng.latRadians()).radians();
        final double lat2 = S1Angle.radians(item2S2LatLng.latRadians()).radians();
        final double lng1 = S1Angle.radians(item1S2LatLng.lngRadians()).radians();
        final double lng2 = S1Angle.radians(item2S2LatLng.lngRadians()).radians();

        final double sLat = Math.sin(0.5 * (lat2 - lat1));
        final double sLng = Math.sin((lng2 - lng1) * 0.5);
        final double x = Math.cos(lat1) * (sLng * sLng) * Math.cos(lat2) + sLat * sLat;

        // max(0.0, 1.0 - x) keeps the square root argument from going negative when rounding
        // pushes x slightly above 1 for nearly opposite points.
        return S1Angle.radians(2.0 * Math.atan2(Math.sqrt(x), Math.sqrt(Math.max(0.0, 1.0 - x))))
                .radians()
                * 6367000.0; // the unit here is "meters"
    }

    /**
     * Stores the unsent draft per conversation key; the getter returns null when nothing was saved
     * for that key.
     */
    public static void setConversationEditingText(String targetKey, String text) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("chat_activity_preferences",
                Context
                        .MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("editting_text_" + targetKey, text);
        editor.commit();
    }

    public static String getConversationEditingText(String targetkey) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("chat_activity_preferences",
                Context
                        .MODE_PRIVATE);
        return preferences.getString("editting_text_" + targetkey, null);
    }

    public static List<PuzzleEntry> loadUploadFailedPuzzleEntry() {
        return loadPuzzleEntryByPuzzleType();
    }

    /**
     * Marks a POI as having loaded its puzzles; the getter returns false for any POI never marked.
     */
    public static void setIsPOILoadedPuzzleBefore(String poiid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_puzzle_loader_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("poi_id_" + poiid, true);
        editor.commit();
    }

    public static boolean getIsPOILoadedPuzzleBefore(String poiid) {
        boolean isLoaded = false;

        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_puzzle_loader_preferences", Context.MODE_PRIVATE);
        isLoaded = preferences.getBoolean("poi_id_" + poiid, false);

        return isLoaded;
    }

    /**
     * Splits str on splitstr taken literally, dropping empty pieces; null, "" and a single space
     * give null instead of an empty list. Example: "a||b|" with "|" splits to a, "", b, "" and
     * returns [a, b].
     */
    private static List<String> str2array(String str, String splitstr) {
        if (str == null ||
                str.equals("") ||
                str.equals(" ")) {
            return null;
        }

        List<String> tempIds = new ArrayList<String>();

        // 最后的“-1”是把所有的空串都加入到arraylist中
        String[] puzzleIds = str.split(Pattern.quote(splitstr), -1);
        for (String puzzle : puzzleIds) {
            if (!puzzle.equals("")) {
                tempIds.add(puzzle);
            }
        }

        return tempIds;
    }

    /**
     * Joins the items with splitstr; null or empty gives "". A leading empty item adds no
     * separator, because the test is on the built string still being empty.
     */
    private static String array2str(List<String> strlist, String splitstr) {
        if (strlist == null ||
                strlist.isEmpty()) {
            return "";
        }

        String resstr = "";
        for (String id : strlist) {
            if (resstr.equals("")) {
                resstr += id;
            } else {
                resstr += splitstr + id;
            }
        }

        return resstr;
    }

    /**
     * Checkpoints for a POI are kept as one "|"-separated string; with no stored value str2array
     * gives null.
     */
    public static List<String> getPoiPuzzleCheckpointList(String poiid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_puzzle_loader_preferences", Context.MODE_PRIVATE);
        String checkpoints = preferences.getString("checkpoint_" + poiid, "");

        return str2array(checkpoints, "|");
    }

    /**
     * Appends the id to the stored string without checking for duplicates; an empty id is ignored
     * since it would add an empty piece.
     */
    public static void addPuzzleIdCheckpointList(String poiid, String puzzleid) {
        if (puzzleid.equals("")) {
            return;
        }

        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_puzzle_loader_preferences", Context.MODE_PRIVATE);
        String puzzlestrlist = preferences.getString("checkpoint_" + poiid, "");
        String newpuzzlestrlist = "";
        if (puzzlestrlist.equals("")) {
            newpuzzlestrlist = puzzleid;
        } else {
            newpuzzlestrlist = puzzlestrlist + "|" + puzzleid;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("checkpoint_" + poiid, newpuzzlestrlist);
        editor.commit();
    }

    /**
     * Removes one occurrence of the id: List.remove(Object) drops only the first match, so
     * removing "a" from "a|b|a" leaves "b|a". Nothing is written when the id is absent or the
     * stored list is empty.
     */
    public static void removePuzzleidCheckpointList(String poiid, String puzzleid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_puzzle_loader_preferences", Context.MODE_PRIVATE);
        String puzzlestrlist = preferences.getString("checkpoint_" + poiid, "");
        List<String> strlist = str2array(puzzlestrlist, "|");
        if (strlist == null) {
            return;
        }

        if (strlist.contains(puzzleid)) {
            strlist.remove(puzzleid);

            SharedPreferences.Editor editor = preferences.edit();
            String strpuzzles = array2str(strlist, "|");
            editor.putString("checkpoint_" + poiid, strpuzzles);
            editor.commit();
        }
    }

    /**
     * Reminders default to on: a POI with no stored flag returns true.
     */
    public static boolean getFootprintRemindFlag(String poiid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("footprint_fragment_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("remind_" + poiid, true);
    }

    public static void setFootprintLocalId(String poiid, String localid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("footprint_fragment_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("localid_" + poiid, localid);
        editor.commit();
    }

    /**
     * Returns "" when no local id was stored for the POI.
     */
    public static String getFootprintLocalId(String poiid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("footprint_fragment_preferences", Context.MODE_PRIVATE);
        return preferences.getString("localid_" + poiid, "");
    }

    /**
     * User and group avatar update times share one preference file, kept apart by the "user_" and
     * "group_" key prefixes; both getters return 0 when unset.
     */
    public static void setUserAvatarUpdateTime(String userid, long updatetime) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("avatar_state",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("user_" + userid, updatetime);
        editor.commit();
    }

    public static long getUserAvatarUpdateTime(String userid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("avatar_state",
                Context.MODE_PRIVATE);
        return preferences.getLong("user_" + userid, 0);
    }

    public static void setGroupAvatarUpdateTime(String groupid, long updatetime) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("avatar_state",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("group_" + groupid, updatetime);
        editor.commit();
    }

    public static long getGroupAvatarUpdateTime(String groupid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("avatar_state",
                Context.MODE_PRIVATE);
        return preferences.getLong("group_" + groupid, 0);
    }

    /**
     * @return versionName in AndroidManifest.xml
     */
    public static String getVersionName() {
        // Returns the manifest versionName, or "" when the package lookup throws.
        String versionName = "";
        try {
            Context context = CalvaVoApplication.getContext();
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the stored count only when the stored day timestamp falls on the current date; on
     * any other day it returns 0 without touching the stored count. A missing timestamp reads as 0
     * before being converted.
     */
    public static long getPOICreatePuzzleCount(String poiid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("poi_create_puzzle_preferences",
                Context.MODE_PRIVATE);

        // 如果是同一天，则返回创建的puzzle总数，否则，返回清零
        String daytime = DateHelper.parseLongToString(preferences.getLong("poi_puzzle_daytime_" +
                poiid, 0));
        if (isSameDate(daytime, DateHelper.currentDateTime())) {
            return preferences.getLong("poi_puzzle_count_" + poiid, 0);
        }

        return 0;
    }


    /**
     * 以下是puzzle chat上面显示提示
     */
    public static String getJoinGroupHint(Puzzle puzzle) {
        // Names longer than 6 characters are cut to their first 3 plus "...", so "abcdefg" becomes
        // "abc..." while a 6-character name is shown whole. The result fills the format argument
        // of the hint string.
        Context context = CalvaVoApplication.getContext();

        String puzzlegroupname = Utility.getPuzzleGroupName(puzzle);
        if (puzzlegroupname.length() > 6) {
            puzzlegroupname = puzzlegroupname.substring(0, 3) + "...";
        }

        return String.format(
                context.getResources().getString(R.string.puzzle_chat_join_group_hint),
                puzzlegroupname);
    }


    /**
     * Get the group name of puzzle
     * 优先级: 提问的问题> 用户的昵称+区域 > 区域
     */
    public static String getPuzzleGroupName(Puzzle puzzle) {
        // Prefers the puzzle word; without one it uses nickname, suffix, "-" and locality, or
        // prefix, locality and suffix when the nickname is empty. The locality falls back to the
        // location_unknown string when missing or empty.
        if (puzzle == null) {
            return "";
        }

        String puzzleword = puzzle.getPuzzleWord();
        if (puzzleword != null &&
                !puzzleword.equals("")) {
            return puzzleword;
        }

        String locality = "";
        if (puzzle.getLocation() != null &&
                puzzle.getLocation().getLocality() != null) {
            locality = puzzle.getLocation().getLocality();
        }
        if (locality.equals("")) {
            locality = CalvaVoApplication.getContext().getString(R.string.location_unknown);
        }
        String nickname = puzzle.getAuthorNickname();

        if (!nickname.equals("")) {
            return nickname + CalvaVoApplication.getContext().getString(R.string
                    .nickname_place_suffix) + "-" +
                    locality;
        }

        return CalvaVoApplication.getContext().getString(R.string.nickname_place_prefix) +
                locality + CalvaVoApplication.getContext().getString(R.string
                .nickname_place_suffix);
    }

    /**
     * Returns false when the logged-in user created the message's receiver group, and true for
     * every other user.
     */
    public static boolean getIsSystemAdmin(Message msg) {
        if (LoginSession.getInstance().getUserId().equals(msg.getReceiverGroupCreatorId())) {
            // 群主
            return false;
        }

        // 管理员
        return true;
    }

    /**
     * Joined flags share the puzzle-count preference file under the "puzzle_group_joined_id_"
     * prefix; unset ids read as false.
     */
    public static void setIsPuzzleGroupJoined(String puzzleid) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_create_puzzle_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("puzzle_group_joined_id_" + puzzleid, true);
        editor.commit();
    }

    public static boolean getIsPuzzleGroupJoined(String puzzleid) {
        boolean isjoined = false;

        Context context = CalvaVoApplication.getContext();
        SharedPreferences preferences =
                context.getSharedPreferences("poi_create_puzzle_preferences",
                        Context.MODE_PRIVATE);
        isjoined = preferences.getBoolean("puzzle_group_joined_id_" + puzzleid, false);

        return isjoined;
    }

    /**
     * A random UUID with its hyphens removed, giving 32 hexadecimal characters.
     */
    public static String newLiveshowId() {
        String liveshowId = UUID.randomUUID().toString();

        return liveshowId.replaceAll("-","");
    }

    /**
     * Only on debuggable builds running KitKat or later, this installs a VM policy that detects
     * all violations and only logs them; release builds and older versions keep the current
     * policy.
     */
    public static void disableStrictMode() {
        boolean isdebug = false;
        Context context = CalvaVoApplication.getContext();
        if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            isdebug = true;
        }
        if (isdebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                        .penaltyLog().build());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * The latest followed time sits in its own preference file; the getter returns 0 when unset.
     */
    public static void setLatestFollowedTime(long time) {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("kUserFollowPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putLong("MeFollowedUserListFragment::kLatestFollowedTime", time);
        e.commit();
    }

    public static long getLatestFollowedTime() {
        Context context = CalvaVoApplication.getContext();

        SharedPreferences prefs =
                context.getSharedPreferences("kUserFollowPreference", Context.MODE_PRIVATE);

        return prefs.getLong("MeFollowedUserListFragment::kLatestFollowedTime", 0);
    }

    /**
     * Reads the followed count from the follow table entry when there is one, else from the
     * followed table entry, and returns -1 when neither table knows the user. The long count is
     * narrowed to int.
     */
    public static int getFollowedCount(String userId) {
        int curFollowedNumber = -1;

        FollowUserEntry followUserEntry =
                FollowUserTable.getFollowUserByUserId(userId);
        FollowedUserEntry followedUserEntry =
                FollowedUserTable.getFollowedUserByUserId(userId);
        if (followUserEntry == null) {
            if (followedUserEntry != null) {
                curFollowedNumber = (int) followedUserEntry.userInfo.getFollowedUserCount();
            }
        } else {
            curFollowedNumber = (int) followUserEntry.userInfo.getFollowedUserCount();
        }

        return curFollowedNumber;
    }

    /**
     * Same lookup order as getFollowedCount, but reads the follow count.
     */
    public static int getFollowCount(String userId) {
        int curFollowNumber = -1;

        FollowUserEntry followUserEntry =
                FollowUserTable.getFollowUserByUserId(userId);
        FollowedUserEntry followedUserEntry =
                FollowedUserTable.getFollowedUserByUserId(userId);

        if (followUserEntry == null) {
            if (followedUserEntry != null) {
                curFollowNumber = (int) followedUserEntry.userInfo.getFollowUserCount();
            }
        } else {
            curFollowNumber = (int) followUserEntry.userInfo.getFollowUserCount();
        }

        return curFollowNumber;
    }

    /**
     * Reports the forward to the server in the background, with 2 for a live show puzzle that
     * carries a live show and 3 otherwise, then opens a plain-text share chooser with a link made
     * of root URL, landing path and the live show id.
     */
    public static void snsShare(Activity context, Puzzle puzzle) {
        // 通知Server转发
        if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW &&
                puzzle.getLiveShow() != null) {

            Background.asyncNotifyForward(
                    context,
                    puzzle.getLiveShow().getLiveShowId(),
                    2);
        } else {
            Background.asyncNotifyForward(
                    context,
                    puzzle.getPuzzleId(),
                    3);
        }

        Intent sendIntent = new Intent();
        String root_url = Utility.getRootUrl();
        String liveshowlandingurl = context.getString(R.string.liveshow_landing_url);
        String content =
                String.format("%s%s/%s",
                        root_url,
                        liveshowlandingurl,
                        puzzle.getLiveShow().getLiveShowId());
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string
                .liveshow_chat_share)));
    }

    /**
     * Live show variant: reports type 2 for the id, then shares root URL, landing path and the id
     * as plain text through a chooser.
     */
    public static void snsShare(Activity context, String liveshowId) {
        Background.asyncNotifyForward(
                context,
                liveshowId,
                2);

        Intent sendIntent = new Intent();
        String root_url = Utility.getRootUrl();
        String liveshowlandingurl = context.getString(R.string.liveshow_landing_url);
        String content =
                String.format("%s%s/%s",
                        root_url,
                        liveshowlandingurl,
                        liveshowId);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string
                .liveshow_chat_share)));
    }

    /**
     * Records that a load was attempted; it is only read and written inside the synchronized
     * loadLibrary, so concurrent callers see a consistent value.
     */
    private static boolean isLoadLibrary = false;
    public synchronized static void loadLibrary() {
        if (!isLoadLibrary) {
            // The flag is set before trying, so a load that throws is not attempted again on later
            // calls.
            isLoadLibrary = true;
            try {
                FFmpegFrameRecorder.tryLoad();
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }

        }
    }

    /**
     * Builds a one-line description of a message for logging: common fields first, then
     * type-specific fields for group, peer-to-peer and new group member messages; other types get
     * only the common part.
     */
    static String printMessage(Message message) {
        StringBuilder sb = new StringBuilder();
        sb.append("Message Content: ");

        sb.append("messageId: ")
                .append(message.getGlobalMessageId())
                .append(", Type=")
                .append(message.getType())
                .append(", mediatype=")
                .append(message.getMediaType())
                .append(",private_message_id:")
                .append(message.getPrivateMessageId())
                .append(",create_time:")
                .append(message.getCreateTime());

        if (message.getType() == Message.Type.TO_GROUP) {
            sb.append(",userId=")
                    .append(message.getUserId())
                    .append(",userNick=")
                    .append(message.getUserNickname())
                    .append(", receiveId=")
                    .append(message.getReceiverGroupId())
                    .append(", isLiveshowChat=")
                    .append(message.getIsLiveshowChat())
                    .append(", isSystemChat=")
                    .append(message.getIsSystemChat())
                    .append(", isLotteryChat=")
                    .append(message.getIsLotteryChat())
                    .append(", isBeanExchangeChat=")
                    .append(message.getIsApplyExchargeBeanChat());
        }
        else if (message.getType() == Message.Type.COMMON_P2P) {
            sb.append(",userId=")
                    .append(message.getUserId())
                    .append(",userNick=")
                    .append(message.getUserNickname())
                    .append(", receiveId=")
                    .append(message.getReceiverUserId())
                    .append(", isSnap=")
                    .append(message.getIsSnap());
        }
        else if (message.getType() == Message.Type.NEW_GROUP_MEMBER) {
            Message.NewGroupMemberMessage newGroupMemberMessage = message.getNewGroupMemberMessage();

            sb.append(", groupId=")
                    .append(newGroupMemberMessage.getGroupId());
                    sb.append(", userId=")
                    .append(message.getUserId())
                    .append(", isLiveshowChat=")
                    .append(message.getIsLiveshowChat());

            String inviterUserId = newGroupMemberMessage.getInviterUserId();
            sb.append(", inviterUserId=").append(inviterUserId);

            // Each new member adds its own newMemberId entry, so a message with three new members
            // lists three ids.
            for (Message.NewGroupMemberMessage.Member newMember : newGroupMemberMessage.getNewMemberList()) {
                String newMemberId = newMember.getUserId();
                sb.append(", newMemberId=").append(newMemberId);
            }
        }

        return sb.toString();
    }


    /************************* 以下是服务器端的配置信息处理 *************************/


    public static String getRootUrl() {
        // The two literals compared never match, so the normal root URL resource is read rather
        // than the exp one; the share links above use this value.
        String baseurl;

        if ("qihu".equals("exp")) {
            baseurl = CalvaVoApplication.getContext().getString(R.string.root_url_exp);
        } else {
            baseurl = CalvaVoApplication.getContext().getString(R.string.root_url);
        }

        return baseurl;
    }

    /**
     * Base that every sharded download URL above starts with; the sharding directory is appended
     * to it directly, with no separator added here.
     */
    public static String getDownloadPuzzleUrl() {
        String downloadpuzzleurl;

        if ("qihu".equals("exp")) {
            downloadpuzzleurl = CalvaVoApplication.getContext().getString(R.string
                    .append_url_exp);
        } else {
            downloadpuzzleurl = CalvaVoApplication.getContext().getString(R.string
                    .append_url);
        }

        return downloadpuzzleurl;
    }
}
