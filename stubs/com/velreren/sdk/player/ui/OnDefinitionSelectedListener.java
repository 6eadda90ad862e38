// Stand-in for the host app's player UI API (com.velreren.sdk.player.ui): told when the user picks a definition.
package com.velreren.sdk.player.ui;

public interface OnDefinitionSelectedListener {
    void onDefinitionSelected(int definition);
}
