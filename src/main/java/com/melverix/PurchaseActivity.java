/*
 * Lists the purchasable sticker packs and the ad-removal item, and records which of them the user
 * owns. onCreate loads the ids saved in "purchased_item_set" and starts a billing connection. Once
 * setup finishes, fillData builds the items, marking saved ids as purchased, along with the list
 * adapter. Owned subscriptions and in-app products are then queried. Each owned product goes
 * through processDataResultOk, which marks its item and saves its id; for the ad-removal item it
 * also turns ads off. New purchases arrive the same way through onPurchasesUpdated. An emoji path
 * returned for request 869 is passed back to this activity's caller.
 */
package com.melverix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melverix.adapters.PurchaseListAdapter;
import com.melverix.helpers.L;
import com.melverix.model.PurchaseItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Created in getPurchasesData and also handed to the list adapter in fillData.
     */
    private BillingClient mBillingClient;
    private PurchaseListAdapter purchaseListAdapter;
    private ArrayList<PurchaseItem> mPurchaseItems = new ArrayList<>();
    private SharedPreferences.Editor editor;
    private ListView listViewPurchaseList;
    private SharedPreferences prefs;
    /**
     * Store ids of owned products. fillData reads it to mark items, and storePurchase writes it
     * back to preferences whole.
     */
    private Set<String> listPurchasedItemId = new HashSet<String>();


    /**
     * Must run before any purchase is processed. processDataResultOk searches mPurchaseItems, and
     * storePurchase refreshes purchaseListAdapter and listViewPurchaseList, which are only
     * assigned here. Each item pairs a store id with the asset folder and file prefix of its
     * images.
     */
    private void fillData() {
        PurchaseItem purchaseItemYellowPack = new PurchaseItem();
        purchaseItemYellowPack.setId("1");
        purchaseItemYellowPack.setTitle("The Yellow Pack");
        purchaseItemYellowPack.setDrawableLockedId(getResources().getIdentifier("yellow_pack_icon_locked", "drawable", getPackageName()));
        purchaseItemYellowPack.setDrawableUnlockedId(getResources().getIdentifier("yellow_pack_icon_unlocked", "drawable", getPackageName()));
        purchaseItemYellowPack.setInAppId("com.melverix.yellow");
        purchaseItemYellowPack.setFolderName("yellow");
        purchaseItemYellowPack.setFilePath("yellow/yellow_");
        if (listPurchasedItemId.contains(purchaseItemYellowPack.getInAppId())) {
            purchaseItemYellowPack.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemYellowPack);

        PurchaseItem purchaseItemBluePack = new PurchaseItem();
        purchaseItemBluePack.setId("2");
        purchaseItemBluePack.setTitle("The Blue Pack");
        purchaseItemBluePack.setDrawableLockedId(getResources().getIdentifier("blue_pack_icon_locked", "drawable", getPackageName()));
        purchaseItemBluePack.setDrawableUnlockedId(getResources().getIdentifier("blue_pack_icon_unlocked", "drawable", getPackageName()));
        purchaseItemBluePack.setInAppId("com.melverix.blue");
        purchaseItemBluePack.setFolderName("blue");
        purchaseItemBluePack.setFilePath("blue/blue_");
        if (listPurchasedItemId.contains(purchaseItemBluePack.getInAppId())) {
            purchaseItemBluePack.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemBluePack);

        PurchaseItem purchaseItemSignPack = new PurchaseItem();
        purchaseItemSignPack.setId("3");
        purchaseItemSignPack.setTitle("The Sign Pack");
        purchaseItemSignPack.setDrawableLockedId(getResources().getIdentifier("sign_pack_icon_locked", "drawable", getPackageName()));
        purchaseItemSignPack.setDrawableUnlockedId(getResources().getIdentifier("sign_pack_icon_unlocked", "drawable", getPackageName()));
        purchaseItemSignPack.setInAppId("com.melverix.sign");
        purchaseItemSignPack.setFolderName("sign");
        purchaseItemSignPack.setFilePath("sign/sign_");
        if (listPurchasedItemId.contains(purchaseItemSignPack.getInAppId())) {
            purchaseItemSignPack.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemSignPack);

        PurchaseItem purchaseItemFlowerPack = new PurchaseItem();
        purchaseItemFlowerPack.setId("4");
        purchaseItemFlowerPack.setTitle("The Flower Pack");
        purchaseItemFlowerPack.setDrawableLockedId(getResources().getIdentifier("flower_pack_locked", "drawable", getPackageName()));
        purchaseItemFlowerPack.setDrawableUnlockedId(getResources().getIdentifier("flower_pack_unlocked", "drawable", getPackageName()));
        purchaseItemFlowerPack.setInAppId("com.melverix.flower");
        purchaseItemFlowerPack.setFolderName("flower");
        purchaseItemFlowerPack.setFilePath("flower/flower_");
        if (listPurchasedItemId.contains(purchaseItemFlowerPack.getInAppId())) {
            purchaseItemFlowerPack.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemFlowerPack);

        PurchaseItem purchaseItemCarPack1 = new PurchaseItem();
        purchaseItemCarPack1.setId("5");
        purchaseItemCarPack1.setTitle("Funny Cars 1");
        purchaseItemCarPack1.setDrawableLockedId(getResources().getIdentifier("carpack1_locked", "drawable", getPackageName()));
        purchaseItemCarPack1.setDrawableUnlockedId(getResources().getIdentifier("carpack1_unlocked", "drawable", getPackageName()));
        purchaseItemCarPack1.setInAppId("com.melverix.car1");
        purchaseItemCarPack1.setFolderName("car1");
        purchaseItemCarPack1.setFilePath("car1/car_");
        if (listPurchasedItemId.contains(purchaseItemCarPack1.getInAppId())) {
            purchaseItemCarPack1.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemCarPack1);

        PurchaseItem purchaseItemCarPack2 = new PurchaseItem();
        purchaseItemCarPack2.setId("6");
        purchaseItemCarPack2.setTitle("Funny Cars 2");
        purchaseItemCarPack2.setDrawableLockedId(getResources().getIdentifier("carpack2_locked", "drawable", getPackageName()));
        purchaseItemCarPack2.setDrawableUnlockedId(getResources().getIdentifier("carpack2_unlocked", "drawable", getPackageName()));
        purchaseItemCarPack2.setInAppId("com.melverix.car2");
        purchaseItemCarPack2.setFolderName("car2");
        purchaseItemCarPack2.setFilePath("car2/car_");
        if (listPurchasedItemId.contains(purchaseItemCarPack2.getInAppId())) {
            purchaseItemCarPack2.setPurchased(true);
        }
        mPurchaseItems.add(purchaseItemCarPack2);

        // The ad-removal item is listed only while ads are on. If ads were already removed, no
        // item carries com.melverix.ads. A later query returning that product then matches nothing
        // in processDataResultOk and is neither stored nor acted on.
        if (CollageSelectorActivity.isShowAds) {
            PurchaseItem purchaseItem = new PurchaseItem();
            purchaseItem.setId("7");
            purchaseItem.setTitle("Remove All Annoying Ads Now");
            purchaseItem.setDrawableLockedId(getResources().getIdentifier("no_adsicon", "drawable", getPackageName()));
            purchaseItem.setDrawableUnlockedId(getResources().getIdentifier("no_adsicon", "drawable", getPackageName()));
            purchaseItem.setInAppId("com.melverix.ads");
            if (listPurchasedItemId.contains(purchaseItem.getInAppId())) {
                purchaseItem.setPurchased(true);
            }
            mPurchaseItems.add(purchaseItem);
        }

        listViewPurchaseList = (ListView) findViewById(R.id.listViewPurchaseList);
        purchaseListAdapter = new PurchaseListAdapter(this, mPurchaseItems,mBillingClient);
        listViewPurchaseList.setAdapter(purchaseListAdapter);
    }

    private void getPurchasesData() {


        // The billing library requires enablePendingPurchases before build. This activity is
        // registered as the listener for purchase updates.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(this);
        mBillingClient  = builder.build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // fillData runs first in both branches because processing a purchase needs the
                // items and the list view it creates.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    fillData();
                    // Subscriptions and one-time products are merged, and only those in PURCHASED
                    // state are applied; pending ones are skipped.
                    Purchase.PurchasesResult mPurchasesResultSubs = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Purchase.PurchasesResult mPurchasesResultInApp = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    List<Purchase> purchaseList = new ArrayList<>();
                    purchaseList.addAll(mPurchasesResultSubs.getPurchasesList());
                    purchaseList.addAll(mPurchasesResultInApp.getPurchasesList());

                    for (Purchase purchase : purchaseList) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            processDataResultOk(purchase.getSku());
                        }
                    }
                }else {
                    // On failure the items are still shown, marked only from the saved ids, but
                    // the alert's OK button closes the activity.
                    showAlert("Error! Please Sign-in to Google Play. In-app Billing Service is not accessible!");
                    fillData();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged.
                Log.w("DISCONNECTED","TRUE");
            }
        });

    }

    /**
     * Marks the first item whose store id equals itemId and saves it; an id with no matching item,
     * or "-99", changes nothing. For the item with id "7", the ad-removal product, ads are
     * switched off in two places. One is the preference that CollageSelectorActivity reads in
     * onCreate, and the other is its static flag, so an open collage screen hides its banner on
     * resume.
     */
    private void processDataResultOk(String itemId) {

        L.v("itemId-->" + itemId);

        if (!itemId.equals("-99")) {
            for (int i = 0; i < mPurchaseItems.size(); i++) {
                PurchaseItem purchaseItem = mPurchaseItems.get(i);
                if (purchaseItem.getInAppId().equals(itemId)) {
                    L.v("Purchased Item-->" + itemId);
                    purchaseItem.setPurchased(true);
                    storePurchase(itemId);
                    if (purchaseItem.getId().equals("7")) {
                        // commit writes synchronously, so the preference is stored before the
                        // static flag changes.
                        getSharedPreferences("com.melverix.showads", MODE_PRIVATE).edit().putBoolean("is_show_ads", false).commit();
                        CollageSelectorActivity.isShowAds = false;
                    }
                    break;
                }
            }
        }

    }

    /**
     * Shows msg in a dialog whose OK button finishes this activity. Exceptions from showing or
     * finishing are printed instead of propagated.
     */
    private void showAlert(String msg){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                PurchaseActivity.this);
        alertDialog.setTitle(""+"Google Play Purchase");
        alertDialog.setMessage(""+msg);

        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    PurchaseActivity.this.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        try{
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adding to a HashSet ignores an id that is already present, so querying owned products again
     * does not grow the set. The whole set is written again with apply, which saves in the
     * background. The list is then redrawn so it shows the new purchased state.
     */
    private void storePurchase(String iapPurchaseID) {
        editor = prefs.edit();
        listPurchasedItemId.add(iapPurchaseID);
        editor.putStringSet("purchased_item_set", listPurchasedItemId);
        editor.apply();
        purchaseListAdapter.notifyDataSetChanged();
        listViewPurchaseList.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 869 with RESULT_OK and non-null data is handled. The chosen path, under the
        // same key that EmojiSelectorActivity returns, is passed on to this activity's caller, and
        // this screen closes.
        if (requestCode == 869) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String returnFilePath = bundle.getString("selected_emoji_file_path");
                    Intent intentAddEmoji = new Intent();
                    intentAddEmoji.putExtra("selected_emoji_file_path", returnFilePath);
                    setResult(Activity.RESULT_OK, intentAddEmoji);
                    finish();
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        prefs = getSharedPreferences("com.melverix.impList", MODE_PRIVATE);
        // copy, since the set returned by SharedPreferences must not be modified
        listPurchasedItemId = new HashSet<String>(prefs.getStringSet("purchased_item_set", new HashSet<String>()));

        // The list stays empty until the billing setup callback calls fillData.
        getPurchasesData();

    }

    /**
     * Only the first purchase in the list is examined, and only when it is in PURCHASED state. A
     * null or empty list, such as after a cancelled purchase, is only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            Purchase purchase = purchases.get(0);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                processDataResultOk(purchase.getSku());
            }
        } else {
            L.v("resultCode == RESULT_CANCELED | data = NULL");
        }
    }



}
