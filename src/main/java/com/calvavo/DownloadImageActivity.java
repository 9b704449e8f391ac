/*
 * Lets the user type a URL, downloads it into a temporary .jpg file, and returns the file's path
 * to the calling activity if the download works and the file is an image. The send button is
 * enabled only while the field has text. A click locks the input, shows the progress hint and
 * starts an AsyncTask that calls FileDownloadHelper.DownloadToFile. onPostExecute either finishes
 * with RESULT_OK and a "kImagePath" extra or re-enables input under a failure hint. Cancel
 * finishes with RESULT_CANCELED, and onPause stops a running download.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class DownloadImageActivity extends Activity {
    private static final String Tag =
            com.calvavo.DownloadImageActivity.class.getName();
    private EditText editText = null;
    private Button sendBtn = null;
    private View downloadHint = null;
    private TextView downloadFailHint = null;
    /**
     * Created once in onCreate and reused by every attempt, so a retry overwrites the previous
     * download.
     */
    File tmpImageFile = null;
    /**
     * Set on each click and cleared only by onPause, which uses it to decide whether to cancel and
     * reset the controls.
     */
    private AsyncDownload asyncDownload = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // Touches outside the window do not dismiss it, so a download in progress is not lost by a
        // stray tap.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_download_image);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                R.drawable.download_image_for_title);
        downloadHint = findViewById(R.id.IdDownloadHint);
        downloadFailHint = (TextView) findViewById(R.id.IdDownloadFailHint);
        editText = (EditText) findViewById(R.id.DownloadUrl);
        sendBtn = (Button) findViewById(R.id.idClickDownloadImage);
        // Stays disabled until the field holds at least one character.
        sendBtn.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, so a field of only spaces still enables the button.
                int len = editText.getText().toString().length();
                if (len > 0) {
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setEnabled(false);
                }
            }
        });
        tmpImageFile = FileHelper.getTempFile(".jpg");

        sendBtn.setOnClickListener(mAddContentListener);
        findViewById(R.id.idClickToCancelDownloadImage).setOnClickListener(mRemoveContentListener);
    }
    private View.OnClickListener mAddContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            downloadHint.setVisibility(View.VISIBLE);
            downloadFailHint.setVisibility(View.GONE);
            // Both controls are locked so a second task cannot start while one is writing to the
            // same temp file.
            sendBtn.setEnabled(false);
            editText.setEnabled(false);
            String url = editText.getText().toString();
            asyncDownload = new AsyncDownload();
            // AsyncTask here takes only strings, so the 200000 ms timeout goes in as text and is
            // parsed back in doInBackground.
            asyncDownload.execute(url, tmpImageFile.getAbsolutePath(),
                    new Integer(200000).toString());
        }
    };
    private View.OnClickListener mRemoveContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadImageActivity.this.setResult(RESULT_CANCELED);
            DownloadImageActivity.this.finish();
        }
    };
    /**
     * Puts the controls back in their editable state and replaces the progress hint with the given
     * message.
     */
    final void downloadFailed(String hint) {
        sendBtn.setEnabled(true);
        editText.setEnabled(true);
        downloadHint.setVisibility(View.GONE);
        downloadFailHint.setText(hint);
        downloadFailHint.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        // After cancel, AsyncTask skips onPostExecute, so the controls are reset here instead.
        if (asyncDownload != null) {
            asyncDownload.cancel(true);
            asyncDownload = null;
            sendBtn.setEnabled(true);
            editText.setEnabled(true);
            downloadHint.setVisibility(View.GONE);
        }
        super.onPause();
    }
    private final class AsyncDownload extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... vals) {
            String url = vals[0];
            String filePath = vals[1];
            int timeoutMs = Integer.parseInt(vals[2]);
            Log.d(Tag, "url: " + url + " filePath: " + filePath + " timeoutMs:" + timeoutMs);
            // A null md5 skips the checksum check; the boolean result is boxed and comes back to
            // onPostExecute as an Object.
            return FileDownloadHelper.DownloadToFile(url, new File(filePath), null, timeoutMs);
        }

        protected void onPostExecute(Object ret) {
            Boolean isOK = (Boolean) ret;
            Log.d(Tag, "download file: " + isOK);
            if (isOK) {
                // A download that succeeds can still yield a file that is not an image, which is
                // reported separately from a network failure.
                if (!Utility.isImageFile(tmpImageFile.getAbsolutePath())) {
                    downloadFailed(getString(R.string.the_image_you_choose_not_correct));
                } else {
                    Log.d(Tag, "download file succeed, filePath" + tmpImageFile.getAbsolutePath());
                    // The absolute path of the temp file is returned under the "kImagePath" extra.
                    Intent intent = new Intent().putExtra(
                            "kImagePath", tmpImageFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    DownloadImageActivity.this.finish();
                }
            } else {
                downloadFailed(getString(R.string.open_url_failed));
            }
        }
    }
}
