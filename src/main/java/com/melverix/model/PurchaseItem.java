/*
 * A mutable bean filled through setters. PurchaseListAdapter reads its title, icons, in-app id,
 * folder and purchase flag to draw a row and decide what a tap does. Unset fields keep Java
 * defaults: null strings, resource id 0 and purchased false.
 */
package com.melverix.model;

/**
 * One row of the purchase list: a sticker pack, or "Remove ads", which has no folder.
 */
public class PurchaseItem {
    private String id;
    private String title;
    /**
     * Drawable resource ids. The adapter shows the locked one while purchased is false and the
     * unlocked one afterwards, so both need to be set.
     */
    private int drawableLockedId;
    private int drawableUnlockedId;
    /**
     * The product id passed to the billing flow when an unbought item is tapped.
     */
    private String inAppId;
    /**
     * null marks an item that isn't a pack. A bought item without a folder does nothing when
     * tapped.
     */
    private String folderName;
    /**
     * Sent along with the folder name to EmojiSelectorActivity as the emoji_file_path extra.
     */
    private String filePath;
    /**
     * Must be updated after a purchase, because both the adapter's bind and its tap handling read
     * it.
     */
    private boolean purchased;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableLockedId() {
        return drawableLockedId;
    }

    public void setDrawableLockedId(int drawableLockedId) {
        this.drawableLockedId = drawableLockedId;
    }

    public int getDrawableUnlockedId() {
        return drawableUnlockedId;
    }

    public void setDrawableUnlockedId(int drawableUnlockedId) {
        this.drawableUnlockedId = drawableUnlockedId;
    }

    public String getInAppId() {
        return inAppId;
    }

    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
