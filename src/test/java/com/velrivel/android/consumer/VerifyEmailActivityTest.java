/*
 * Drives the verify-email screen against the per-test stub server: entering a code, resending one,
 * dismissing, and theming from the store configuration. Each test launches the activity with
 * username and password extras and acts through its views. It then polls the main looper with
 * idleUntil until the expected alert, started activity or saved preference appears. Sign-in is
 * checked through Preferences and through a fraud provider navigation line read from Robolectric's
 * log.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class VerifyEmailActivityTest extends StubTest {

    private VerifyEmailActivity launch(String username, String password) {
        Intent intent = new Intent(context, VerifyEmailActivity.class)
                .putExtra("username", username)
                .putExtra("password", password);
        // setup() runs the create, start and resume steps, so the views exist and the theme fetch
        // has begun before the test acts.
        return Robolectric.buildActivity(VerifyEmailActivity.class, intent).setup().get();
    }

    private static void submit(VerifyEmailActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.reset_code)).setText(code);
        // Submit sends whatever the code field holds, including an empty string.
        activity.findViewById(R.id.submit).performClick();
    }

    /** Waits for a showing alert with the message, and closes it. */
    private static void idleUntilAlert(String message) throws InterruptedException {
        idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Matches only a dialog that is still showing and whose message equals the text
            // exactly.
            return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
        });
        // Dismissing matters: a second wait for the same message would otherwise match this
        // still-showing dialog at once instead of a new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static boolean forterNavigation(String userId) {
        // Scans every line logged under that tag for the exact navigation message with this user
        // id, so another user's event does not count.
        return ShadowLog.getLogsForTag("ForterSDK").stream()
                .anyMatch(log -> log.msg.equals("site site-ron-1 navigation APP " + userId));
    }

    @Test
    public void rightCodeSignsInAndSendsTheForterEvent() throws Exception {
        VerifyEmailActivity activity = launch("pending@example.com", "secret2");
        submit(activity, "123456");

        // Peeking waits without consuming the intent, and the next line then takes it out for
        // inspection.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra marks the main screen as reached from sign-up.
        assertTrue(main.getBooleanExtra("velrivel.com.from.signup", false));
        // Sign-in saved a token, the profile of user u2 and that user's store s1.
        assertNotNull(Preferences.getToken(context));
        assertEquals("u2", Preferences.getUserMeSessions(context).getId());
        assertEquals("s1", Preferences.getUserStore(context).getId());
        idleUntil(() -> forterNavigation("u2"));
    }

    @Test
    public void wrongOrEmptyCodeShowsWrongCode() throws Exception {
        VerifyEmailActivity activity = launch("pending@example.com", "secret2");
        // Each pass waits for a fresh dialog, because idleUntilAlert dismissed the previous one.
        for (String code : new String[]{"000000", ""}) {
            submit(activity, code);
            idleUntilAlert(activity.getString(R.string.verify_email_wrong_code));
        }
        // Neither failure starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownStoreCardShowsNoCardAndStillSignsInWithoutFraudProvider() throws Exception {
        VerifyEmailActivity activity = launch("nocard@example.com", "secret3");
        submit(activity, "654321");

        // The no-card alert shows first, yet sign-in still goes on to start the next screen.
        idleUntilAlert(activity.getString(R.string.activated_no_card));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("s2", Preferences.getUserStore(context).getId());
        // Sleeping and then idling the looper once gives any late fraud event time to be logged,
        // so the absence check below is meaningful.
        Thread.sleep(500);
        idleUntil(() -> true);
        assertFalse(forterNavigation("u3"));
    }

    @Test
    public void otherErrorShowsItsMessage() throws Exception {
        VerifyEmailActivity activity = launch("nobody@example.com", "secret");
        submit(activity, "123456");
        // A failure other than a wrong code shows the server's message word for word.
        idleUntilAlert("No account with that email and password");
    }

    @Test
    public void resendSendsANewCodeThroughLogin() throws Exception {
        VerifyEmailActivity activity = launch("pending@example.com", "secret2");
        activity.findViewById(R.id.resend_email).performClick();

        idleUntilAlert(activity.getString(R.string.verify_resend_email));
        // Resend goes through login and the stub replaces the account's code. The test waits until
        // the code differs from the first one, then submits the new code.
        idleUntil(() -> !stub.codeOf("pending@example.com").equals("123456"));
        submit(activity, stub.codeOf("pending@example.com"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void dismissEndsCanceledWithTheLaunchingIntent() throws Exception {
        // Both dismiss controls must behave the same, so each one gets a freshly launched
        // activity.
        for (int id : new int[]{R.id.dismiss, R.id.l_dismiss}) {
            VerifyEmailActivity activity = launch("pending@example.com", "secret2");
            activity.findViewById(id).performClick();
            idleUntil(activity::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            // The result intent is the very launching intent object.
            assertSame(activity.getIntent(), shadowOf(activity).getResultIntent());
        }
    }

    @Test
    public void themeIsFetchedCachedAndApplied() throws Exception {
        // The primary color the stub's store configuration is expected to supply.
        int primary = Color.parseColor("#C62828");
        VerifyEmailActivity activity = launch("pending@example.com", "secret2");
        // The configuration is cached in Preferences once fetched, so waiting on it places the
        // color checks after theming.
        idleUntil(() -> Preferences.getStoreConfiguration(context) != null);
        assertEquals(primary, ((TextView) activity.findViewById(R.id.resend_email)).getCurrentTextColor());
        // getCurrent returns the state drawable in use; while unpressed that is the plain
        // ColorDrawable.
        assertEquals(primary, ((ColorDrawable) activity.findViewById(R.id.submit).getBackground().getCurrent()).getColor());
        ImageView logo = activity.findViewById(R.id.logo);
        // The logo loads separately from the colors, so it needs its own wait.
        idleUntil(() -> logo.getDrawable() != null);

        // A later launch themes itself from the cache, with no server to ask.
        stub.stop();
        activity = launch("pending@example.com", "secret2");
        assertEquals(primary, ((TextView) activity.findViewById(R.id.resend_email)).getCurrentTextColor());

        // A configuration without a 3x logo hides the logo.
        Preferences.setStoreConfiguration(context, new Gson().fromJson(
                "{\"json\": {\"colors\": {\"primary\": \"#1565C0\"}}}", Configuration.class));
        activity = launch("pending@example.com", "secret2");
        // The configuration was written to the cache just before launch, so the hidden logo and
        // the new color can come only from that cache.
        assertEquals(View.GONE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(Color.parseColor("#1565C0"), ((TextView) activity.findViewById(R.id.resend_email)).getCurrentTextColor());
    }
}
