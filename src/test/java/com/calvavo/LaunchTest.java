/*
 * Checks that the launcher screen offers its login, register and guest choices with visible,
 * non-empty labels, and that the push connection for the stored user id registers with the server.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOffersLoginRegisterAndGuestAndThePushConnectionReachesTheServer() {
        LoginSession.setUserId("launch-user");
        Activity entrance = Robolectric.buildActivity(MainEntranceActivity.class).setup().get();

        for (int id : new int[] {R.id.tvEnterLoginUserActivity, R.id.tvEnterRegistrationActivity,
                R.id.tvEnterMainActivityAnonymously}) {
            TextView choice = entrance.findViewById(id);
            assertEquals(View.VISIBLE, choice.getVisibility());
            assertTrue(choice.getText().length() > 0);
        }

        // Registration happens in the background after launch, so the check polls until the server
        // sees this user id.
        waitFor("the long connection to register", () -> server.pushRegistered("launch-user"));
    }
}
