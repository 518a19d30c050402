/*
 * Drives the shop screen under Robolectric against the billing stub. The tests check which of its
 * seven rows count as bought, what a paid flow stores, how buying the ads row turns ads off, and
 * how a chosen sticker travels from the pack picker back to the editor's collage. Outcomes are
 * steered only through the stub's recordPurchase and recordSetupResponse. Billing callbacks are
 * posted to the main looper, so a test idles it before checking their effect.
 */
package com.melverix;

import static com.melverix.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.melverix.model.PurchaseItem;
import com.melverix.views.CollageContainer;
import com.melverix.views.RemovableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * Runs before every test because activity statics and the stub's records are static and can
     * carry over from the previous test.
     */
    @Before
    public void setUp() {
        TestSupport.resetApp(true);
    }

    private static PurchaseActivity openShop() {
        return TestSupport.start(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)).get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listViewPurchaseList);
    }

    /** The row as the list shows it, whether or not it is on screen. */
    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static PurchaseItem item(Activity activity, int position) {
        return (PurchaseItem) list(activity).getAdapter().getItem(position);
    }

    @Test
    public void packsAreLockedUntilBoughtAndSetupFailureStillListsThem() {
        PurchaseActivity activity = openShop();
        assertEquals(7, list(activity).getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertFalse(item(activity, i).isPurchased());
        }
        assertEquals("The Yellow Pack", ((TextView) row(activity, 0).findViewById(R.id.title)).getText().toString());

        // With the blue sku recorded, a newly opened shop should mark row 1 bought and show its
        // unlocked icon, while row 0 stays locked.
        BillingClient.recordPurchase("com.melverix.blue");
        activity = openShop();
        assertTrue(item(activity, 1).isPurchased());
        assertFalse(item(activity, 0).isPurchased());
        ImageView icon = row(activity, 1).findViewById(R.id.icon);
        assertEquals(R.drawable.blue_pack_icon_unlocked, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // clearRecords empties the stub's owned skus, and the failing setup code should make the
        // shop show an alert yet still list all seven rows.
        BillingClient.clearRecords();
        BillingClient.recordSetupResponse(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        activity = openShop();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(7, list(activity).getAdapter().getCount());
        // The purchase stored by the earlier session still counts.
        assertTrue(item(activity, 1).isPurchased());
    }

    @Test
    public void completedPurchaseUnlocksAndStoresAndRemoveAdsTurnsAdsOff() {
        PurchaseActivity activity = openShop();
        // With nothing recorded, the stub's flow answers USER_CANCELED and a null list, posted to
        // the main looper; idle runs that callback before the check.
        row(activity, 0).performClick();
        TestSupport.idle();
        assertFalse("an unpaid flow ends cancelled", item(activity, 0).isPurchased());

        // Recording the sku first makes the next flow for it answer OK with one Purchase of that
        // sku.
        BillingClient.recordPurchase("com.melverix.yellow");
        row(activity, 0).performClick();
        TestSupport.idle();
        assertTrue(item(activity, 0).isPurchased());
        assertTrue(activity.getSharedPreferences("com.melverix.impList", Context.MODE_PRIVATE)
                .getStringSet("purchased_item_set", null).contains("com.melverix.yellow"));

        // Row 6 sells ad removal. Once it is paid, the static isShowAds flag and the saved
        // is_show_ads value must both turn false, and a newly opened shop lists six rows.
        BillingClient.recordPurchase("com.melverix.ads");
        row(activity, 6).performClick();
        TestSupport.idle();
        assertFalse(CollageSelectorActivity.isShowAds);
        assertFalse(activity.getSharedPreferences("com.melverix.showads", Context.MODE_PRIVATE).getBoolean("is_show_ads", true));
        assertEquals(6, list(openShop()).getAdapter().getCount());
    }

    @Test
    public void packPickerReturnsChosenImagePath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiSelectorActivity.class)
                .putExtra("emoji_folder_name", "car2").putExtra("emoji_file_path", "car2/car_");
        EmojiSelectorActivity activity = TestSupport.start(EmojiSelectorActivity.class, intent).get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // Clicking position 1 must finish the picker with RESULT_OK and emotions/car2/car_2.png,
        // so position 1 maps to file 2 of the given prefix.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("emotions/car2/car_2.png", shadowOf(activity).getResultIntent().getStringExtra("selected_emoji_file_path"));
    }

    @Test
    public void stickerFromBoughtPackLandsOnCollage() {
        // Owning the flower sku lets a click on row 3 open the pack picker rather than a purchase
        // flow.
        BillingClient.recordPurchase("com.melverix.flower");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditorMenuActivity2.class).putExtra("collageID", 0);
        EditorMenuActivity2 editor = TestSupport.start(EditorMenuActivity2.class, open).get();
        editor.findViewById(R.id.shopping).performClick();
        // Robolectric only records activities started for a result, so each next screen is started
        // by hand from the recorded intent.
        Intent toShop = shadowOf(editor).getNextStartedActivityForResult().intent;
        PurchaseActivity shop = TestSupport.start(PurchaseActivity.class, toShop).get();

        row(shop, 3).performClick();
        Intent toPack = shadowOf(shop).getNextStartedActivityForResult().intent;
        EmojiSelectorActivity pack = TestSupport.start(EmojiSelectorActivity.class, toPack).get();
        GridView grid = pack.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Results go back by hand, paired with the intent each screen was started with. The shop
        // must finish on the picker's result, and the editor must then add one removable image.
        shadowOf(shop).receiveResult(toPack, shadowOf(pack).getResultCode(), shadowOf(pack).getResultIntent());
        assertTrue(shop.isFinishing());
        shadowOf(editor).receiveResult(toShop, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        CollageContainer cc = editor.findViewById(R.id.collage_container);
        assertEquals(1, find(cc, RemovableImageView.class).size());
    }
}
