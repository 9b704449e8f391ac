/*
 * Maps users, groups, live shows, messages and puzzles to fixed file paths under one base
 * directory, which is held in static fields, and offers a few small file checks. init must run
 * before any path getter: it fills the directory fields and turns on createDirectory, and until
 * then forceMakeDir does nothing and the getters would build on null fields. Each getter asks
 * forceMakeDir to create its folder, then appends the id and a fixed extension. It only builds the
 * path and never creates the file. fini schedules the temp folder for removal when the JVM exits.
 */
package com.calvavo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public final class FileHelper {
    private static final String Tag = FileHelper.class.getName();

    private final static Logger logger = Logger.getLogger(FileHelper.class.getName());
    /**
     * Stays false until init, so forceMakeDir does nothing before then; nothing in this class sets
     * it back.
     */
    private static boolean createDirectory;
    /**
     * Base path without a trailing slash; getServerSideShardingDirectory strips it from the front
     * of paths.
     */
    private static String baseDirectory;
    private static String tempDirectory;
    private static String puzzleImageDirectory;
    private static String puzzleImageThumbDirectory;
    private static String puzzleWaveDirectory;
    private static String puzzleVideoDirectory;
    private static String puzzleVideoThumbDirectory;
    private static String puzzleOrderDirectory;
    private static String puzzleBarcodeDirectory;
    private static String commentImageDirectory;
    private static String commentWaveDirectory;
    private static String commentVideoDirectory;
    private static String commentVideoThumbDirectory;

    private static String messageImageDirectory;
    private static String messageImageThumbDirectory;
    private static String messageVoiceDirectory;
    private static String messageMagicVoiceDirectory;
    private static String messageVideoDirectory;
    private static String messageVideoThumbDirectory;

    private static String userAvatarDirectory;
    private static String userAvatarThumbDirectory;
    private static String groupAvatarDirectory;
    private static String groupAvatarThumbDirectory;

    private static String liveShowAvatarDirectory;
    private static String liveShowAvatarThumbDirectory;
    private static String liveShowFeedDirectory;

    private static String avatarDirectory;

    private FileHelper() {
    }

    /**
     * Each media folder ends with a slash so getters can append the id directly; tmp and avatar
     * have none because they are used as folders through File. Example: basePath "/data/app" gives
     * "/data/app/message/voice/" and "/data/app/tmp".
     */
    public static void init(String basePath) {
        baseDirectory = basePath;
        // Only baseDirectory loses one trailing slash, so "/data/app/" becomes "/data/app"; the
        // other paths are built from basePath as given.
        if (baseDirectory.endsWith("/")) {
            baseDirectory = baseDirectory.substring(0, baseDirectory.length() - 1);
        }
        tempDirectory = basePath + "/tmp";
        puzzleImageDirectory = basePath + "/puzzle/image/";
        puzzleImageThumbDirectory = basePath + "/puzzle/imagethumb/";
        puzzleWaveDirectory = basePath + "/puzzle/wave/";
        puzzleVideoDirectory = basePath + "/puzzle/video/";
        puzzleVideoThumbDirectory = basePath + "/puzzle/videothumb/";
        puzzleOrderDirectory = basePath + "/puzzle/order/";
        puzzleBarcodeDirectory = basePath + "/puzzle/barcode/";

        commentImageDirectory = basePath + "/comment/image/";
        commentWaveDirectory = basePath + "/comment/wave/";
        commentVideoDirectory = basePath + "/comment/video/";
        commentVideoThumbDirectory = basePath + "/comment/videothumb/";

        messageImageDirectory = basePath + "/message/image/";
        messageImageThumbDirectory = basePath + "/message/imagethumb/";
        messageVoiceDirectory = basePath + "/message/voice/";
        messageMagicVoiceDirectory = basePath + "/message/magicvoice/";
        messageVideoDirectory = basePath + "/message/video/";
        messageVideoThumbDirectory = basePath + "/message/videothumb/";

        userAvatarDirectory = basePath + "/user/avatar/";
        userAvatarThumbDirectory = basePath + "/user/avatarthumb/";
        groupAvatarDirectory = basePath + "/group/avatar/";
        groupAvatarThumbDirectory = basePath + "/group/avatarthumb/";

        liveShowAvatarDirectory = basePath + "/liveshow/avatar/";
        liveShowAvatarThumbDirectory = basePath + "/liveshow/avatarthumb/";
        liveShowFeedDirectory = basePath + "/liveshow/feed/";

        avatarDirectory = basePath + "/avatar";

        // Set last, once all paths are assigned.
        createDirectory = true;
    }

    /**
     * FileUtils.forceDeleteOnExit registers the tmp folder and its contents for deletion when the
     * JVM exits; nothing is removed right away. If registering throws, the catch logs and sets
     * tempDirectory and a subset of the other directory fields to null.
     */
    public static void fini() {
        try {
            FileUtils.forceDeleteOnExit(new File(tempDirectory));
        } catch (Exception e) {
            logger.info("fail to create temp dir");
            tempDirectory = null;
            puzzleImageDirectory = null;
            puzzleWaveDirectory = null;
            puzzleOrderDirectory = null;
            commentImageDirectory = null;
            commentWaveDirectory = null;
            commentVideoDirectory = null;
            messageImageDirectory = null;
            messageVoiceDirectory = null;
            messageVideoDirectory = null;
            userAvatarDirectory = null;
            userAvatarThumbDirectory = null;
            groupAvatarDirectory = null;
            groupAvatarThumbDirectory = null;
            liveShowAvatarDirectory = null;
            liveShowAvatarThumbDirectory = null;
            liveShowFeedDirectory = null;
            avatarDirectory = null;
        }
    }

    /**
     * Creates a new empty file in tmp. Its name is a 32-character UUID with hyphens removed, then
     * random digits added by File.createTempFile, then the suffix such as ".jpg". A null suffix
     * makes createTempFile use ".tmp". Returns null if creation throws IOException, so callers
     * must check.
     */
    public static File getTempFile(String suffix) {
        forceMakeDir(tempDirectory);
        File file;
        try {
            file = File.createTempFile(UUID.randomUUID().toString().replaceAll("-", ""), suffix, new File(
                    tempDirectory));
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }


    /**
     * Creates path and any missing parents, but only after init has enabled createDirectory.
     * Errors are printed and swallowed, so getters still return a path whose folder may not exist.
     */
    private static void forceMakeDir(String path) {
        if (createDirectory) {
            try {
                File f = new File(path);
                if (!f.exists()) {
                    FileUtils.forceMkdir(f);
                }
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }
    }


    /**
     * Same result as getTempFile(".jpg"), including null when creation fails.
     */
    public static File getImageTempFile() {
        forceMakeDir(tempDirectory);
        return getTempFile(".jpg");
    }


    /**
     * A null, missing or zero-length file counts as absent; only a file holding at least one byte
     * passes.
     */
    public static boolean isFileExists(File f) {
        if (f == null || !f.exists() || f.length() <= 0) return false;
        return true;
    }


    /**
     * f must not be null. Compares the string that MD5Helper.md5 returns for the file's absolute
     * path with md5 using case-sensitive equals, so the expected value must match its exact form
     * and case; a null md5 gives false.
     */
    public static boolean isFileValid(File f, String md5) {
        if (!f.exists()) return false;
        MD5Helper md5Helper = new MD5Helper();
        String fileMd5 = md5Helper.md5(f.getAbsolutePath());
        return fileMd5.equals(md5);
    }


    /**
     * Checks the extension only and is case-sensitive: "a.jpg" passes, while "a.JPG" and "a.jpeg"
     * do not. The file is never opened.
     */
    public static boolean isValidPhotoFile(String path) {
        return (path.endsWith(".jpg") || path.endsWith(".png"));
    }

    /**
     * Builds the path only: userId "42" gives "<base>/user/avatar/42.png". Group and live-show
     * avatars follow the same pattern in their own folders.
     */
    public static File getUserAvatarFile(String userId) {
        forceMakeDir(userAvatarDirectory);

        StringBuilder builder = new StringBuilder(userAvatarDirectory);
        builder.append(userId);
        builder.append(".png");
        File file = new File(builder.toString());

        return file;
    }

    public static File getGroupAvatarFile(String groupId) {
        forceMakeDir(groupAvatarDirectory);

        StringBuilder builder = new StringBuilder(groupAvatarDirectory);
        builder.append(groupId);
        builder.append(".png");
        File file = new File(builder.toString());

        return file;
    }

    public static File getLiveShowAvatarFile(String liveShowId) {
        forceMakeDir(liveShowAvatarDirectory);

        StringBuilder builder = new StringBuilder(liveShowAvatarDirectory);
        builder.append(liveShowId);
        builder.append(".png");
        File file = new File(builder.toString());

        return file;
    }


    /**
     * Voice messages are stored as <messageId>.wav in message/voice. The magic-voice method below
     * uses the same name in message/magicvoice, so both files can exist for one message.
     */
    public static File getMessageVoiceFile(String messageId) {
        forceMakeDir(messageVoiceDirectory);

        StringBuilder builder = new StringBuilder(messageVoiceDirectory);
        builder.append(messageId);
        builder.append(".wav");
        File file = new File(builder.toString());

        return file;
    }

    public static File getMessageMagicOriginalVoiceFile(String messageId) {
        forceMakeDir(messageMagicVoiceDirectory);

        StringBuilder builder = new StringBuilder(messageMagicVoiceDirectory);
        builder.append(messageId);
        builder.append(".wav");
        File file = new File(builder.toString());

        return file;
    }

    /**
     * The full image and its thumbnail share the name <messageId>.jpg and differ only by folder.
     */
    public static File getMessageImageFile(String messageId) {
        forceMakeDir(messageImageDirectory);

        StringBuilder builder = new StringBuilder(messageImageDirectory);
        builder.append(messageId);
        builder.append(".jpg");
        File file = new File(builder.toString());

        return file;
    }

    public static File getMessageImageThumbFile(String messageId) {
        forceMakeDir(messageImageThumbDirectory);

        StringBuilder builder = new StringBuilder(messageImageThumbDirectory);
        builder.append(messageId);
        builder.append(".jpg");
        File file = new File(builder.toString());

        return file;
    }

    /**
     * The video is <messageId>.mp4, and its thumbnail is a .jpg with the same id in
     * message/videothumb.
     */
    public static File getMessageVideoFile(String messageId) {
        forceMakeDir(messageVideoDirectory);

        StringBuilder builder = new StringBuilder(messageVideoDirectory);
        builder.append(messageId);
        builder.append(".mp4");
        File file = new File(builder.toString());

        return file;
    }

    public static File getMessageVideoThumbFile(String messageId) {
        forceMakeDir(messageVideoThumbDirectory);

        StringBuilder builder = new StringBuilder(messageVideoThumbDirectory);
        builder.append(messageId);
        builder.append(".jpg");
        File file = new File(builder.toString());

        return file;
    }

    public static File getPuzzleWaveFile(String puzzleId) {
        forceMakeDir(puzzleWaveDirectory);

        StringBuilder builder = new StringBuilder(puzzleWaveDirectory);
        builder.append(puzzleId);
        builder.append(".wav");
        File file = new File(builder.toString());

        return file;
    }

    public static File getPuzzleVideoFile(String puzzleId) {
        forceMakeDir(puzzleVideoDirectory);

        StringBuilder builder = new StringBuilder(puzzleVideoDirectory);
        builder.append(puzzleId);
        builder.append(".mp4");
        File file = new File(builder.toString());

        return file;
    }

    /**
     * Several images of one puzzle are told apart by index: puzzleId "p1" with index 3 gives
     * "<base>/puzzle/image/p1.3.jpg".
     */
    public static File getPuzzleImageFile(String puzzleId, int index) {
        forceMakeDir(puzzleImageDirectory);

        StringBuilder builder = new StringBuilder(puzzleImageDirectory);
        builder.append(puzzleId);
        builder.append(".");
        builder.append(index);
        builder.append(".jpg");
        File file = new File(builder.toString());

        return file;
    }

    /**
     * Builds a bucketed path for server-side storage. The base name (no folder, no extension) is
     * fingerprinted with MD5Helper, its absolute value is taken modulo 1000, and that number is
     * put before the path with baseDirectory removed. Example: "/data/app/message/image/abc.jpg"
     * with base "/data/app" and bucket 17 gives "17/message/image/abc.jpg". replaceFirst reads
     * baseDirectory as a regular expression, so a "." in it matches any character.
     */
    public static String getServerSideShardingDirectory(String path) {
        String id = FilenameUtils.getBaseName(path);
        MD5Helper helper = new MD5Helper();
        long sharding = Math.abs(helper.fingerprint(id)) % 1000;
        return sharding + path.replaceFirst(baseDirectory, "");
    }

    /**
     * Returns the file name without its folder and extension, so "/x/y/abc.jpg" gives "abc"; it
     * does not check that the name is a UUID.
     */
    public static String parseUUIDFromPath(String path) {
        return FilenameUtils.getBaseName(path);
    }
}
