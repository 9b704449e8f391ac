/*
 * Collects a name for a hotspot at coordinates passed in the launching intent and uploads it as a
 * new POI. onCreate reads the extras and prefills the name field, and the save menu item builds a
 * PuzzlePoiAddRequest from the typed name, or from the field's hint when nothing is typed.
 * PuzzleAddPoiExecutor sends the request; its success hook stores the POI in POITable and closes
 * the screen, and its failure check looks at the response's result code.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.calvavo.model.Location;
import com.calvavo.model.PuzzlePoi;
import com.calvavo.model.PuzzlePoiAddRequest;
import com.calvavo.model.PuzzlePoiAddResponse;

import java.util.UUID;

public final class HotspotSaveActivity extends Activity {
    private static final String Tag = HotspotSaveActivity.class.getName();

    private EditText nameEt;
    private String poiName;
    private String endPoint;

    /**
     * Both stay 0.0 when the intent lacks the coordinate extras, and that value is then uploaded
     * as the location.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Used only for the prefill choice in onCreate; the uploaded POI always gets a freshly
     * generated id.
     */
    private String poiId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotspot_save);

        nameEt = (EditText) findViewById(R.id.hotspotName);

        Intent intent = getIntent();

        latitude = intent.getDoubleExtra("HotspotSaveActivity::kLatitude", 0.0);
        longitude = intent.getDoubleExtra("HotspotSaveActivity::kLongtitude", 0.0);
        poiName = intent.getStringExtra("HotspotSaveActivity::kPoiName");
        poiId = intent.getStringExtra("HotspotSaveActivity::kPoiId");

        endPoint = Utility.getRootUrl() + this.getString(R.string.poiAddEntryPoint);
        Log.d(Tag, "poiId: " + poiId + " endPoint: " + endPoint);

        // The sentinel id wins over poiName and prefills the current locality; a null or empty
        // poiName leaves the field blank.
        if ("HotspotSelectActivity:current".equals(poiId)) {
            nameEt.append(GeoLocation.getLocality());
        }
        else if (poiName != null && !("".equals(poiName))) {
            nameEt.append(poiName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hotspot_save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.hotspot_save:
                String name = nameEt.getText().toString();

                // An empty field falls back to the hint; only when the hint is empty too is the
                // dialog shown and no request sent.
                if (name == null || "".equals(name)) {
                    name = nameEt.getHint().toString();

                    if (name == null || "".equals(name)) {
                        new AlertDialog.Builder(HotspotSaveActivity.this)
                                .setTitle(this.getString(R.string.upload_failure))
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setMessage(this.getString(R.string.please_enter_hotspot_name))
                                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        ret = true;
                        break;
                    }
                }

                PuzzlePoiAddRequest.Builder requestBuilder = PuzzlePoiAddRequest.newBuilder();
                PuzzlePoi.Builder poiBuilder = PuzzlePoi.newBuilder();
                // A random UUID without dashes gives a new 32-character id for each save.
                poiBuilder.setPoiId(UUID.randomUUID().toString().replaceAll("-", ""));
                poiBuilder.setCreateTime(System.currentTimeMillis());
                // The request is tied to the logged-in user from LoginSession.
                requestBuilder.setUserId(LoginSession.getInstance().getUserId());
                Location.Builder locationBuilder = Location.newBuilder();
                locationBuilder.setLocality(name);
                // Narrowing to float keeps about 7 significant digits; near 40 degrees that is
                // steps of roughly 4e-6 degrees.
                locationBuilder.setLatitude((float) latitude);
                locationBuilder.setLongitude((float) longitude);
                poiBuilder.setLocation(locationBuilder);
                requestBuilder.setPoi(poiBuilder);

                PuzzlePoiAddRequest puzzlePoiAddRequest = requestBuilder.build();

                PuzzleAddPoiExecutor puzzleAddPoiExecutor =
                        new PuzzleAddPoiExecutor(endPoint, getString(R.string.uploading_poi_notice),
                                getString(R.string.upload_poi_failed), puzzlePoiAddRequest);

                // The activity is passed to the executor, which runs the upload with the notice
                // and failure texts given above.
                puzzleAddPoiExecutor.execute(this);

                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    private final class PuzzleAddPoiExecutor extends AsyncNetExecutor<PuzzlePoiAddRequest, PuzzlePoiAddResponse> {
        public PuzzleAddPoiExecutor(String endPoint, String requestMessage,
                                    String errorMessage, PuzzlePoiAddRequest request) {
            super(/* response builder */ PuzzlePoiAddResponse.newBuilder(), endPoint, requestMessage, errorMessage, request);
        }

        @Override
        protected final void onSucceed() {
            // Save the new poi locally, then close this screen
            POITable poiTable = new POITable();
            // The table is opened before the insert; the stored POI is the one built for the
            // request, with its new id.
            poiTable.open();
            PuzzlePoi poi = request.getPoi();
            poiTable.addPOI(poi);

            HotspotSaveActivity.this.finish();
        }

        @Override
        protected final boolean isFailed() {
            // Failure covers both a missing response and any result code other than OK.
            return response == null ||
                    response.getResult() != PuzzlePoiAddResponse.Result.OK;
        }
    }
} // HotspotSaveActivity
