// Stand-in for the game's Window: a fixed 1280x720 window at GUI scale 2 (host stand-in, not part
// of the mod).
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** guiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    /** guiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }

    /** guiScale */
    public double m_85449_() { return guiScale; }
}
