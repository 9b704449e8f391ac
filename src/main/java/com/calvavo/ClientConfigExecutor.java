/*
 * Checks a server for a newer client build, downloads it over Wi-Fi through the system
 * DownloadManager, and offers to install it once the file passes signature checks. checkUpdate
 * posts the current version name with a NetFetcher, and when the reply asks for an update,
 * markDownloadApk looks for an existing matching download or else records the new build's URL,
 * file name, version and description in the "clientConfigPreference" store. Outcomes go out as the
 * "com.calvavo.needupdateapk" and "com.calvavo.needinstallapk" broadcasts, and promoteForDownload
 * and installApk show the dialogs that lead to downloadApk and forkInstallApk. getApkUri,
 * getDownloadFileName and getApkVersionName read back those stored keys, so markDownloadApk must
 * have written them before a download is queued or an install path is rebuilt.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.calvavo.model.ClientConfig;
import com.calvavo.model.ClientConfigRequest;
import com.calvavo.model.ClientConfigResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.dongliu.apk.parser.ApkParser;
import net.dongliu.apk.parser.bean.ApkSignStatus;

import org.apache.commons.io.FileUtils;

public class ClientConfigExecutor {

    private static final String Tag = ClientConfigExecutor.class.getName();

    /**
     * The context the DownloadCompleteReceiver was last registered on; null until the first
     * downloadApk call.
     */
    private static Context sDownloadReceiverContext;

    /**
     * Runs on the calling thread and returns only after the fetch has finished, so any broadcast
     * it sends has already been sent when it returns.
     */
    public static void checkUpdate() {
        boolean need = false;
        long timeDiff = 0L;
        // The interval is 1000 ms: with a stored mark of 5000, a call at 5800 gives a diff of 800
        // and does nothing, while a call at 6200 gives 1200 and checks.
        final int kCheckNeedTimeInterval = 1000 * 1;

        final String kPreference = "clientConfigPreference";
        final String kMarkCheckTime = "ClientConfigExecutor::" + "kMarkCheckTime";

        SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(kPreference, Context.MODE_PRIVATE);
        // A missing key defaults to 0, so on the first call the diff is the whole current epoch
        // time and a check always happens.
        long markTime = settings.getLong(kMarkCheckTime, 0L);
        long nowTime = System.currentTimeMillis();
        timeDiff = nowTime - markTime;
        //only check for updates when now > (markTime + interval)

        if (timeDiff > kCheckNeedTimeInterval) {
            need = true;
        }

        Logger.in(Tag).v("markTime: " +markTime +" nowTime: "+ nowTime +" diff: "+timeDiff);

        if (need) {
            // The mark is written before the fetch, so a failed fetch still counts as a check and
            // the next attempt waits for another interval.
            SharedPreferences.Editor markEditor = settings.edit();
            markEditor.putLong(kMarkCheckTime, System.currentTimeMillis());
            markEditor.commit();

            final Context context = CalvaVoApplication.getContext();
            String downloadUrl = Utility.getRootUrl()+ context.getString(R.string.client_config);
            {
                ClientConfigRequest request =  ClientConfigRequest.newBuilder()
                        .setVersionName(Utility.getVersionName())
                        .build();

                NetFetcher<ClientConfigRequest, ClientConfigResponse> fetcher = new NetFetcher<ClientConfigRequest, ClientConfigResponse>(ClientConfigResponse.newBuilder(),
                        downloadUrl,
                        request) {
                };

                // When the fetch fails nothing further happens and the stored need-update flag
                // keeps whatever value it had before.
                if (fetcher.fetch()) {
                    ClientConfigResponse response = fetcher.response;
                    Logger.in(Tag).v("response is need update: " + response.getIsNeedUpdate());

                    if (response.getIsNeedUpdate()) {
                        int markRet = markDownloadApk(response.getClientConfig());
                        // The flag is set to true whatever markDownloadApk returned, so
                        // getNeedUpdateApp reports an update even while a matching download is
                        // still pending or running (return value 2), a case that sends no
                        // broadcast.
                        setNeedUpdateApp(true);

                        if (markRet == 1) {
                            //download apk
                            Intent intent = new Intent("com.calvavo.needupdateapk");
                            CalvaVoApplication.getContext().sendBroadcast(intent);
                        } else if (markRet == 3) {
                            //alert install apk
                            notifyInstall();
                        }
                    } else {
                        setNeedUpdateApp(false);
                    }
                }
            }
        }
    }

    /**
     * Builds the request entirely from the stored preference values, so it downloads whichever
     * build markDownloadApk last recorded. The download is limited to Wi-Fi and saved in the
     * public Downloads directory under getDownloadFileName().
     */
    public static void downloadApk() {
        Logger.in(Tag).v("downloadApk, uri: "+ getApkUri() +" file: "+ getDownloadFileName());

        final Context context = CalvaVoApplication.getContext();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered once for the application context and kept for its life.
        if (sDownloadReceiverContext != context) {
            sDownloadReceiverContext = context;
            context.registerReceiver(new DownloadCompleteReceiver(),
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        DownloadManager.Request request = new DownloadManager.Request(getApkUri());
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(context.getString(R.string.app_name));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                getDownloadFileName());
        // The id returned by enqueue is not kept; completion is handled by
        // DownloadCompleteReceiver, which looks the download up by the id carried in the
        // broadcast.
        downloadManager.enqueue(request);
    }


    /**
     * Scans the download list for an entry whose URI equals this config's download URL plus file
     * name and stops at the first match. A successful match that verifies returns 3, a successful
     * match that fails verification has its file deleted and returns 1, and a match in any other
     * status returns 2, all without touching the preferences. With no match, or a null cursor, the
     * config is saved to the preferences and 1 is returned.
     */
    private static int markDownloadApk(ClientConfig clientConfig) {
        /**
         * check need download or not,
         * 1: download apk
         * 2: do nothing
         * 3: installApk
         */
        final Context context = CalvaVoApplication.getContext();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // The status filter is a bit mask, so OR-ing the four flags returns downloads in any of
        // those states.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_PAUSED |
                        DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING));
        if (cursor != null) {
            Logger.in(Tag).v("downloading count: "+ cursor.getCount());
            try {

            // Built the same way as getApkUri, so it equals the URI that downloadApk queued while
            // the preferences held this same config.
            String apkUri = clientConfig.getDownloadUrl() + clientConfig.getFileName();

            while (cursor.moveToNext()) {
                int downloadUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                final String downloadUri = cursor.getString(downloadUriIndex);
                Logger.in(Tag).v("downloadUriIndex: "+ downloadUriIndex +" downloadUri: "+ downloadUri +
                        " apkUri: "+ apkUri);

                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);

                if (apkUri.equals(downloadUri)) {
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // The local URI is a file URI; getPath turns it into the filesystem path
                        // that verifyApk and the delete need.
                        String fileName = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                        if (verifyApk(fileName)) {
                            return 3;
                        } else {
                            FileUtils.deleteQuietly(new File(fileName));
                            return 1;
                        }
                    } else {
                        return 2;
                    }
                }
            }
            } finally {
                // The finally block closes the cursor on every return taken from inside the loop
                // as well as after a full scan.
                cursor.close();
            }
        }

        //write info to sharedPreference
        SharedPreferences settings = context.getSharedPreferences("clientConfigPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ClientConfigExecutor:kUrl", clientConfig.getDownloadUrl());
        editor.putString("ClientConfigExecutor:kFileName", clientConfig.getFileName());
        editor.putString("ClientConfigExecutor:kVersionName", clientConfig.getVersionName());
        // The description is optional; storing an empty string when it is absent keeps
        // promoteForDownload from reading a stale one.
        String description = clientConfig.hasDescription()? clientConfig.getDescription() : "";
        editor.putString("ClientConfigExecutor:kDescription", description);
        editor.commit();

        return 1;
    }

    /**
     * Handles every ACTION_DOWNLOAD_COMPLETE broadcast it receives: it looks up the finished
     * download by id and, when it succeeded and the file verifies, sends the install broadcast; a
     * file that fails verification is deleted instead.
     */
    static final class DownloadCompleteReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast without the id extra yields 0.
            final Long dwnId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            // The query and the APK parsing read files, so they run on a new thread rather than
            // inside onReceive.
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    // 以下代码验证资源是否下载成功
                    DownloadManager dm = (DownloadManager) CalvaVoApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    // Filtering by a single id returns at most one row.
                    final Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(dwnId));
                    Logger.in(Tag).v("downloading count: "+ cursor.getCount());

                    while (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                        final String downloadUri = cursor.getString(columnIndex);
                        Logger.in(Tag).v("downloadUriIndex: " + columnIndex + " downloadUri: " + downloadUri);

                        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(statusIndex);
                        // A download that did not succeed falls through the loop, so only the
                        // cursor is closed and nothing is broadcast.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String fileName = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                            boolean valid = verifyApk(fileName);
                            if (valid) {
                                // The cursor is closed on each branch here because the return
                                // below skips the close after the loop.
                                cursor.close();
                                notifyInstall();
                            } else {
                                cursor.close();
                                FileUtils.deleteQuietly(new File(fileName));
                            }
                            return;
                        }
                    }
                    cursor.close();
                }
            }).start();

        }
    }

    /**
     * Returns the version stored by markDownloadApk, or an empty string if none has been stored
     * yet.
     */
    public static String getApkVersionName() {
        final String kPreference = "clientConfigPreference";

        final Context context = CalvaVoApplication.getContext();
        SharedPreferences settings = context.getSharedPreferences(kPreference, Context.MODE_PRIVATE);
        return settings.getString("ClientConfigExecutor:kVersionName", "");
    }

    private static String getDownloadFileName() {
        final String kPreference = "clientConfigPreference";

        final Context context = CalvaVoApplication.getContext();
        SharedPreferences settings = context.getSharedPreferences(kPreference, Context.MODE_PRIVATE);
        String version = settings.getString("ClientConfigExecutor:kVersionName", "");
        String file = settings.getString("ClientConfigExecutor:kFileName", "");
        return version +"-"+ file;
    }

    /**
     * The URL and file name are joined with no separator added, so the stored URL needs its own
     * trailing path separator for the result to point at the file.
     */
    private static Uri getApkUri() {
        final String kPreference = "clientConfigPreference";

        final Context context = CalvaVoApplication.getContext();
        SharedPreferences settings = context.getSharedPreferences(kPreference, Context.MODE_PRIVATE);

        String uri = settings.getString("ClientConfigExecutor:kUrl", "");
        String file = settings.getString("ClientConfigExecutor:kFileName", "");
        return Uri.parse(uri + file);
    }

    /**
     * Only announces that an install is ready; the dialog itself comes from installApk.
     */
    private static void notifyInstall() {
        Intent intent = new Intent("com.calvavo.needinstallapk");
        CalvaVoApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Shows a dialog with the stored version formatted into its title and message; OK hands off to
     * forkInstallApk and Cancel just dismisses. The AlertDialog is built and shown on the calling
     * thread, so this has to be called from the UI thread with a live activity.
     */
    public static void installApk(final Activity act) {
        String version = ClientConfigExecutor.getApkVersionName();
        new AlertDialog.Builder(act).setTitle(String.format(act.getString(R.string.new_version_install_title), version))
                .setMessage(String.format(act.getString(R.string.new_version_install_message), version))
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forkInstallApk(act);
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Rebuilds the downloadApk destination: the public Downloads directory plus
     * getDownloadFileName().
     */
    public static void forkInstallApk(Activity act) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ClientConfigExecutor.getDownloadFileName());

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // A file URI together with the package-archive MIME type is what makes ACTION_VIEW open
        // the system package installer.
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Together these flags start the installer in a new task and clear any activities already
        // in that task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(i);
    }

    /**
     * The dialog text is the formatted version followed by a newline and the stored description;
     * OK calls downloadApk on the UI thread, where it only enqueues the request.
     */
    public static void promoteForDownload(final Activity act) {
        String version = ClientConfigExecutor.getApkVersionName();

        final Context context = CalvaVoApplication.getContext();
        SharedPreferences settings = context.getSharedPreferences("clientConfigPreference", Context.MODE_PRIVATE);
        String desp = settings.getString("ClientConfigExecutor:kDescription", "");

        String message = String.format(act.getString(R.string.new_version_message), version);
        // An empty description leaves the message ending in a bare newline.
        message = message +"\n"+ desp;
        new AlertDialog.Builder(act).setTitle(String.format(act.getString(R.string.new_version_title), version))
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * commit writes synchronously, so getNeedUpdateApp sees the new value as soon as this returns.
     */
    private static void setNeedUpdateApp(boolean update) {
        SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences("clientConfigPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ClientConfigExecutor:kNeedUpdate", update);
        editor.commit();
    }

    /**
     * Reads false until a successful fetch has set the flag.
     */
    public static boolean getNeedUpdateApp() {
        SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences("clientConfigPreference", Context.MODE_PRIVATE);
        return settings.getBoolean("ClientConfigExecutor:kNeedUpdate", false);
    }

    /**
     * Two checks must both pass: ApkParser must report the file as signed, and then its signers
     * must match the installed app's. The parser is closed before the comparison, and any
     * exception, such as an unreadable file, a parse error or the package not being found, makes
     * the result false.
     */
    private static boolean verifyApk(String file) {
        try {
            ApkParser apkParser = new ApkParser(new File(file));
            ApkSignStatus status;
            try {
                status = apkParser.verifyApk();
            } finally {
                apkParser.close();
            }

            if (status == ApkSignStatus.signed)
                return isSignedLikeInstalledApp(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the archive's package name equals this app's package name and both
     * have non-empty signature arrays.
     */
    private static boolean isSignedLikeInstalledApp(String file) throws PackageManager.NameNotFoundException {
        final Context context = CalvaVoApplication.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        // Comparing the signatures as sets ignores their order and collapses duplicates, so the
        // arrays [A, B] and [B, A] are treated as equal.
        return new HashSet<Signature>(Arrays.asList(archive.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    }
}
