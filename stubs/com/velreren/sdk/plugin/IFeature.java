// Stand-in for the host app's plug-in framework (com.velreren.sdk.plugin): one feature a plug-in offers (the host tells them apart by their feature interfaces).
package com.velreren.sdk.plugin;

public interface IFeature {
}
