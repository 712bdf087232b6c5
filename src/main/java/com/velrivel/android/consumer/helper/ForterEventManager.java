package com.velrivel.android.consumer.helper;

import android.content.Context;

import com.forter.mobile.fortersdk.ForterSDK;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfiguration;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfigurations;
import com.velrivel.android.consumer.model.user.me.Me;

/**
 * Hands the fraud-prevention provider's SDK its settings and the app's events.
 */
public class ForterEventManager {
    public static final ForterEventManager shared = new ForterEventManager();

    /**
     * The provider of the first fraud_prevention configuration, or "" when there is none. For
     * forter, the SDK is started with the configuration's site id.
     */
    public String getFraudPrevention(Context context, ServiceProviderConfigurations configurations) {
        if (configurations == null || configurations.getItems() == null) return "";
        for (ServiceProviderConfiguration configuration : configurations.getItems()) {
            if ("fraud_prevention".equals(configuration.getType()) && configuration.getProvider() != null) {
                if (configuration.getProvider().equals("forter")) {
                    ForterSDK.getInstance().init(context, configuration.getConfiguration().get("site_id").getAsString());
                }
                return configuration.getProvider();
            }
        }
        return "";
    }

    public void ftrSDKNavigationTypeApp(Context context, Me user) {
        ForterSDK.getInstance().trackNavigation(ForterSDK.NAVIGATION_TYPE_APP, user.getId());
    }
}
