// Stand-in for the game's InteractionResultHolder (host stand-in, not part of the mod).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    /**
     * The object is discarded, unlike the game's holder, which keeps it for getObject.
     */
    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; }

    public InteractionResult getResult() { return result; }

    /** sidedSuccess */
    public static <T> InteractionResultHolder<T> m_19092_(T t, boolean isClientSide) {
        return new InteractionResultHolder<>(InteractionResult.m_19078_(isClientSide), t);
    }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T t) { return new InteractionResultHolder<>(InteractionResult.CONSUME, t); }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
}
