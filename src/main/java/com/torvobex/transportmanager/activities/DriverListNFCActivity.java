package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.torvobex.transportmanager.buisnessobject.Driver;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.tvactivities.TVDriverListNFCActivity;

/**
 * The transport manager's driver cards: the tag vendor's driver card list over the school's drivers;
 * a tapped driver is shown and a card held to the device is saved to that driver.
 */
public class DriverListNFCActivity extends TVDriverListNFCActivity {

    NFCCardUpdate cardUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlContainer urls = new UrlContainer();
        cardUpdate = new NFCCardUpdate(this, urls.driverdetails, urls.driverMifareUpdate, "driver_id", "driver_mifare_card_id");
    }

    @Override
    protected String driverListURL() {
        return new UrlContainer().driverlist;
    }

    @Override
    protected void openDriver(Driver driver) {
        cardUpdate.pick(driver.getDriver_id(), "driver_name", "driver_last_name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardUpdate.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cardUpdate.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cardUpdate.tag(intent);
    }

    @Override
    public void onBackPressed() {
        callHome();
    }
}
