// Stand-in for Forge's FMLCommonSetupEvent (loader stand-in, not part of the mod).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
