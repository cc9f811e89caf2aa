package com.zalnotec.androidx.videoplayer.models;

import java.io.Serializable;

/** A dashboard design the user can apply: its theme name ("L5", "PURPLE" ...) and thumbnail. */
public class ThemeModel implements Serializable {
    private final String theme_name;
    private final String theme_thumb;

    public ThemeModel(String theme_name, String theme_thumb) {
        this.theme_name = theme_name;
        this.theme_thumb = theme_thumb;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public String getTheme_thumb() {
        return theme_thumb;
    }
}
