/*
 * Binds purchase rows and turns a tap into either a billing flow or a picker for the pack's
 * images. The row's icon and its tap action both read isPurchased at bind time, so the list must
 * be rebound after a purchase changes the flag. The caller owns the billing client; this adapter
 * only launches flows on it.
 */
package com.melverix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.melverix.EmojiSelectorActivity;
import com.melverix.R;
import com.melverix.model.PurchaseItem;

import java.util.ArrayList;

/**
 * A row an item. A bought pack opens its images; an item not bought starts the billing flow.
 */
public class PurchaseListAdapter extends ArrayAdapter<PurchaseItem> {
    private Activity mActivity;
    private BillingClient mBillingClient;

    public PurchaseListAdapter(Activity activity, ArrayList<PurchaseItem> items, BillingClient billingClient) {
        super(activity, R.layout.row_purchase, items);
        mActivity = activity;
        mBillingClient = billingClient;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list adds it.
            row = LayoutInflater.from(mActivity).inflate(R.layout.row_purchase, parent, false);
        }
        final PurchaseItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(
                item.isPurchased() ? item.getDrawableUnlockedId() : item.getDrawableLockedId());
        // The listener is replaced on every bind, so a recycled row acts for its new item rather
        // than the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        return row;
    }

    private void onItemClick(PurchaseItem item) {
        // An unbought item always goes to billing, whatever its folder. For example, an unbought
        // pack shows its locked icon, and a tap starts the purchase for its in-app id.
        if (!item.isPurchased()) {
            // Only one-time products are requested; the item's in-app id is the sku.
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSku(item.getInAppId())
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.launchBillingFlow(mActivity, params);
        } else if (item.getFolderName() != null) {
            // PurchaseActivity.onActivityResult hands the chosen image on to the editor.
            Intent intent = new Intent(mActivity, EmojiSelectorActivity.class);
            intent.putExtra("emoji_folder_name", item.getFolderName());
            intent.putExtra("emoji_file_path", item.getFilePath());
            // 869 is the request code the picker's result comes back with. A bought item with no
            // folder takes neither branch, so tapping it does nothing.
            mActivity.startActivityForResult(intent, 869);
        }
    }
}
