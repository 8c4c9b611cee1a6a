/* Stand-in for the Tencent LiteAV SDK: a pusher's beauty filters; it keeps each value it is given under the setting's name. */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class TXBeautyManager {
    public final Map<String, Object> settings = new HashMap<>();

    public void setBeautyStyle(int style) {
        settings.put("beautyStyle", style);
    }

    public void setBeautyLevel(int level) {
        settings.put("beautyLevel", level);
    }

    public void setWhitenessLevel(int level) {
        settings.put("whitenessLevel", level);
    }

    public void setRuddyLevel(int level) {
        settings.put("ruddyLevel", level);
    }

    public void enableSharpnessEnhancement(boolean enable) {
        settings.put("sharpnessEnhancement", enable);
    }

    public void setFilter(Bitmap image) {
        settings.put("filter", image);
    }

    public void setFilterStrength(float strength) {
        settings.put("filterStrength", strength);
    }
}
