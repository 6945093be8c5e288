/*
 * Keeps each phone number's SMS inbox and a map from numbers to player names in world saved data,
 * and delivers new messages. The send methods cut text to 512 characters, append the message to
 * the recipient's list and trim that list to the newest 200. If the number maps to a player who is
 * online, they then push an S2CReceiveMessagePacket and play a notification sound. The SIM items
 * register numbers through registerNumber, and load and m_7176_ read and write the same "inbox"
 * and "numMap" tag layout.
 */
package com.elmetra.telecom.data;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.ElmeTraSounds;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;
import com.elmetra.telecom.telecom.SimCard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.saveddata.SavedData;

public class MessageStore extends SavedData {

    /**
     * Key under which get looks the store up and saves it.
     */
    private static final String NAME = "elmetra_messages";

    /**
     * Messages per recipient number, oldest first; the send methods cap each list at 200, and
     * LinkedHashMap keeps numbers in first-insertion order when saved.
     */
    private final Map<String, List<Message>> inbox       = new LinkedHashMap<>();
    /**
     * Maps a phone number to the player name used to find the online recipient; registering the
     * same number again replaces the name.
     */
    private final Map<String, String>        numberToName = new LinkedHashMap<>();

    // ── Access ─────────────────────────────────────────────────────────
    public static MessageStore get(ServerLevel level) {
        // Looks the store up by NAME, using load when saved data exists and the no-argument
        // constructor when it does not.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(MessageStore::load, MessageStore::new, NAME);
    }

    // ── NBT load ─────────────────────────────────────────────────────────────
    public static MessageStore load(CompoundTag tag) {
        MessageStore store = new MessageStore();

        // inbox
        CompoundTag inboxTag = tag.m_128469_("inbox");
        // Each key of the inbox compound is a phone number whose value is a list of message
        // compounds in stored order.
        for (String num : inboxTag.m_128431_()) {
            List<Message> msgs = new ArrayList<>();
            // 10 = compound tag type
            for (var el : inboxTag.m_128437_(num, 10)) {
                CompoundTag msgTag = (CompoundTag)el;
                msgs.add(new Message(
                        msgTag.m_128461_("from"),
                        msgTag.m_128461_("fromNum"),
                        msgTag.m_128461_("text"),
                        msgTag.m_128454_("time"),
                        msgTag.m_128471_("volte")
                ));
            }
            store.inbox.put(num, msgs);
        }

        // number → playerName
        CompoundTag numMapTag = tag.m_128469_("numMap");
        for (String k : numMapTag.m_128431_()) {
            store.numberToName.put(k, numMapTag.m_128461_(k));
            // Each saved number is handed to SimCard.reserve as it is read back.
            SimCard.reserve(k);
        }

        return store;
    }

    // ── NBT save ─────────────────────────────────────────────────────────────
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // inbox
        CompoundTag inboxTag = new CompoundTag();
        // Writes the layout load reads: inbox, then number, then a list of compounds with from,
        // fromNum, text, time and volte keys.
        for (var e : inbox.entrySet()) {
            ListTag list = new ListTag();
            for (Message m : e.getValue()) {
                CompoundTag msgTag = new CompoundTag();
                msgTag.m_128359_("from",    m.fromName());
                msgTag.m_128359_("fromNum", m.fromNumber());
                msgTag.m_128359_("text",    m.text());
                msgTag.m_128356_("time",    m.time());
                msgTag.m_128379_("volte",   m.isVoLTE());
                list.add(msgTag);
            }
            inboxTag.m_128365_(e.getKey(), list);
        }
        tag.m_128365_("inbox", inboxTag);

        // numMap
        CompoundTag numMapTag = new CompoundTag();
        numberToName.forEach((k, v) -> numMapTag.m_128359_(k, v));
        tag.m_128365_("numMap", numMapTag);

        return tag;
    }

    // ── Number registration ────────────────────────────────────────────────────
    public void registerNumber(String num, String name) {
        // An already known number has its name overwritten; m_77762_ follows every change here and
        // in the send methods.
        numberToName.put(num, name);
        m_77762_();
    }

    /**
     * Returns null for a number that was never registered.
     */
    public String nameForNumber(String num) { return numberToName.get(num); }

    // ── Sending SMS ───────────────────────────────────────────────────────────
    public void sendSms(ServerPlayer from, String fromNum, String toNum, String text, long time, boolean volte) {
        // Text longer than 512 characters is cut to its first 512.
        if (text.length() > 512) text = text.substring(0, 512);
        inbox.computeIfAbsent(toNum, k -> new ArrayList<>())
                .add(new Message(
                        from.m_7755_().getString(),
                        fromNum, text, time, volte
                ));
        var list = inbox.get(toNum);
        // Keeps only the newest 200: with 203 messages, subList(0, 3) is cleared, dropping the
        // three oldest.
        if (list.size() > 200) list.subList(0, list.size() - 200).clear();
        m_77762_();

        // The message is stored before this lookup, so an unregistered or offline recipient still
        // finds it through getInbox; only the live push and the sound depend on the lookup.
        String tgt = numberToName.get(toNum);
        if (tgt == null) return;

        ServerPlayer sp = from.m_20194_().m_6846_().m_11255_(tgt);
        if (sp != null) {
            ElmeTraNetwork.sendToClient(sp, new S2CReceiveMessagePacket(
                    from.m_7755_().getString(), fromNum, text, time, volte));
            // Any failure while playing the notification sound is ignored, and the packet has
            // already been sent by then.
            try {
                sp.m_284548_().m_5594_(null, sp.m_20183_(),
                        ElmeTraSounds.SMS_NOTIFICATION.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
            } catch (Throwable ignored) {}
        }
    }

    // ── Location SMS ───────────────────────────────────────────────────────
    public void sendLocationSms(ServerPlayer from, String fromNum, String toNum, long time) {
        BlockPos pos = from.m_20183_();
        // Builds the text from the sender's block position, for example X=10, Y=64, Z=-5, and
        // sends it through sendSms, so the same caps and delivery apply, with volte false.
        String locText = "📍 Location: X=" + pos.m_123341_() + ", Y=" + pos.m_123342_() + ", Z=" + pos.m_123343_();
        sendSms(from, fromNum, toNum, locText, time, false);
    }

    // ── Group SMS ──────────────────────────────────────────────────────────
    public void sendGroupSms(ServerPlayer from, String fromNum, List<String> toNumbers, String text, long time, boolean volte) {
        if (text.length() > 512) text = text.substring(0, 512);
        // Each number is handled as in sendSms; a number listed twice gets the message twice, and
        // m_77762_ is called once after the loop, even when the list is empty.
        for (String toNum : toNumbers) {
            inbox.computeIfAbsent(toNum, k -> new ArrayList<>())
                    .add(new Message(from.m_7755_().getString(), fromNum, text, time, volte));
            var list = inbox.get(toNum);
            if (list.size() > 200) list.subList(0, list.size() - 200).clear();
            String tgt = numberToName.get(toNum);
            if (tgt == null) continue;
            ServerPlayer sp = from.m_20194_().m_6846_().m_11255_(tgt);
            if (sp != null) {
                ElmeTraNetwork.sendToClient(sp, new S2CReceiveMessagePacket(
                        from.m_7755_().getString(), fromNum, text, time, volte));
                try {
                    sp.m_284548_().m_5594_(null, sp.m_20183_(),
                            ElmeTraSounds.SMS_NOTIFICATION.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
                } catch (Throwable ignored) {}
            }
        }
        m_77762_();
    }

    public List<Message> getInbox(String num) {
        // Returns an unmodifiable copy, empty for an unknown number, so callers cannot change the
        // stored list.
        return List.copyOf(inbox.getOrDefault(num, List.of()));
    }

    /**
     * A message entry; fromName is the sender's display name at send time, and isVoLTE is saved
     * under the volte key.
     */
    public record Message(String fromName, String fromNumber, String text, long time, boolean isVoLTE) {}
}
