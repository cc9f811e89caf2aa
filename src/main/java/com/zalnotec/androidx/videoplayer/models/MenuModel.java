/*
 * Room row for one dashboard menu entry, keyed by a generated uid that Room assigns when the entry
 * is inserted with uid 0. isMenuShown starts false on a new object until setIsMenuShown(true) is
 * called.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A dashboard menu entry: its name, icon and constant, and whether it is shown.
 */
@Entity
public class MenuModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private boolean isMenuShown;
    private String menuName;
    /**
     * menuIcon and menuConstant are plain ints stored as integer columns, and nothing here checks
     * their values.
     */
    private int menuIcon;
    private int menuConstant;

    public MenuModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean getIsMenuShown() {
        return isMenuShown;
    }

    public void setIsMenuShown(boolean isMenuShown) {
        this.isMenuShown = isMenuShown;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public int getMenuConstant() {
        return menuConstant;
    }

    public void setMenuConstant(int menuConstant) {
        this.menuConstant = menuConstant;
    }
}
