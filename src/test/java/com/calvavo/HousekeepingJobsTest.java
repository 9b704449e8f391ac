/*
 * Drives the app's update, About and terms flows through Robolectric, and builds real signed
 * packages for the update checks. key() makes self-signed RSA keys with the JDK's keytool and
 * caches them by name. apk() packs a one-line manifest with aapt and signs it with JarSigner, and
 * installedSignedWithReleaseKey() gives the installed app the release certificate. The update
 * tests offer such an APK, open About and accept the offer; completeDownload() then plays the
 * device's part by copying the file, setting the parsed package and signers, and broadcasting
 * completion. After each test the offered APK is withdrawn, so the next test starts without one.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/** Housekeeping jobs: updating the app, reading about it and its terms. */
public class HousekeepingJobsTest extends AppTestBase {
    /**
     * Cache of generated keys by certificate name. Because it is static, "release" used by
     * installedSignedWithReleaseKey() and by apk() is the same certificate in every test of the
     * run, which is what lets a release-signed APK match the installed app.
     */
    private static final Map<String, KeyStore.PrivateKeyEntry> keys = new HashMap<>();

    /** A key with a self-signed certificate, made once by the JDK's keytool. */
    private static synchronized KeyStore.PrivateKeyEntry key(String name) throws Exception {
        // Synchronized, and checked first, so each name runs keytool at most once per JVM; a
        // second call for "release" returns the cached entry without starting a process.
        if (!keys.containsKey(name)) {
            // A fresh temporary directory per key keeps keystores from overwriting each other;
            // only the loaded entry is kept, not the file.
            File store = new File(Files.createTempDirectory("key").toFile(), "key.p12");
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret", "-alias", "k",
                    "-dname", "CN=" + name, "-keyalg", "RSA", "-keysize", "2048", "-validity", "1000").start();
            // A non-zero keytool exit fails here, before KeyStore.load would report a less clear
            // error on a missing or empty store.
            assertEquals(0, p.waitFor());
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, "secret".toCharArray());
            }
            // The alias and password must match the keytool arguments above, otherwise getEntry
            // fails and the cast or a later use breaks.
            keys.put(name, (KeyStore.PrivateKeyEntry) ks.getEntry("k", new KeyStore.PasswordProtection("secret".toCharArray())));
        }
        return keys.get(name);
    }

    /** An APK of the package at the version: its manifest packed by aapt, JAR-signed with the key (null: unsigned). */
    private static File apk(String pkg, String version, KeyStore.PrivateKeyEntry key) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // The manifest carries only the package name; the version code and name are supplied on
        // the aapt command line below.
        Files.write(manifest.toPath(), ("<manifest package=\"" + pkg + "\"/>").getBytes());
        // A signed build gives aapt's output another extension, so the signed copy can take the
        // .apk name. Either way the name ends in "-<version>.apk", which the refusal test parses
        // back into the version.
        File unsigned = new File(dir, pkg + "-" + version + (key == null ? ".apk" : ".unsigned"));
        // Every APK built here gets version code 2; only the version name passed in differs
        // between them.
        Process p = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--version-code", "2", "--version-name", version, "-F", unsigned.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        if (key == null) {
            return unsigned;
        }
        File signed = new File(dir, pkg + "-" + version + ".apk");
        // JarSigner reads the unsigned archive as a zip and writes a signed copy with its
        // signature files added, so the original stays unsigned on disk.
        try (ZipFile zip = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(signed)) {
            new JarSigner.Builder(key).build().sign(zip, out);
        }
        return signed;
    }

    /** The app on this device is signed with the release key. */
    private static void installedSignedWithReleaseKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Overwrites the installed package's signatures with the release certificate, so the app's
        // comparison of its own signers with a download's signers can match APKs made with
        // key("release") and differ for any other key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(key("release").getCertificate().getEncoded())};
    }

    @After
    public void offerNoUpdate() throws Exception {
        // Withdraws the offer after each test, so a later test's start-up update check does not
        // see this test's APK.
        server.offerApk(null);
    }

    /** Waits for a dialog with this title other than the one that was showing last. */
    private static AlertDialog newDialog(String title) {
        // The last dialog is captured before waiting. The identity check below then keeps an
        // earlier dialog with the same title from being taken as the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into text, so the comparison is false instead of
        // throwing while no titled dialog is up.
        waitFor("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * What the device does for the app's last download request, on Wi-Fi: fetches the file to its destination and
     * marks it done; its package parser then knows the archive's package and signers (Robolectric parses the
     * manifest, but has no JNI for android.util.jar.StrictJarFile, so the signers are read here with the JDK);
     * last it broadcasts the completion.
     */
    private static File completeDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The download is enqueued in the background, so wait until at least one request exists.
        waitFor("a download", () -> dm.getRequestCount() > 0);
        // Takes the newest request's id as count minus one; after three requests this is 2, the
        // third one enqueued.
        long id = dm.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(id));
        // The app must restrict the download to Wi-Fi only; any other network mask fails here.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        File file = new File(request.getDestination().getPath());
        // Copies the bytes from the request's URI to the destination the app chose, overwriting a
        // file left by an earlier pass.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the broadcast, so a query made by the app's receiver already
        // sees success.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        PackageManager pm = app.getPackageManager();
        // Robolectric parses the manifest, which gives the package name but no signers.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        try (JarFile jar = new JarFile(file)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            // JarEntry.getCertificates returns signers only after the entry's data has been read
            // to the end; without this read it would return null even for a signed APK.
            jar.getInputStream(manifest).readAllBytes();
            Certificate[] signers = manifest.getCertificates();
            // For an unsigned archive signers is null and archive.signatures is left as the parser
            // set it.
            if (signers != null) {
                archive.signatures = new Signature[signers.length];
                for (int i = 0; i < signers.length; i++) {
                    archive.signatures[i] = new Signature(signers[i].getEncoded());
                }
            }
        }
        // Registers the completed info for this path, so the app's own getPackageArchiveInfo on
        // the file returns the package and the copied signers.
        shadowOf(pm).setPackageArchiveInfo(file.getPath(), archive);

        // The id in the extra lets the app's receiver tell its own download apart from others.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return file;
    }

    /** Opens the main screen as a login does (its start-up checks for an update in the background), then Me, then About. */
    private static AboutActivity aboutFromMe(boolean afterUpdateCheck) {
        // The extra marks the launch as coming from the entrance, which is the start-up path that
        // runs the background update check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("MainActivity::kFrom", "MainActivity::kFromEntrance");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        if (afterUpdateCheck) {
            // Waits until the check reports an update. When nothing newer is offered this never
            // becomes true, so callers pass false then.
            waitFor("the update check", ClientConfigExecutor::getNeedUpdateApp);
        }
        main.get().findViewById(R.id.LinearLayout_Tab_Me).performClick();
        // Runs the work posted by the tab switch before the settings entry on the Me tab is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.me_tab_setting).performClick();
        Intent about = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped, as it would be when About covers it.
        main.pause().stop();
        return next(about, AboutActivity.class);
    }

    /**
     * Asserts that the started intent targets the expected screen, then builds that screen through
     * setup from the same intent, extras included.
     */
    private static <T extends Activity> T next(Intent intent, Class<T> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void updateTheApp() throws Exception {
        signedInUser("Upton");
        installedSignedWithReleaseKey();
        server.offerApk(apk("com.calvavo", "1.1", key("release")));

        AboutActivity about = aboutFromMe(true);
        // The update check already ran at start-up, so About opens showing the new version's badge
        // and number.
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvHasNewVersion).getVisibility());
        assertEquals("1.1", ((TextView) about.findViewById(R.id.tvNewVersionCode)).getText().toString());
        Thread.sleep(1000); // checks within a second of the last one are skipped
        about.findViewById(R.id.updateAPP).performClick();
        AlertDialog offer = newDialog("Update to 1.1");
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("Version 1.1"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer enqueues the download; the returned file is the path later expected
        // in the install intent.
        File downloaded = completeDownload();

        // After the download is verified, a second dialog offers the install; accepting it starts
        // the package installer.
        newDialog("New version 1.1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is pointed at the exact file that was downloaded, not at a copy.
        assertEquals(downloaded.getPath(), install.getData().getPath());

        // Checking again finds the verified download and offers to install it at once.
        Thread.sleep(1000);
        about.findViewById(R.id.updateAPP).performClick();
        // Only the dialog is awaited here, and completeDownload is not called again, so no new
        // download is needed for the offer.
        newDialog("New version 1.1");
    }

    @Test
    public void updateIsOfferedOnlyWhenNewerAndInstalledOnlyWhenSignedLikeTheApp() throws Exception {
        signedInUser("Rula");
        installedSignedWithReleaseKey();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The offered version equals the installed 1.0, so the check must report no update and
        // About shows a toast instead of a dialog.
        server.offerApk(apk("com.calvavo", "1.0", key("release")));
        ClientConfigExecutor.checkUpdate();
        assertFalse(ClientConfigExecutor.getNeedUpdateApp());
        about.findViewById(R.id.updateAPP).performClick();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

        // Signed with another key, of another package, unsigned: downloaded, then deleted without an install prompt.
        File[] refused = {apk("com.calvavo", "1.2", key("other")), apk("com.other", "1.3", key("release")),
                apk("com.calvavo", "1.4", null)};
        for (File bad : refused) {
            server.offerApk(bad);
            Thread.sleep(1000);
            // If the flag is still set from an earlier pass, About's button raises the offer;
            // otherwise a fresh check is started directly.
            if (ClientConfigExecutor.getNeedUpdateApp()) {
                about.findViewById(R.id.updateAPP).performClick();
            } else {
                ClientConfigExecutor.checkUpdate();
            }
            // The greedy ".*-" drops everything up to the last hyphen and the suffix is removed,
            // e.g. "com.other-1.3.apk" gives "1.3".
            String version = bad.getName().replaceAll(".*-|\\.apk", "");
            newDialog("Update to " + version).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The offer dialog is remembered so that, after the download, it can be checked that
            // no install dialog replaced it.
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            File downloaded = completeDownload();
            // The app deletes a download it refuses; waiting for the file to vanish shows that the
            // refusal has happened.
            waitFor(bad.getName() + " deleted", () -> !downloaded.exists());
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void readAboutTheAppAndItsTerms() throws Exception {
        signedInUser("Rhea");
        AboutActivity about = aboutFromMe(false);
        // The installed version, which is also the one offered at the start of the refusal test.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvCurrentVersion)).getText().toString());

        about.findViewById(R.id.tvFeatureIntroduction).performClick();
        WebViewActivity intro = next(shadowOf(about).getNextStartedActivity(), WebViewActivity.class);
        assertEquals(about.getString(R.string.app_introduction_url),
                shadowOf((WebView) intro.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        // The intro page URL is fetched directly as well, to check that the served page is the
        // app's introduction and not only that the URL loaded.
        try (InputStream page = new URL(about.getString(R.string.app_introduction_url)).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>CalvaVo</h1>"));
        }

        about.findViewById(R.id.tvProtoLink).performClick();
        UsageAgreementActivity terms = next(shadowOf(about).getNextStartedActivity(), UsageAgreementActivity.class);
        assertEquals("Terms of use", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.usage_agreement_text)).getText().toString().startsWith("By registering"));

        about.findViewById(R.id.tvSystemChat).performClick();
        // The team chat opens only after background work, so the started activity appears later.
        waitFor("the team chat", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent chat = shadowOf(about).getNextStartedActivity();
        assertEquals(FriendGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opened is the session's system chat, under the fixed group name.
        assertEquals(LoginSession.getInstance().getSystemChatId(), chat.getStringExtra("FriendGroupChatActivity::groupId"));
        assertEquals("App team", chat.getStringExtra("FriendGroupChatActivity::groupName"));
        next(chat, FriendGroupChatActivity.class);
    }

    @Test
    public void teamChatThatTheServerRefusesShowsTheCodesMessage() {
        // A session whose member id the server does not know, so opening the team chat fails.
        LoginSession.save("86", "13900000000", "", "no-such-member", "Nobody", "");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvSystemChat).performClick();
        waitFor("the failure", () -> "Could not open the chat with the team".equals(ShadowToast.getTextOfLatestToast()));
        // On failure only the toast appears and no chat screen is started.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }
}
