// Stand-in for Minecraft's CompoundTag: getters give 0 / false when the key is absent.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }

    /**
     * Mismatched types give 0 or false; Minecraft's converts between numeric tags.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0.0; }
}
