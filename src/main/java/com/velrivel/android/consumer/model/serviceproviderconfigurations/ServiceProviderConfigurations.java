/*
 * A list of ServiceProviderConfiguration entries, held in the shared Items container.
 */
package com.velrivel.android.consumer.model.serviceproviderconfigurations;

import com.velrivel.android.consumer.model.Items;

public class ServiceProviderConfigurations extends Items<ServiceProviderConfiguration> {
}
