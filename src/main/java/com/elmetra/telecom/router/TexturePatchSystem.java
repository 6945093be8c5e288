/*
 * Tracks a catalog of router skins keyed by ID, records which of them are applied, and exposes the
 * path of the skin to draw as currentTexture. Each patch's applied flag mirrors its membership in
 * appliedPatches: applyPatch, removePatch and resetToDefault change both together.
 * removeCustomPatch refuses applied patches, so the list never holds a patch that is missing from
 * the catalog. currentTexture follows the last applyPatch, and any removal, reset or disable sets
 * it back to "default".
 */
package com.elmetra.telecom.router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TexturePatchSystem {
    
    private boolean enabled = true;
    private String currentTexture = "default";
    private final Map<String, TexturePatch> availablePatches = new HashMap<>();
    private final List<TexturePatch> appliedPatches = new ArrayList<>();
    
    public TexturePatchSystem() {
        // Initialize default patches
        availablePatches.put("dark_theme", new TexturePatch("dark_theme", "Dark Theme", "elmetra:textures/router/dark.png", "Dark themed router skin"));
        availablePatches.put("industrial", new TexturePatch("industrial", "Industrial", "elmetra:textures/router/industrial.png", "Industrial metal skin"));
        availablePatches.put("neon", new TexturePatch("neon", "Neon Glow", "elmetra:textures/router/neon.png", "Neon glowing skin"));
        availablePatches.put("stealth", new TexturePatch("stealth", "Stealth", "elmetra:textures/router/stealth.png", "Low visibility stealth skin"));
    }
    
    /**
     * Fails for an unknown ID or a patch that is already applied, so the same patch is never
     * listed twice. Several different patches can be applied at once, and the latest one sets
     * currentTexture.
     */
    public boolean applyPatch(String patchId) {
        TexturePatch patch = availablePatches.get(patchId);
        if (patch != null && !patch.applied) {
            patch.applied = true;
            appliedPatches.add(patch);
            currentTexture = patch.texturePath;
            return true;
        }
        return false;
    }
    
    /**
     * Resets currentTexture to "default" even if other patches are still applied: applying neon,
     * then stealth, then removing stealth leaves neon in the list but shows the default texture.
     */
    public boolean removePatch(String patchId) {
        TexturePatch patch = availablePatches.get(patchId);
        if (patch != null && patch.applied) {
            patch.applied = false;
            appliedPatches.remove(patch);
            currentTexture = "default";
            return true;
        }
        return false;
    }
    
    public String getCurrentTexture() {
        return currentTexture;
    }
    
    public Collection<TexturePatch> getAvailablePatches() {
        return new ArrayList<>(availablePatches.values());
    }
    
    public List<TexturePatch> getAppliedPatches() {
        return new ArrayList<>(appliedPatches);
    }
    
    /**
     * Returns the live catalog entry itself, or null for an unknown ID.
     */
    public TexturePatch getPatch(String patchId) {
        return availablePatches.get(patchId);
    }
    
    public boolean isEnabled() { return enabled; }
    /**
     * Disabling only resets currentTexture; the applied flags and the list stay, and enabling
     * again does not restore the last patch path.
     */
    public void setEnabled(boolean enabled) { 
        this.enabled = enabled;
        if (!enabled) {
            currentTexture = "default";
        }
    }
    
    public void resetToDefault() {
        for (TexturePatch patch : appliedPatches) {
            patch.applied = false;
        }
        appliedPatches.clear();
        currentTexture = "default";
    }
    
    /**
     * An existing ID, whether built-in or custom, is never replaced; the call returns false
     * instead.
     */
    public boolean addCustomPatch(String id, String name, String texturePath, String description) {
        if (!availablePatches.containsKey(id)) {
            availablePatches.put(id, new TexturePatch(id, name, texturePath, description));
            return true;
        }
        return false;
    }
    
    public boolean removeCustomPatch(String id) {
        // Built-in patches can be removed here too, as long as they are not applied.
        if (availablePatches.containsKey(id) && !availablePatches.get(id).applied) {
            availablePatches.remove(id);
            return true;
        }
        return false;
    }
    
    public Map<String, Object> getTextureStatus() {
        Map<String, Object> status = new HashMap<>();
        status.put("currentTexture", currentTexture);
        status.put("appliedPatches", appliedPatches.size());
        status.put("availablePatches", availablePatches.size());
        status.put("enabled", enabled);
        return status;
    }
    
    public static class TexturePatch {
        final String id;
        final String name;
        final String texturePath;
        final String description;
        boolean applied = false;
        final long timestamp;
        
        TexturePatch(String id, String name, String texturePath, String description) {
            this.id = id;
            this.name = name;
            this.texturePath = texturePath;
            this.description = description;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
