// Stand-in for Forge's IConfigSpec (loader stand-in, not part of the mod).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Fills in and corrects the file's values, then takes them as the current values. */
    void acceptConfig(CommentedFileConfig data);
}
