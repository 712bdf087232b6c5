/*
 * Shows a code-entry screen for a pending email verification and themes it from the store
 * configuration, which is read from Preferences or fetched once and then cached. On submit, the
 * entered code is sent with the email and password from the launching Intent. A successful
 * verification, or an error whose message contains store_card_number, continues into login. Login
 * chains a previous-session fetch, a combined store and user-profile fetch, and then starts
 * MainActivity. All requests except the configuration fetch store their subscription in
 * subscriptionCall, each replacing the last, and onDestroy unsubscribes what the subscription
 * fields still hold.
 */
package com.velrivel.android.consumer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velrivel.android.consumer.api.NetworkRequest;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProviderConfigurations;
import com.velrivel.android.consumer.api.services.VelrivelServiceSessions;
import com.velrivel.android.consumer.api.services.VelrivelServiceStores;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.ForterEventManager;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfigurations;
import com.velrivel.android.consumer.model.store.Stores;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.model.subapps.SubApp;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.velrivel.android.consumer.utils.ViewTheme;
import com.velrivel.android.consumer.utils.color.AssetColorDrawable;
import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Subscription;

/**
 * Verify Email Activity
 * Lets a user verify their email with a code, then signs them in.
 *
 */

public class VerifyEmailActivity extends BaseActivity implements ViewTheme {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and set back to null by
     * unbinder in onDestroy, so no callback may use them after that point.
     */
    @BindView(R.id.l_progressBar)
    LinearLayout l_progressBar;
    @BindView(R.id.dismiss)
    ImageView dismiss;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.reset_code)
    EditText reset_code;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.resend_email)
    TextView resend_email;
    @BindView(R.id.display_email)
    TextView display_email;

    Unbinder unbinder;
    /**
     * Read from the Intent extras "username" and "password" and reused unchanged by both the
     * verification and the login requests; either is null when its extra is absent.
     */
    private String email, password;
    /**
     * Holds only the most recent request started by this screen, so an unsubscribe affects just
     * that request, not earlier ones whose reference was overwritten.
     */
    private Subscription subscriptionCall;
    private Subscription subscriptionConfiguration;
    private SubApp subApp;
    /**
     * Must be non-null before setUpView runs, because theming and logo lookup both read it.
     */
    private Configuration storeConfiguration;
    private Subscription subscriptionUpdateUser;
    private String identifierForter = "", token, sid;
    /**
     * Set from the login response, not from the later userMe result, and passed to the navigation
     * event in spcForterFraudPreventionApiCall.
     */
    private Me user;
    private ServiceProviderConfigurations spcForterFraudPrevention;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_email);
        unbinder = ButterKnife.bind(this);
        VelrivelApplication application = (VelrivelApplication) getApplication();

        // Stays visible until prepareViewTheme finishes or the configuration request fails.
        l_progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
         email = intent.getStringExtra("username");
         password = intent.getStringExtra("password");

        storeConfiguration = Preferences.getStoreConfiguration(this);
        if(storeConfiguration != null){
            setUpView();
        }else{
            // Uses the app's default asset key unless a store selector is required and a current
            // key has been saved, in which case that saved key picks the configuration.
            String assetKey = AppProperties.assetKey(this);
            if(AppProperties.storeSelectorRequired(this) && Preferences.getCurrentAssetKey(this)!=null)
                assetKey=Preferences.getCurrentAssetKey(this);

            // On success the configuration is cached in Preferences, so a later launch takes the
            // synchronous branch above, and it is stored in the field before setUpView reads it.
            this.subscriptionConfiguration = VelrivelService.service(VelrivelServiceStores.getConfiguration(this, assetKey), configuration -> {
                Preferences.setStoreConfiguration(this, configuration);
                this.storeConfiguration = configuration;
                setUpView();
            }, error -> {
                l_progressBar.setVisibility(View.GONE);
                handleAlertDialog(error);
            });
        }
        // The email label is shown only when an email extra was passed.
        display_email.setVisibility(View.GONE);
        if(email!=null){
            display_email.setVisibility(View.VISIBLE);
        }
        display_email.setText(email);
    }

    public void setUpView() {
        // Must run before prepareViewTheme, which reads Theme.primaryColor and
        // Theme.primaryDarkColor for the input tint, button and resend text.
        Theme.updateApplicationColors(storeConfiguration);

        prepareViewTheme();
    }

    @Override
    public void prepareViewTheme() {

        reset_code.setCompoundDrawableTintList(ColorStateList.valueOf(Theme.primaryColor));

        setTaskDescription(new ActivityManager.TaskDescription(null, null, Color.WHITE));

        if(findViewById(android.R.id.content) != null) {
            // Start with a dark icon theme in the header
            findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // A custom status bar color takes effect only with the translucent flag cleared and
            // system bar backgrounds enabled; combined with the light-status-bar flag this gives a
            // white bar with dark icons.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        // setup UI
        AssetColorDrawable.setButtonBackgroundDrawable(submit, Theme.primaryColor, Theme.primaryDarkColor);

        // Reloads the logo when none is set or when a store selector is in use, since the chosen
        // store may have its own logo. The "3x" entry must exist and be non-empty; otherwise the
        // logo is hidden.
        if(logo.getDrawable()==null || AppProperties.storeSelectorRequired(this)) {
            final JsonObject logos = DataHelper.getLogos(storeConfiguration);
            if(logos != null && logos.has("3x") && !DataHelper.isNullOrEmpty(logos.get("3x").getAsString())) {
                // Skips the image load once the activity is finishing.
                if(!isFinishing()) Glide.with(this).load(logos.get("3x").getAsString()).into(logo);
            }else {
                logo.setVisibility(View.GONE);
                // subApp is assigned only on this branch; otherwise it remains null when sent as
                // the "selectedstore" extra.
                subApp = Preferences.getSelectedSubApp(this);
            }
        }
        resend_email.setTextColor(Theme.primaryColor);

        l_progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Every result path of VerifyCode, including the login chain it may start, ends in
        // Theme.hudDismiss, which hides the HUD shown here.
        VerifyCode();
        closeKeyBoard();
        hud.setLabel(getResources().getString(R.string.hud_verifying));
        hud.show();
    }

    /**
     * Hides the keyboard if in focus
     */
    private void closeKeyBoard() {
        // Hides the soft keyboard when submitting the verification code
        final View view = this.getCurrentFocus();
        // With no focused view there is no window token, and the keyboard is left as is.
        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * Starts from the Params base map and adds code, email and password. Errors are checked in a
     * fixed order. A message containing store_card_number shows the no-card notice and still logs
     * in. An "invalid_input" code shows the wrong-code message. Any other error goes to the
     * generic handler.
     */
    private void VerifyCode() {
        final HashMap<String, String> params = new Params(this);

        // An empty field is still sent, so the server decides whether the code is valid.
        if (reset_code.getText() != null) {
            final String reset_code_text = reset_code.getText().toString();

            params.put("code", reset_code_text);
            params.put("email", email);
            params.put("password", password);

            subscriptionCall = VelrivelService.service(VelrivelServiceUsers.emailVerify(this, params), response -> {
                login();
            }, error -> {
                if (error != null && error.getErrorMessage().contains("store_card_number")) {
                    AlertDialogs.simpleErrorDialog(this, getResources().getString(R.string.activated_no_card)).show();
                    Theme.hudDismiss(hud);
                    login();
                } else if (error != null && error.getErrorCode().equals("invalid_input")) {
                    AlertDialogs.simpleErrorDialog(this, getResources().getString(R.string.verify_email_wrong_code)).show();
                    Theme.hudDismiss(hud);
                } else {
                    Theme.hudDismiss(hud);
                    handleAlertDialog(error);
                }
            });
        }
    }
    /**
     * Method to Get User Details from APi call
     **/

    private void login() {
        // Called after verification and also from resendEmail. The same credentials serve both
        // purposes.
        final HashMap<String, String> params = new Params(this);
        params.put("username", email);
        params.put("password", password);

        // Cancel any previous Subscription
        if (this.subscriptionCall != null) {
            this.subscriptionCall.unsubscribe();
        }

        // subscriptionCall is shared by every request in this screen but the configuration one, so
        // each call replaces the reference. A login error hides the HUD and shows its message,
        // except email_not_verified, with which the server mails a new code on resend.
        this.subscriptionCall = VelrivelService.service(VelrivelServiceUsers.apiLogin(this, params), user -> {
            this.user = user;
            // The store id from the login response selects which store the later zip request
            // fetches.
            signUpPreviousSession(user.getSelectedStoreId());
        }, error -> {
            Theme.hudDismiss(hud);
            if (!"email_not_verified".equals(error.getErrorCode())) handleAlertDialog(error);
        });
    }
    private void signUpPreviousSession(final String storeId) {
        // The token is read from Preferences at call time, after the login request has completed.
        this.subscriptionCall = VelrivelService.service(VelrivelServiceSessions.getPreviousSession(this, Preferences.getToken(this)), session -> {
            Preferences.setSession(this, session);
            // At this point the field still holds the session request that just delivered, so this
            // unsubscribe releases it before the zip request takes its place.
            if(this.subscriptionCall != null) {
                this.subscriptionCall.unsubscribe();
            }
            // Runs the store-by-id and userMe requests together. The combined response carries the
            // store list in object1 and the user in object2, which are cast to Stores and Me.
            subscriptionCall = NetworkRequest.asyncZipTaskForTwo(VelrivelServiceStores.getStoreById(this, storeId),VelrivelServiceUsers.userMe(this, Preferences.getToken(this)), response -> {
                Theme.hudDismiss(hud);
                Stores stores = (Stores) response.object1;
                Me user = (Me) response.object2;

                // Only the first store item is saved. With no items, nothing is saved and no
                // fraud-prevention call is made, but navigation still proceeds.
                if(stores != null && stores.getItems() != null && stores.getItems().size() > 0) {
                    Preferences.setUserStore(this, stores.getItems().get(0));

                    // Fetch the fraud prevention configuration for forter
                    spcForterFraudPreventionApiCall(stores.getItems().get(0).getId());
                }

                Preferences.setUserMeSessions(this, user);
                Preferences.setGuestLogin(this, false);
                // The extra "velrivel.com.from.signup" is true. This activity is not finished
                // here, so it stays on the back stack under MainActivity.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("velrivel.com.from.signup",true);
                intent.putExtra("selectedstore", subApp);
                startActivity(intent);
            },  error -> {
                Theme.hudDismiss(hud);
                handleAlertDialog(AlertDialogs.throwableToResponseError(error));
            });

        }, error -> {
            Theme.hudDismiss(hud);
            handleAlertDialog(error);
        });
    }

    private void spcForterFraudPreventionApiCall(final String storeId) {
        // Fetches the "fraud_prevention" configurations for the store and replaces
        // subscriptionCall with this request. ForterEventManager.shared turns the result into an
        // identifier, and the navigation event is sent only when that identifier equals "forter".
        // Errors here can appear after MainActivity has already started.
        this.subscriptionCall = VelrivelService.service(VelrivelServiceProviderConfigurations.getServiceProviderConfigurations(this,
                "fraud_prevention", null, storeId), configurations -> {
            spcForterFraudPrevention = configurations;

            identifierForter = ForterEventManager.shared.getFraudPrevention(this, spcForterFraudPrevention);

            if (identifierForter.equals("forter")) {
                ForterEventManager.shared.ftrSDKNavigationTypeApp(this, user);
            }
        }, error -> {
            handleAlertDialog(AlertDialogs.throwableToResponseError(error));
        });
    }

    /**
     * Both the l_dismiss container and the dismiss icon close the screen the same way.
     */
    @OnClick({R.id.l_dismiss, R.id.dismiss})
    public void dismiss() {
        // Returns RESULT_CANCELED with the launching Intent to the caller.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @OnClick(R.id.resend_email)
    public void resendEmail() {

        // Resending reuses login; the notice below is shown at once and does not wait for the
        // login result.
        login();

        AlertDialogs.simpleErrorDialog(this, getResources().getString(R.string.verify_resend_email)).show();
    }

    protected void onDestroy() {

        // Unsubscribing before unbind stops pending callbacks from touching view fields that
        // unbind is about to set to null.
        if (this.subscriptionCall != null) {
            this.subscriptionCall.unsubscribe();
        }
        if (this.subscriptionConfiguration != null) {
            this.subscriptionConfiguration.unsubscribe();
        }
        if (this.subscriptionUpdateUser != null) {
            this.subscriptionUpdateUser.unsubscribe();
        }
        Theme.hudDismiss(hud);
        super.onDestroy();

        // Runs after super.onDestroy; a second unbind call would throw IllegalStateException.
        unbinder.unbind();
    }
}
